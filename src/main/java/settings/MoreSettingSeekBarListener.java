/*
 * Ties the notification-duration seek bar on the more-settings screen to
 * IslandSettings.displaySeconds. Every progress change updates that setting in memory right away.
 * The label and the stored value are refreshed only once, when the user lets go, so one drag
 * writes a single row to data_setting_time_notification.
 */
package settings;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.SeekBar;

import com.syrerio.dynamicisland16.Ui.SettingMoreActivity;

import config.IslandSettings;

public final class MoreSettingSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingMoreActivity activity;

    public MoreSettingSeekBarListener(SettingMoreActivity settingMoreActivity) {
        this.activity = settingMoreActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        IslandSettings.displaySeconds = i;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        SettingMoreActivity settingMoreActivity = this.activity;
        // The label and the row both take displaySeconds as the last onProgressChanged left it.
        // Example: releasing at 7 shows "7" and stores "7".
        settingMoreActivity.timeText.setText(String.valueOf(IslandSettings.displaySeconds));
        SQLiteOpenHelper helper = settingMoreActivity.databaseHelper;
        String valueOf = String.valueOf(IslandSettings.displaySeconds);
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("time_notification", valueOf);
        writableDatabase.insert("data_setting_time_notification", null, contentValues);
        writableDatabase.close();
    }
}
