/*
 * Handles clicks on the app-notification settings screen: action 0 gives haptic feedback and goes
 * back, and any other action toggles the stored app list. The toggle reads and flips the static
 * SettingAppNotifiActivity.selectAll flag. Successive clicks therefore alternate between inserting
 * one row per entry of IslandSettings.appList into data_setting_app_notification and deleting
 * every row of that table. After either branch the shared static adapter is told to redraw, so the
 * list shows the table's new state.
 */
package settings;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.syrerio.dynamicisland16.Ui.SettingAppNotifiActivity;

import config.IslandSettings;

import java.util.ArrayList;

import model.AppInfo;

public final class AppNotifyClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 means go back, and every other value means the select-all
     * toggle.
     */
    public final int action;
    public final SettingAppNotifiActivity activity;

    public AppNotifyClickListener(SettingAppNotifiActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingAppNotifiActivity settingAppNotifiActivity = this.activity;
        switch (this.action) {
            case 0:
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                settingAppNotifiActivity.onBackPressed();
                return;
            default:
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Toggle between storing every app and clearing the stored list
                if (SettingAppNotifiActivity.selectAll) {
                    // Walks appList by index. With an empty list nothing is inserted, but the
                    // adapter is still refreshed and selectAll is still cleared. Example: 3 apps
                    // give 3 inserts, and each insert opens and closes its own writable database
                    // handle.
                    int i = 0;
                    while (true) {
                        ArrayList arrayList = IslandSettings.appList;
                        if (i < arrayList.size()) {
                            SQLiteOpenHelper helper = settingAppNotifiActivity.databaseHelper;
                            String str = ((AppInfo) arrayList.get(i)).packageName;
                            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("package_name", str);
                            writableDatabase.insert("data_setting_app_notification", null, contentValues);
                            writableDatabase.close();
                            i++;
                        } else {
                            SettingAppNotifiActivity.adapter.notifyDataSetChanged();
                            SettingAppNotifiActivity.selectAll = false;
                            return;
                        }
                    }
                } else {
                    SQLiteDatabase writableDatabase2 = settingAppNotifiActivity.databaseHelper.getWritableDatabase();
                    writableDatabase2.execSQL("DELETE FROM data_setting_app_notification");
                    writableDatabase2.close();
                    SettingAppNotifiActivity.adapter.notifyDataSetChanged();
                    // Setting the flag only after the delete means the next click takes the
                    // insert-all branch.
                    SettingAppNotifiActivity.selectAll = true;
                    return;
                }
        }
    }
}
