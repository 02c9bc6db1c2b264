package compat;

import android.app.Activity;

/**
 * Asks the user for runtime permissions; the answer arrives in the activity's
 * onRequestPermissionsResult with the given request code.
 */
public final class PermissionRequester {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This returns at once. Activity.requestPermissions exists only from Android M (API 23).
        activity.requestPermissions(permissions, requestCode);
    }
}
