package island;

import android.content.SharedPreferences;
import android.view.View;

import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

import config.IslandSettings;

/**
 * Click listener of MainActivity's rows; the code picks the row: 0 notification access, 1 draw over
 * apps, 2 accessibility, 3 Start/Stop, 4 Position, 5 Apps, 6 More.
 */
public class OptionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int code;

    public OptionClickListener(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // A code outside 0 to 6 does nothing.
        switch (code) {
            case 0:
                activity.openSetting("persion_notification");
                break;
            case 1:
                activity.openSetting("persion_alertwindow");
                break;
            case 2:
                activity.openSetting("persion_accessility");
                break;
            case 3:
                toggleIsland();
                break;
            case 4:
                activity.openSetting("location");
                break;
            case 5:
                activity.openSetting("app");
                break;
            case 6:
                activity.openSetting("setting");
                break;
        }
    }

    /**
     * "start" 0 means the island is shown: remove its window and mark it stopped (1). Otherwise
     * place the window at the saved offset, add it if the service has made it, and mark it
     * running (0).
     */
    private void toggleIsland() {
        // These casts hold only for an IslandComponent made in mode 7; any other mode throws
        // ClassCastException here.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) MainActivity.appPrefs.editor;
        // With no saved value the island counts as stopped (1), so the first click starts it.
        if (((SharedPreferences) MainActivity.appPrefs.preferences).getInt("start", 1) == 0) {
            // Removing a view that is not attached to the window manager throws.
            if (DynamicIslandWindow.rootView != null && DynamicIslandWindow.rootView.isShown()) {
                DynamicIslandWindow.windowManager.removeView(DynamicIslandWindow.rootView);
            }
            // The state is saved even when no window was removed, so the button follows the user's
            // choice.
            editor.putInt("start", 1);
            editor.apply();
            activity.toggleText.setText("Start");
            activity.toggleIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_start));
        } else {
            // The params exist only once the service has connected.
            if (DynamicIslandWindow.rootView != null && DynamicIslandWindow.windowManager != null) {
                // The saved offset must be set before addView, which takes the params as they are
                // at that moment.
                DynamicIslandWindow.windowParams.y = IslandSettings.offsetY;
                // "show" 0, the default, shows the pill; any other value hides it.
                DynamicIslandWindow.pillContainer.setVisibility(((SharedPreferences) MainActivity.appPrefs.preferences).getInt("show", 0) == 0 ? View.VISIBLE : View.GONE);
                DynamicIslandWindow.windowManager.addView(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
            }
            // apply updates the in-memory value at once, so the next click reads the new state.
            editor.putInt("start", 0);
            editor.apply();
            activity.toggleText.setText("Stop");
            activity.toggleIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_close));
        }
    }
}
