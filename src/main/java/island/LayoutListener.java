package island;

import android.view.ViewTreeObserver;

import com.syrerio.dynamicisland16.MainActivity;

/**
 * Waits for the banner container's first layout (its width sizes the banner): loads the banner if
 * the ads SDK is initialised, otherwise marks it pending so initAds loads it.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public LayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once: adding the banner lays the container out again.
        activity.bannerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The banner loads once: here if the SDK is ready, otherwise later from initAds through
        // bannerPending.
        if (activity.adsInitialized.get()) activity.loadBanner();
        else activity.bannerPending.set(true);
    }
}
