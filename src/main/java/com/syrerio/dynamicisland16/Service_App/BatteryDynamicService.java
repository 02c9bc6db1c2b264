package com.syrerio.dynamicisland16.Service_App;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

/**
 * Battery and charger broadcasts for the island. isRunning is set while the charger is connected
 * (NotifycationDynamicReceive then leaves charging to this receiver); timeoutReached is set by the
 * charging timer so later level changes do not open the charging row again until the next connect.
 */
public class BatteryDynamicService extends BroadcastReceiver {
    public static boolean isRunning = false;
    public static boolean timeoutReached = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case Intent.ACTION_BATTERY_CHANGED:
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Level over scale as a percent: 45 of 50 gives 90. A missing scale counts as 100.
                DynamicIslandWindow.batteryLevel = level * 100 / scale;
                // The charging row is shown only while plugged in and before the charging timer
                // has run out.
                if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 && !timeoutReached) {
                    DynamicIslandWindow.showBatteryLevel(DynamicIslandWindow.batteryLevel);
                }
                break;
            case Intent.ACTION_POWER_CONNECTED:
                // A new connect clears the timeout, so level changes show the charging row again.
                timeoutReached = false;
                isRunning = true;
                DynamicIslandWindow.showBatteryLevel(DynamicIslandWindow.batteryLevel);
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                isRunning = false;
                // Unplugging closes the island, whatever it is showing.
                DynamicIslandWindow.collapseIsland();
                break;
        }
    }
}
