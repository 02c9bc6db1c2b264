// A stand-in for Play services' module version lookup (DynamiteModule's local and remote version
// queries). Play services are not present here, so no module has a local or a remote version.
package util;

import android.content.Context;

public final class PackageAccessChecker {
    private PackageAccessChecker() {
    }

    public static int getLocalVersion(Context context, String packageName) {
        return 0;
    }

    public static int getRemoteVersion(Context context, String packageName, boolean flag) {
        return 0;
    }
}
