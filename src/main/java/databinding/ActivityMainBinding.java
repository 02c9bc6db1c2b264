/*
 * Holds the root ConstraintLayout and eleven other views of activity_main as final fields, set
 * only by the constructor. MainActivity can then read them without looking each one up again.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of activity_main that MainActivity uses, found once after inflation.
 */
public final class ActivityMainBinding {
    public final ConstraintLayout root;
    public final ImageView toggleIcon;
    public final LinearLayout mainPanel;
    public final LinearLayout accessibilityRow;
    public final LinearLayout overlayRow;
    public final LinearLayout notifPermissionLayout;
    public final LinearLayout controlRow;
    public final LinearLayout moreRow;
    public final LinearLayout appsRow;
    public final LinearLayout optionsRow;
    public final LinearLayout activePanel;
    public final TextView toggleText;

    /**
     * Stores each argument as given, with no lookups or null checks, so the caller must pass views
     * already found in the inflated layout. Eight parameters share the LinearLayout type, so
     * passing two of them in swapped order would still compile but wire the wrong rows.
     */
    public ActivityMainBinding(ConstraintLayout root, ImageView toggleIcon, LinearLayout mainPanel,
                               LinearLayout accessibilityRow, LinearLayout overlayRow,
                               LinearLayout notifPermissionLayout, LinearLayout controlRow,
                               LinearLayout moreRow, LinearLayout appsRow, LinearLayout optionsRow,
                               LinearLayout activePanel, TextView toggleText) {
        this.root = root;
        this.toggleIcon = toggleIcon;
        this.mainPanel = mainPanel;
        this.accessibilityRow = accessibilityRow;
        this.overlayRow = overlayRow;
        this.notifPermissionLayout = notifPermissionLayout;
        this.controlRow = controlRow;
        this.moreRow = moreRow;
        this.appsRow = appsRow;
        this.optionsRow = optionsRow;
        this.activePanel = activePanel;
        this.toggleText = toggleText;
    }
}
