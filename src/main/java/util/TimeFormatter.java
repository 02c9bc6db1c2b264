package util;

import android.content.Context;

import java.util.Locale;

/**
 * Time text for the island's media, progress and call views, plus the permission check
 * MainActivity uses.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** Milliseconds as "m:ss", or "h:mm:ss" from one hour on. */
    public static String format(long ms) {
        // Integer division drops the leftover milliseconds: 61999 gives "1:01", and 3725000 gives
        // "1:02:05".
        long totalSeconds = ms / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
