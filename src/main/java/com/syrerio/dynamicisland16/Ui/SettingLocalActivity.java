package com.syrerio.dynamicisland16.Ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;

import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Service_Pop.EdgesSettingLocalService;

import anim.ViewAnimator;
import config.IslandSettings;
import settings.EdgesOffsetListener;
import settings.LocalSettingClickListener;
import storage.LocalStore;

/**
 * The island's position. The preview overlay (EdgesSettingLocalService) follows the bar while
 * this screen is open; Save keeps the offset, Back leaves it as it was.
 */
public class SettingLocalActivity extends Activity {
    /** The offset chosen on the bar; it becomes IslandSettings.offsetY only on Save. */
    public int offsetY;
    public LocalStore databaseHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_local);
        databaseHelper = new LocalStore(this);
        // The screen starts from the saved offset, so Back without moving the bar leaves it
        // unchanged.
        offsetY = IslandSettings.offsetY;
        // The preview is added once; it stays while the service runs.
        if (!MainActivity.isOverlayServiceRunning(this)) {
            startService(new Intent(this, EdgesSettingLocalService.class));
        }
        SeekBar seekBar = findViewById(R.id.settings_offset_seekbar);
        // The listener is attached before setProgress, so a saved offset other than 0 calls it
        // once with fromUser false.
        seekBar.setOnSeekBarChangeListener(new EdgesOffsetListener(this));
        seekBar.setProgress(IslandSettings.offsetY);
        ViewAnimator.of(findViewById(R.id.settings_local_save)).setOnClickListener(new LocalSettingClickListener(this, 0));
        ViewAnimator.of(findViewById(R.id.settings_local_back)).setOnClickListener(new LocalSettingClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        // Leaving the screen always removes the preview, saved or not.
        stopService(new Intent(this, EdgesSettingLocalService.class));
        super.onDestroy();
    }
}
