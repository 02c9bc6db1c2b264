/*
 * Drives the island accessibility service through broadcasts and clicks, then checks what its
 * views and flags show. setUp clears the static receivers and battery flags and only then creates
 * and connects a fresh service, so every test starts with receivers registered by this instance.
 * Tests deliver intents through send, which idles the main looper so the receivers have run before
 * any assertion. Results are read from static fields of DynamicIslandWindow and
 * BatteryDynamicService, which outlive a single test and must be reset here.
 */
package islandsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import com.syrerio.dynamicisland16.Service_App.BatteryDynamicService;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import prefs.IslandComponent;

import ui.island.QuickActionClickListener;

@RunWith(RobolectricTestRunner.class)
public class IslandReceiversTest {
    private Application app;
    private DynamicIslandWindow service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Commits "start" = 0 so the value is already stored when the service is created below.
        app.getSharedPreferences(IslandComponent.PREFS_NAME, 0).edit().putInt("start", 0).commit();
        // Receivers are static and registered once; clear them so this service registers its own.
        DynamicIslandWindow.batteryReceiver = null;
        DynamicIslandWindow.bluetoothReceiver = null;
        DynamicIslandWindow.audioReceiver = null;
        // The battery flags are static too, so a previous test's charging or timeout state would
        // otherwise carry over.
        BatteryDynamicService.isRunning = false;
        BatteryDynamicService.timeoutReached = false;
        // The builder only runs onCreate; onServiceConnected is the callback the system gives a
        // bound accessibility service, so it is called by hand.
        service = Robolectric.buildService(DynamicIslandWindow.class).create().get();
        service.onServiceConnected();
    }

    /**
     * Broadcasts are queued on the main looper, so idling it is what delivers them to the
     * registered receivers.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A battery-changed intent with the given level out of a scale of 100, plugged into AC.
     */
    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
    }

    @Test
    public void shadeAreaTapOpensNotificationShade() {
        // Clicks a view of the island by its raw id; exactly one global action, the notification
        // shade, must be recorded.
        DynamicIslandWindow.rootView.findViewById(0x7f08014a).performClick();
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void progressIconTogglesPlayPause() {
        // A controller over a local session; its binder field is swapped below so calls can be
        // seen.
        MediaController controller = new MediaController(app, new MediaSession(app, "t").getSessionToken());
        List<String> calls = new ArrayList<>();
        // The player is another program: record the calls that reach its session.
        ReflectionHelpers.setField(controller, "mSessionBinder", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.media.session.ISessionController")},
                (proxy, method, args) -> {
                    // Records only the method name; every call returns null.
                    calls.add(method.getName());
                    return null;
                }));
        View icon = new View(app);
        // With action 2 the listener is expected to choose pause or play from the controller's
        // current playback state.
        icon.setOnClickListener(new QuickActionClickListener(2, controller));
        // Playing first, then paused: the first click must pause and the second must play, giving
        // the order asserted below.
        for (int state : new int[]{PlaybackState.STATE_PLAYING, PlaybackState.STATE_PAUSED}) {
            // The playback state set through the shadow is what the listener reads when it is
            // clicked.
            shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(state, 0L, 1f).build());
            icon.performClick();
        }
        assertEquals(List.of("pause", "play"), calls);
    }

    @Test
    public void chargerConnectedShowsLevelUntilDisconnected() {
        // A level arrives before the charger so the charging view already has a value to show.
        send(battery(40));
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(BatteryDynamicService.isRunning);
        // Level 40 on a scale of 100 is shown as "40%".
        assertEquals("40%", DynamicIslandWindow.batteryText.getText().toString());
        assertEquals(View.VISIBLE, DynamicIslandWindow.chargingContainer.getVisibility());
        // A level change while charging updates the text in place.
        send(battery(41));
        assertEquals("41%", DynamicIslandWindow.batteryText.getText().toString());
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(BatteryDynamicService.isRunning);
        assertEquals(View.GONE, DynamicIslandWindow.chargingContainer.getVisibility());
        // Destroyed and bound again, the service registers its own receivers in place of the old ones.
        BatteryDynamicService old = DynamicIslandWindow.batteryReceiver;
        // After onDestroy the static receiver field still holds the old receiver, which is
        // compared against the registry below.
        service.onDestroy();
        Robolectric.buildService(DynamicIslandWindow.class).create().get().onServiceConnected();
        // Collects every receiver currently registered with the application.
        List<BroadcastReceiver> registered = new ArrayList<>();
        shadowOf(app).getRegisteredReceivers().forEach(wrapper -> registered.add(wrapper.broadcastReceiver));
        // The old receiver is gone from the registry, so destroying the service unregistered it.
        assertFalse(registered.contains(old));
        assertTrue(registered.contains(DynamicIslandWindow.batteryReceiver));
    }

    @Test
    public void levelChangeAfterTimeoutKeepsLevelOnly() {
        // Marks the timeout as already passed before any level arrives.
        BatteryDynamicService.timeoutReached = true;
        send(battery(70));
        // The raw level 70 is still stored even though the charging view stays hidden.
        assertEquals(70, DynamicIslandWindow.batteryLevel);
        assertEquals(View.GONE, DynamicIslandWindow.chargingContainer.getVisibility());
    }

    @Test
    public void bluetoothOnAndOffShowBanner() {
        // The adapter name is what the banner shows under the category.
        BluetoothAdapter.getDefaultAdapter().setName("Phone");
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertEquals(View.VISIBLE, DynamicIslandWindow.extraPanel.getVisibility());
        assertEquals("Bluetooth on", DynamicIslandWindow.categoryText.getText().toString());
        assertEquals("Phone", DynamicIslandWindow.appNameText.getText().toString());
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals("Bluetooth off", DynamicIslandWindow.categoryText.getText().toString());
    }

    @Test
    public void volumeChangeShowsLevelForDisplayTime() {
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // The volume-changed action is sent by its string, as the platform gives no public
        // constant for it.
        send(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertEquals(View.VISIBLE, DynamicIslandWindow.coverFour.getVisibility());
        // Volume 6 shows as "40%", that is 6 out of a music maximum of 15.
        assertEquals("40%", DynamicIslandWindow.footerText.getText().toString());
        // Six seconds outlasts the display time, after which the footer text is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, DynamicIslandWindow.footerText.getVisibility());
    }
}
