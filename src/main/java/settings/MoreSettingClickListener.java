/*
 * Dispatches clicks on the more-settings screen by the action code given at construction. Code 0
 * hands off to SettingMoreActivity.handleClick, and code 1 flips the "show" preference and updates
 * the island window. Codes 2 to 4 copy a switch's checked state into an IslandSettings flag and
 * record it in a table of its own, and any other code opens a store page through a view intent.
 * Each branch that writes opens a writable database from the activity's helper, inserts one row
 * and closes it.
 */
package settings;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;
import com.syrerio.dynamicisland16.Ui.SettingMoreActivity;

import config.IslandSettings;

public final class MoreSettingClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick; every code above 4 reaches the default branch.
     */
    public final int action;
    public final SettingMoreActivity activity;

    public MoreSettingClickListener(SettingMoreActivity settingMoreActivity, int i) {
        this.action = i;
        this.activity = settingMoreActivity;
    }

    @Override
    public final void onClick(View view) {
        // Starts at 0 so that, in case 1, the pill is made visible unless the stored "show" value
        // says otherwise.
        int i = 0;
        SettingMoreActivity settingMoreActivity = this.activity;
        switch (this.action) {
            case 0:
                SettingMoreActivity.handleClick(settingMoreActivity);
                return;
            case 1:
                // The stored "show" value is inverted. Any nonzero value becomes 0 and type_edges
                // "true" is recorded, while 0 becomes 1 and "false" is recorded. Example: show 1
                // becomes 0 with a "true" row, and show 0 becomes 1 with a "false" row.
                if (((SharedPreferences) MainActivity.appPrefs.preferences).getInt("show", 0) != 0) {
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) MainActivity.appPrefs.editor;
                    editor.putInt("show", 0);
                    editor.apply();
                    SQLiteOpenHelper helper = settingMoreActivity.databaseHelper;
                    Log.d("Data", "true");
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("type_edges", "true");
                    writableDatabase.insert("data_setting_dynamic", null, contentValues);
                    writableDatabase.close();
                } else {
                    SharedPreferences.Editor editor2 = (SharedPreferences.Editor) MainActivity.appPrefs.editor;
                    editor2.putInt("show", 1);
                    editor2.apply();
                    SQLiteOpenHelper helper2 = settingMoreActivity.databaseHelper;
                    Log.d("Data", "false");
                    SQLiteDatabase writableDatabase2 = helper2.getWritableDatabase();
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("type_edges", "false");
                    writableDatabase2.insert("data_setting_dynamic", null, contentValues2);
                    writableDatabase2.close();
                }
                // Apply the new setting to the island if it is on screen
                if (DynamicIslandWindow.rootView != null && DynamicIslandWindow.rootView.isShown() && MainActivity.isRunning && DynamicIslandWindow.rootView.isShown()) {
                    // Visibility is read from DynamicIslandWindow.islandComponent: a nonzero "show"
                    // hides the pill (8, View.GONE), and zero shows it (0, View.VISIBLE).
                    if (((SharedPreferences) DynamicIslandWindow.islandComponent.preferences).getInt("show", 0) != 0) {
                        i = 8;
                    }
                    // Visibility is set before updateViewLayout so the window is laid out again
                    // with the pill's new state.
                    DynamicIslandWindow.pillContainer.setVisibility(i);
                    // windowParams are passed as they are; the call only makes the window manager
                    // redo the root's layout.
                    DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                    return;
                }
                // Without a visible island and a running app, only the preference and the new
                // database row change.
                return;
            case 2:
                // The switch's current checked state decides both the in-memory flag and the
                // recorded value, and each click adds a new row rather than changing an existing
                // one.
                if (settingMoreActivity.rotateSwitch.isChecked()) {
                    IslandSettings.rotateEnabled = true;
                    SQLiteOpenHelper helper3 = settingMoreActivity.databaseHelper;
                    SQLiteDatabase writableDatabase3 = helper3.getWritableDatabase();
                    ContentValues contentValues3 = new ContentValues();
                    contentValues3.put("type_rotate", "true");
                    // insert reports failure by returning -1 rather than throwing, so
                    // rotateEnabled is already set even if no row gets written.
                    writableDatabase3.insert("data_setting_rotate", null, contentValues3);
                    writableDatabase3.close();
                    return;
                }
                IslandSettings.rotateEnabled = false;
                SQLiteOpenHelper helper4 = settingMoreActivity.databaseHelper;
                SQLiteDatabase writableDatabase4 = helper4.getWritableDatabase();
                ContentValues contentValues4 = new ContentValues();
                contentValues4.put("type_rotate", "false");
                writableDatabase4.insert("data_setting_rotate", null, contentValues4);
                writableDatabase4.close();
                return;
            case 3:
                // Same pattern as the rotate case, using the battery switch, batteryEnabled and
                // data_setting_battery.
                if (settingMoreActivity.batterySwitch.isChecked()) {
                    IslandSettings.batteryEnabled = true;
                    SQLiteOpenHelper helper5 = settingMoreActivity.databaseHelper;
                    SQLiteDatabase writableDatabase5 = helper5.getWritableDatabase();
                    ContentValues contentValues5 = new ContentValues();
                    contentValues5.put("type_battery", "true");
                    writableDatabase5.insert("data_setting_battery", null, contentValues5);
                    writableDatabase5.close();
                    return;
                }
                IslandSettings.batteryEnabled = false;
                SQLiteOpenHelper helper6 = settingMoreActivity.databaseHelper;
                SQLiteDatabase writableDatabase6 = helper6.getWritableDatabase();
                ContentValues contentValues6 = new ContentValues();
                contentValues6.put("type_battery", "false");
                writableDatabase6.insert("data_setting_battery", null, contentValues6);
                writableDatabase6.close();
                return;
            case 4:
                // Same pattern again, using the media switch, mediaEnabled and data_setting_media.
                if (settingMoreActivity.mediaSwitch.isChecked()) {
                    IslandSettings.mediaEnabled = true;
                    SQLiteOpenHelper helper7 = settingMoreActivity.databaseHelper;
                    SQLiteDatabase writableDatabase7 = helper7.getWritableDatabase();
                    ContentValues contentValues7 = new ContentValues();
                    contentValues7.put("type_media", "true");
                    writableDatabase7.insert("data_setting_media", null, contentValues7);
                    writableDatabase7.close();
                    return;
                }
                IslandSettings.mediaEnabled = false;
                SQLiteOpenHelper helper8 = settingMoreActivity.databaseHelper;
                SQLiteDatabase writableDatabase8 = helper8.getWritableDatabase();
                ContentValues contentValues8 = new ContentValues();
                contentValues8.put("type_media", "false");
                writableDatabase8.insert("data_setting_media", null, contentValues8);
                writableDatabase8.close();
                return;
            default:
                // Asks the system for any app that can view this store address; which app opens it
                // is up to the system.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                // The store page opens in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingMoreActivity.startActivity(intent);
                return;
        }
    }
}
