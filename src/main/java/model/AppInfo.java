package model;

import android.graphics.drawable.Drawable;

/**
 * A launchable app as the app list screen shows it: its package, its label and its icon.
 */
public final class AppInfo {
    public String packageName;
    public String label;
    public Drawable icon;

    /**
     * Values are stored as given; nothing is checked, and any of them may be null.
     */
    public AppInfo(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }
}
