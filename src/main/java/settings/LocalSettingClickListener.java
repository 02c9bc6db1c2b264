/*
 * Handles the two buttons of the local position settings screen. Action 0 commits the offset
 * chosen with the seek bar, which EdgesOffsetListener keeps in SettingLocalActivity.offsetY. It
 * copies that offset to IslandSettings.offsetY, stores it with a position count in
 * data_settingApp, then goes back. Any other action finishes the activity without saving anything.
 */
package settings;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.syrerio.dynamicisland16.Ui.SettingLocalActivity;

import config.IslandSettings;

import storage.LocalStore;

public final class LocalSettingClickListener implements View.OnClickListener {
    public final int action;
    public final SettingLocalActivity activity;

    public LocalSettingClickListener(SettingLocalActivity settingLocalActivity, int i) {
        this.action = i;
        this.activity = settingLocalActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingLocalActivity settingLocalActivity = this.activity;
        switch (this.action) {
            case 0:
                IslandSettings.offsetY = settingLocalActivity.offsetY;
                String str = "0";
                // key_edges holds the number of entries getIslandPositions() returns at save time,
                // or "0" when it returns none, and both branches insert the same two columns.
                // Example: with 2 stored positions and offsetY 40, the new row is key_edges "2",
                // flag_y "40".
                if (settingLocalActivity.databaseHelper.getIslandPositions().size() > 0) {
                    LocalStore helper = settingLocalActivity.databaseHelper;
                    str = String.valueOf(helper.getIslandPositions().size());
                    String str2 = IslandSettings.offsetY + "";
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("key_edges", str);
                    contentValues.put("flag_y", str2);
                    writableDatabase.insert("data_settingApp", null, contentValues);
                    writableDatabase.close();
                } else {
                    LocalStore helper2 = settingLocalActivity.databaseHelper;
                    String str3 = str + "";
                    String str4 = IslandSettings.offsetY + "";
                    SQLiteDatabase writableDatabase2 = helper2.getWritableDatabase();
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("key_edges", str3);
                    contentValues2.put("flag_y", str4);
                    writableDatabase2.insert("data_settingApp", null, contentValues2);
                    writableDatabase2.close();
                }
                // The row is written before going back, so the closing screen never skips the
                // save.
                settingLocalActivity.onBackPressed();
                return;
            default:
                settingLocalActivity.finish();
                return;
        }
    }
}
