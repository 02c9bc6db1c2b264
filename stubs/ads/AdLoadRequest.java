// Stand-in for the Google Mobile Ads SDK's ad request (no ads SDK can be had here): keeps the
// builder it was made from (a manager.AdManager in its request-builder role).
package ads;

public final class AdLoadRequest {
    public final Object builder;

    public AdLoadRequest(Object builder) {
        this.builder = builder;
    }
}
