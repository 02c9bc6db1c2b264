/*
 * Fills the switches, the seek bar and the time label from IslandSettings and the stored show
 * preference, then attaches the listeners. Every control goes to MoreSettingClickListener with a
 * mode number, except the bar, which goes to MoreSettingSeekBarListener. The rotate, battery and
 * media switches and the time label are kept as fields, while the show switch and the bar are only
 * locals. Listeners are attached only after the initial values are set.
 */
package com.syrerio.dynamicisland16.Ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.R;

import anim.ViewAnimator;
import config.IslandSettings;
import settings.MoreSettingClickListener;
import settings.MoreSettingSeekBarListener;
import storage.LocalStore;

/**
 * More settings: show or hide the island, the rotate, battery and media switches, the seconds the
 * island shows things, and a link to the store page. Each control starts from what is stored.
 */
public class SettingMoreActivity extends Activity {
    /**
     * Created in onCreate before any listener is attached.
     */
    public LocalStore databaseHelper;
    public Switch rotateSwitch;
    public Switch batterySwitch;
    public Switch mediaSwitch;
    public TextView timeText;

    /** Back. */
    public static void handleClick(SettingMoreActivity activity) {
        // With the default back handling this finishes the screen and returns to the previous one.
        activity.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_more);
        databaseHelper = new LocalStore(this);
        Switch showSwitch = findViewById(R.id.settings_show_switch);
        rotateSwitch = findViewById(R.id.settings_rotate_switch);
        batterySwitch = findViewById(R.id.settings_battery_switch);
        mediaSwitch = findViewById(R.id.settings_media_switch);
        timeText = findViewById(R.id.settings_time_text);
        SeekBar seekBar = findViewById(R.id.settings_time_seekbar);
        // "show" 0 means the island is shown.
        showSwitch.setChecked(((SharedPreferences) MainActivity.appPrefs.preferences).getInt("show", 0) == 0);
        rotateSwitch.setChecked(IslandSettings.rotateEnabled);
        batterySwitch.setChecked(IslandSettings.batteryEnabled);
        mediaSwitch.setChecked(IslandSettings.mediaEnabled);
        // The bar and the label are both set from displaySeconds, so they agree from the start;
        // for example, 5 puts the bar at 5 and shows "5".
        seekBar.setProgress(IslandSettings.displaySeconds);
        timeText.setText(String.valueOf(IslandSettings.displaySeconds));
        // Modes 0 to 5 are attached in order to back, show, rotate, battery, media and the store
        // link, and the number selects the action. Switches use click listeners, so the setChecked
        // calls above trigger none of them.
        ViewAnimator.of(findViewById(R.id.settings_more_back)).setOnClickListener(new MoreSettingClickListener(this, 0));
        showSwitch.setOnClickListener(new MoreSettingClickListener(this, 1));
        rotateSwitch.setOnClickListener(new MoreSettingClickListener(this, 2));
        batterySwitch.setOnClickListener(new MoreSettingClickListener(this, 3));
        mediaSwitch.setOnClickListener(new MoreSettingClickListener(this, 4));
        ViewAnimator.of(findViewById(R.id.settings_more_apps)).setOnClickListener(new MoreSettingClickListener(this, 5));
        // Attached after setProgress, so the initial value is not reported to the listener as a
        // user change.
        seekBar.setOnSeekBarChangeListener(new MoreSettingSeekBarListener(this));
    }
}
