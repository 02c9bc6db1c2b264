// Stand-in for the Google Mobile Ads SDK's ad size (no ads SDK can be had here): a width and height
// in dp and the anchored adaptive mark.
package ads;

public final class BannerSize {
    public static final BannerSize INVALID = new BannerSize(0, 0);

    public final int width;
    public final int height;
    public boolean anchoredAdaptive;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
