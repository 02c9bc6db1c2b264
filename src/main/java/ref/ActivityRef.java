package ref;

import android.app.Activity;
import android.util.Log;

import consent.ConsentInfo;

/**
 * Holds an activity, or another ActivityRef; as the consent failure listener it logs the error.
 */
public class ActivityRef implements ConsentInfo.OnFailureListener {
    public final Activity activity;
    public final ActivityRef ref;

    public ActivityRef(Activity activity) {
        this.activity = activity;
        this.ref = null;
    }

    /**
     * Wraps another ref; activity stays null in this form.
     */
    public ActivityRef(ActivityRef ref) {
        this.activity = null;
        this.ref = ref;
    }

    @Override
    public void onConsentInfoUpdateFailure(String message) {
        // Only logs; a failed consent update stops nothing here.
        Log.w("MainActivity", message);
    }
}
