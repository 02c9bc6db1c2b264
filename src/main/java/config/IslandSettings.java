package config;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/**
 * The island's settings, shared as static fields by the service, the receivers and the settings
 * screens. MainActivity restores them from storage.LocalStore at start. It is also a ViewModel, so
 * an activity can keep one in its ViewModelStore.
 */
public class IslandSettings extends ViewModel {
    /** Seconds the island shows a notification, a banner or the charging state. */
    public static int displaySeconds = 5;
    /** Y offset of the island window, in px. */
    public static int offsetY = 0;
    /**
     * These are static, so they outlive every ViewModel instance; clearing a model resets none of
     * them. The battery and media toggles default to on.
     */
    public static boolean batteryEnabled = true;
    public static boolean mediaEnabled = true;
    /** When set, the island is hidden in landscape. */
    public static boolean rotateEnabled = false;
    /** Set once charging content from system UI's notification is on screen. */
    public static boolean chargingShown = false;
    /** Set once a media session is on screen. */
    public static boolean mediaShown = false;
    /** The launchable apps (model.AppInfo) of the app list screen. */
    public static ArrayList appList = new ArrayList();
}
