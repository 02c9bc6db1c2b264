package display;

import android.view.WindowManager;

/**
 * Window params helpers for the overlays. Callers check for Android P, where the cutout mode
 * appeared.
 */
public final class WindowHelper {
    private WindowHelper() {
    }

    /** Lets the window extend into the display cutout on the short edges (the top bar). */
    public static void applyCutoutMode(WindowManager.LayoutParams params) {
        // This field exists only from API 28, so callers must check the release first.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
