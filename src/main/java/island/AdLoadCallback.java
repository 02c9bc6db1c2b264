package island;

import com.syrerio.dynamicisland16.MainActivity;

import interstitial.InterstitialAdManager;

/**
 * Interstitial callbacks of MainActivity: a loaded ad is kept in activity.interstitialManager for
 * openSetting; when the shown ad is closed, the action the user asked for runs.
 */
public class AdLoadCallback extends InterstitialAdManager.LoadCallback implements InterstitialAdManager.DismissCallback {
    public final MainActivity activity;

    public AdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAdManager ad) {
        activity.interstitialManager = ad;
        // Set before the ad is shown, so closing it reaches onAdDismissedFullScreenContent below.
        ad.fullScreenContentCallback = this;
    }

    @Override
    public void onAdFailedToLoad(String error) {
        // A failed load leaves no ad kept, so no earlier ad can be shown again.
        activity.interstitialManager = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // An interstitial is shown once; the next one comes from the next onResume.
        activity.interstitialManager = null;
        // The action chosen before the ad was shown runs only once the ad is closed.
        activity.launchSettingIntent(activity.pendingAction);
    }
}
