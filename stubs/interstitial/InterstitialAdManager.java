// Stand-in for the Google Mobile Ads SDK's interstitial ad (no ads SDK can be had here): loading
// always answers no fill, so no interstitial is ever shown. No network.
package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.AdLoadRequest;

public final class InterstitialAdManager {
    public abstract static class LoadCallback {
        public abstract void onAdLoaded(InterstitialAdManager ad);

        public abstract void onAdFailedToLoad(String error);
    }

    public interface DismissCallback {
        void onAdDismissedFullScreenContent();
    }

    public DismissCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdLoadRequest request, LoadCallback callback) {
        // Answers at once, inside load; the real SDK answers later.
        callback.onAdFailedToLoad("No fill.");
    }

    /** Shows nothing; the ad counts as closed at once. */
    public void show(Activity activity) {
        if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
