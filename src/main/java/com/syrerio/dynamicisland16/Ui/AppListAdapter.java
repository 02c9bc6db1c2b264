/*
 * Binds IslandSettings.appList, which SettingAppNotifiActivity fills before creating this adapter,
 * to rows inflated from item_setting_app. Each bind asks the activity's LocalStore for the stored
 * packages to set the box, and a click writes straight back to that store. The adapter keeps no
 * selection state of its own, so the screen and the stored set cannot drift apart.
 */
package com.syrerio.dynamicisland16.Ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrerio.dynamicisland16.R;

import config.IslandSettings;
import model.AppInfo;

/**
 * Rows of IslandSettings.appList: icon, label and a box ticked when the package is stored. Ticking
 * a box stores the package, unticking removes it.
 */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    /**
     * Used only for its databaseHelper, which must already be created when the first row binds.
     */
    public final SettingAppNotifiActivity activity;

    public AppListAdapter(SettingAppNotifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_app, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        // The shared list is untyped and holds AppInfo objects, so each entry is cast.
        AppInfo appInfo = (AppInfo) IslandSettings.appList.get(position);
        holder.icon.setImageDrawable(appInfo.icon);
        holder.label.setText(appInfo.label);
        // The stored packages are read again for every row bound. setChecked does not fire the
        // click listener, so this never writes to the store.
        holder.checkBox.setChecked(activity.databaseHelper.getNotificationApps().contains(appInfo.packageName));
        // A new listener replaces the one a recycled row carried, so a click always acts on the
        // app the row now shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click arrives after the box has toggled, so isChecked is the new state.
                if (holder.checkBox.isChecked()) {
                    activity.databaseHelper.addNotificationApp(appInfo.packageName);
                } else {
                    activity.databaseHelper.removeNotificationApp(appInfo.packageName);
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        // The count follows the shared list's current size, so it changes if the list is cleared
        // or refilled.
        return IslandSettings.appList.size();
    }

    /**
     * Finds a row's three views once per inflated row; they are reused each time the row is
     * recycled.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;
        public final CheckBox checkBox;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.settings_app_icon);
            label = itemView.findViewById(R.id.settings_app_label);
            checkBox = itemView.findViewById(R.id.settings_app_check);
        }
    }
}
