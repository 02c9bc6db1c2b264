/*
 * Reacts to the system volume broadcast by writing the music stream's level into the island's
 * static views and rearming its idle timer. Everything it touches is a static field of
 * DynamicIslandWindow, so those views, the timer slot, the window manager and the params need to
 * exist when a broadcast arrives. Order matters: views are updated first, the old timer is
 * cancelled, a new one is started, and the window is laid out last.
 */
package com.syrerio.dynamicisland16.Service_App;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

import config.IslandSettings;
import ui.island.TimeoutTimer;

/**
 * Shows the music volume in % next to a volume icon while the island is on screen; TimeoutTimer
 * mode 0 hides both again after displaySeconds.
 */
public class AudioChangerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Volume changes while the island's root view is not shown are ignored entirely, so a
        // hidden island is never altered by them.
        if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && DynamicIslandWindow.rootView.isShown()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The multiplication comes before the integer division so the result is not truncated
            // to 0; for example 7 of 15 steps gives 700 / 15 = 46.
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            DynamicIslandWindow.coverFour.setImageResource(R.drawable.ic_volume_island);
            DynamicIslandWindow.coverFour.setVisibility(View.VISIBLE);
            DynamicIslandWindow.footerText.setText(volume + "%");
            DynamicIslandWindow.footerText.setVisibility(View.VISIBLE);
            // Each change restarts the full display time.
            if (DynamicIslandWindow.idleTimer != null) {
                DynamicIslandWindow.idleTimer.cancel();
            }
            // displaySeconds is turned into milliseconds, so 5 gives 5000 ms with 1000 ms ticks;
            // start() returns the timer, which is stored so the next change can cancel it.
            DynamicIslandWindow.idleTimer = new TimeoutTimer(IslandSettings.displaySeconds * 1000L, 1000L, 0).start();
            // Re-applies the window params so the overlay is laid out again with the icon and text
            // just made visible.
            DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
        }
    }
}
