// Stand-in for the consent SDK's consent information (no consent SDK can be had here): the updates
// run on the main thread's executor and find that no consent is required. No network.
package consent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ConsentInfo {
    public interface OnUpdateListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnFailureListener {
        void onConsentInfoUpdateFailure(String message);
    }

    public final Executor executor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /** Set by a consent update. */
    public volatile boolean consentNotRequired;
}
