// Stand-in for the Google Mobile Ads SDK's banner view (no ads SDK can be had here): an empty view
// that records its settings and state; loading answers no fill, so it stays blank. No network.
package ads;

import android.content.Context;
import android.view.View;

public class BannerAdView extends View {
    public String adUnitId;
    public BannerSize adSize;
    public AdLoadRequest request;
    public boolean paused;
    public boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Stores the request only. The real SDK view also fetches an ad.
     */
    public void loadAd(AdLoadRequest request) {
        this.request = request;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
