package island;

import com.google.android.gms.ads.MobileAds;

/**
 * Listener of the ads SDK initialisation; nothing waits for it.
 */
public class OnInitListener implements MobileAds.OnInitializationCompleteListener {
    /**
     * Does nothing; completion of initialisation triggers no work here.
     */
    @Override
    public void onInitializationComplete() {
    }
}
