package util;

import android.content.Context;

/**
 * Gives the local and remote versions of a module, 0 when there is none.
 */
public interface AccessCallback {
    int getLocalVersion(Context context, String packageName);

    /**
     * flag is passed through as given; its effect rests with the implementation.
     */
    int getRemoteVersion(Context context, String packageName, boolean flag);
}
