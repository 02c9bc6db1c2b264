// Stand-in for the consent SDK's consent update task (no consent SDK can be had here): run on
// ConsentInfo's executor, it finds that no consent is required, so ads may be requested, and tells
// the update listener. No network.
package tasks;

import android.app.Activity;

import consent.ConsentInfo;

import request.AdRequestBuilder;

public final class AdLoadTask implements Runnable {
    public final ConsentInfo info;
    public final Activity activity;
    public final AdRequestBuilder params;
    public final ConsentInfo.OnUpdateListener updateListener;
    public final ConsentInfo.OnFailureListener failureListener;

    public AdLoadTask(ConsentInfo info, Activity activity, AdRequestBuilder params,
                      ConsentInfo.OnUpdateListener updateListener,
                      ConsentInfo.OnFailureListener failureListener) {
        this.info = info;
        this.activity = activity;
        this.params = params;
        this.updateListener = updateListener;
        this.failureListener = failureListener;
    }

    @Override
    public void run() {
        info.consentNotRequired = true;
        // Never calls failureListener; the real consent SDK reports errors through it.
        updateListener.onConsentInfoUpdateSuccess();
    }
}
