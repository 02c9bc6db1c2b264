package island;

import com.syrerio.dynamicisland16.MainActivity;

import consent.ConsentHelper;
import consent.ConsentInfo;

import ref.ActivityRef;

/**
 * Consent update listener of MainActivity: once the consent information is updated, the ads SDK
 * is initialised if ads may be requested.
 */
public class AdListenerImpl implements ConsentInfo.OnUpdateListener {
    public final MainActivity activity;
    public final ActivityRef activityRef;

    public AdListenerImpl(MainActivity activity, ActivityRef activityRef) {
        this.activity = activity;
        this.activityRef = activityRef;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // Ads are initialised only when consent allows requesting them. Otherwise nothing happens
        // and no error is raised.
        if (((ConsentHelper) activity.adManager.consentHelper).canRequestAds()) activity.initAds();
    }
}
