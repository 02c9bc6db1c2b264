/*
 * Rebuilds the shared app list from the package manager each time the screen is created. It then
 * shows the list through AppListAdapter and gives the back and select buttons their press
 * animation and click actions. The recycler view, the adapter and the select flag are static, so
 * they outlive this activity instance. databaseHelper is created first because the adapter reads
 * it on every bind.
 */
package com.syrerio.dynamicisland16.Ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrerio.dynamicisland16.R;

import anim.ViewAnimator;
import config.IslandSettings;
import model.AppInfo;
import settings.AppNotifyClickListener;
import storage.LocalStore;

/**
 * Which apps the island shows: one row per launchable app, ticked when its package is stored in
 * data_setting_app_notification.
 */
public class SettingAppNotifiActivity extends Activity {
    public static RecyclerView recyclerView;
    public static AppListAdapter adapter;
    /** What the Select all / none button does next: true stores every app, false clears them. */
    public static boolean selectAll = true;
    public LocalStore databaseHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_app_notifi);
        // Must exist before the adapter is attached, since binding a row reads the stored packages
        // through it.
        databaseHelper = new LocalStore(this);
        PackageManager packageManager = getPackageManager();
        // Matches every launcher activity, so an app with several launcher entries gets one row
        // per entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Cleared first, so a recreated screen does not append every app a second time.
        IslandSettings.appList.clear();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            // Each label and icon is loaded here, before the list is shown.
            IslandSettings.appList.add(new AppInfo(info.activityInfo.packageName, info.loadLabel(packageManager).toString(), info.loadIcon(packageManager)));
        }
        recyclerView = findViewById(R.id.settings_app_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppListAdapter(this);
        recyclerView.setAdapter(adapter);
        // Mode 0 is attached to the back button and mode 1 to the select button; the number picks
        // the action in AppNotifyClickListener.
        ViewAnimator.of(findViewById(R.id.settings_apps_back)).setOnClickListener(new AppNotifyClickListener(this, 0));
        ViewAnimator.of(findViewById(R.id.settings_apps_select)).setOnClickListener(new AppNotifyClickListener(this, 1));
    }
}
