/*
 * Tracks the seek bar that sets the island's vertical offset on the local settings screen. It
 * caches the latest progress while the user drags and applies it only when the drag ends. On
 * release it stores the value in SettingLocalActivity.offsetY and, when the preview service has a
 * window manager, moves that service's overlay to the new y.
 */
package settings;

import android.view.ViewManager;
import android.widget.SeekBar;

import com.syrerio.dynamicisland16.Service_Pop.EdgesSettingLocalService;
import com.syrerio.dynamicisland16.Ui.SettingLocalActivity;

public final class EdgesOffsetListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Holds 0 until onProgressChanged first runs. It is read only when tracking stops.
     */
    public int progress;
    public final SettingLocalActivity activity;

    public EdgesOffsetListener(SettingLocalActivity settingLocalActivity) {
        this.activity = settingLocalActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        this.progress = i;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int i = this.progress;
        SettingLocalActivity settingLocalActivity = this.activity;
        // This only updates the activity field; LocalSettingClickListener action 0 later copies it
        // into IslandSettings and the database.
        settingLocalActivity.offsetY = i;
        // Move the preview overlay only while the service is showing it
        if (EdgesSettingLocalService.windowManager != null) {
            EdgesSettingLocalService.overlayParams.y = i;
            ViewManager windowManager = EdgesSettingLocalService.windowManager;
            windowManager.updateViewLayout(EdgesSettingLocalService.overlayView, EdgesSettingLocalService.overlayParams);
        }
    }
}
