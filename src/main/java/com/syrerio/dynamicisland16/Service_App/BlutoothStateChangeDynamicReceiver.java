/*
 * Turns two Bluetooth adapter broadcasts into a banner through
 * DynamicIslandWindow.showCategoryBanner. A state change reports only the settled on or off state.
 * The end of a discovery reports whatever state the adapter is in at that moment.
 */
package com.syrerio.dynamicisland16.Service_App;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

/**
 * Shows Bluetooth turning on or off in the island's banner, with the adapter's name. The empty
 * device class gives the banner its default icon.
 */
public class BlutoothStateChangeDynamicReceiver extends BroadcastReceiver {

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        // The adapter is looked up again on every broadcast; its name labels each banner.
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        switch (intent.getAction()) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // ERROR is the fallback when the extra is missing; like the turning-on and
                // turning-off states it matches no case, so no banner appears.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_ON:
                        DynamicIslandWindow.showCategoryBanner("Bluetooth on", "", adapter.getName());
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        DynamicIslandWindow.showCategoryBanner("Bluetooth off", "", adapter.getName());
                        break;
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                // This broadcast carries no state extra, so on or off is read from isEnabled.
                DynamicIslandWindow.showCategoryBanner(adapter.isEnabled() ? "Bluetooth on" : "Bluetooth off", "", adapter.getName());
                break;
        }
    }
}
