package util;

import android.content.Context;

/**
 * Chooses between the local and the remote version of a module from the versions given.
 */
public interface FeatureCallback {
    /**
     * Reports both versions and the chosen side in one ProbeResult.
     */
    ProbeResult select(Context context, String string, AccessCallback accessCallback);
}
