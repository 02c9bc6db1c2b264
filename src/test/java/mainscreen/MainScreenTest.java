/*
 * Runs MainActivity and StartActivity on a simulated device: launch, permission rows, the start
 * and stop toggle, navigation, settings loaded from the local database, and ads after consent.
 * Each test begins with Main.reset and grants what it needs through Main before the activity
 * starts, since the activity reads those grants when it is created. Island state is read from
 * DynamicIslandWindow's static fields, so the tests that toggle the island create and connect the
 * service first.
 */
package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.ads.MobileAds;
import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.StartActivity;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;
import com.syrerio.dynamicisland16.Ui.SettingAppNotifiActivity;
import com.syrerio.dynamicisland16.Ui.SettingLocalActivity;
import com.syrerio.dynamicisland16.Ui.SettingMoreActivity;

import config.IslandSettings;
import storage.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class MainScreenTest {
    @Before
    public void setUp() {
        Main.reset();
    }

    @Test
    public void launchFillsTheBarThenOpensMainScreen() throws Exception {
        // Starts from the launcher intent so the splash gets the same intent as a real launch.
        Intent launch = Main.app().getPackageManager().getLaunchIntentForPackage(Main.PKG);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        Intent next = null;
        // Mixes real 50 ms sleeps with looper idles for up to 100 rounds and stops once the next
        // activity has been started.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            Main.idle();
            next = shadowOf(start).getNextStartedActivity();
        }
        // If nothing started in time, next is still null and this line fails the test.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The bar reaches 100 before the handoff, and the splash finishes itself.
        assertEquals(100, ((ProgressBar) start.findViewById(R.id.progress_bar)).getProgress());
        assertTrue(start.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // With no permissions granted, the main panel is shown.
        assertEquals(View.VISIBLE, main.mainPanel.getVisibility());
    }

    @Test
    public void permissionRowsOpenSettingsAndRecheckOnResult() {
        MainActivity main = Main.start().get();
        ShadowActivity shadow = shadowOf(main);
        // Nothing granted yet, so the active panel and controls are hidden.
        assertEquals(View.GONE, main.activePanel.getVisibility());
        assertEquals(View.GONE, main.controlRow.getVisibility());

        assertEquals(View.VISIBLE, main.notifPermissionLayout.getVisibility());
        main.notifPermissionLayout.performClick();
        // Each row starts its settings screen for a result; even a canceled result makes the
        // activity check the real state again.
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, asked.intent.getAction());
        // Granted before the result comes back, as a user would in settings.
        Main.grantNotifications();
        shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, main.notifPermissionLayout.getVisibility());

        assertEquals(View.VISIBLE, main.overlayRow.getVisibility());
        main.overlayRow.performClick();
        asked = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // The overlay request points at this package through a package: URI.
        assertEquals("package:" + Main.PKG, asked.intent.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, main.overlayRow.getVisibility());

        assertEquals(View.VISIBLE, main.accessibilityRow.getVisibility());
        main.accessibilityRow.performClick();
        asked = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, asked.intent.getAction());
        Main.grantAccessibility(Main.PKG + "/.Service_Pop.DynamicIslandWindow");
        shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, main.accessibilityRow.getVisibility());
    }

    @Test
    public void allGrantedShowsActivePanelAndControls() {
        Main.grantAll();
        MainActivity main = Main.start().get();
        // With everything granted, the main panel is hidden and the active panel and controls are
        // shown.
        assertEquals(View.GONE, main.mainPanel.getVisibility());
        assertEquals(View.VISIBLE, main.activePanel.getVisibility());
        assertEquals(View.VISIBLE, main.controlRow.getVisibility());
        // No runtime permission is requested once Bluetooth connect is granted.
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void bluetoothConnectIsRequestedWhileMissing() {
        ShadowActivity.PermissionsRequest request = shadowOf(Main.start().get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, request.requestedPermissions[0]);
        // The activity asks with request code 102.
        assertEquals(102, request.requestCode);
    }

    @Test
    public void startStopAddsAndRemovesTheIsland() {
        Main.grantAll();
        // Creating and connecting the service first sets the island's root view, which start then
        // adds.
        Robolectric.buildService(DynamicIslandWindow.class).create().get().onServiceConnected();
        // Set before the activity starts so the added window uses this offset.
        IslandSettings.offsetY = 40;
        MainActivity main = Main.start().get();
        // The preferences that the toggle writes, cast back to be read.
        SharedPreferences prefs = (SharedPreferences) MainActivity.appPrefs.preferences;

        main.activePanel.performClick();
        // Idles so work posted by the start click has run before the window is checked.
        Main.idle();
        assertNotNull(DynamicIslandWindow.rootView.getParent());
        assertEquals(40, DynamicIslandWindow.windowParams.y);
        // Stored as 0 while the island is shown and 1 after it is stopped.
        assertEquals(0, prefs.getInt("start", 1));
        assertEquals("Stop", main.toggleText.getText().toString());
        assertEquals(R.drawable.ic_close, shadowOf(main.toggleIcon.getDrawable()).getCreatedFromResId());

        main.activePanel.performClick();
        // Stopping detaches the root view at once, with no idle needed.
        assertNull(DynamicIslandWindow.rootView.getParent());
        assertEquals(1, prefs.getInt("start", 0));
        assertEquals("Start", main.toggleText.getText().toString());
        assertEquals(R.drawable.ic_start, shadowOf(main.toggleIcon.getDrawable()).getCreatedFromResId());

        // With "show" set to 1, starting again leaves the pill container hidden.
        prefs.edit().putInt("show", 1).commit();
        main.activePanel.performClick();
        assertEquals(View.GONE, DynamicIslandWindow.pillContainer.getVisibility());
    }

    @Test
    public void positionAppsAndMoreOpenTheirScreens() {
        Main.grantAll();
        Robolectric.buildService(DynamicIslandWindow.class).create().get().onServiceConnected();
        MainActivity main = Main.start().get();
        main.activePanel.performClick();
        Main.idle();

        // Opening the position screen stops the island first: the view is detached, and both the
        // toggle and the stored flag go back to stopped.
        main.optionsRow.performClick();
        assertEquals(SettingLocalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(DynamicIslandWindow.rootView.getParent());
        assertEquals("Start", main.toggleText.getText().toString());
        assertEquals(1, ((SharedPreferences) MainActivity.appPrefs.preferences).getInt("start", 0));

        // The apps and more rows only open their screens.
        main.appsRow.performClick();
        assertEquals(SettingAppNotifiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.moreRow.performClick();
        assertEquals(SettingMoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedSettingsAreInEffectAfterRestart() {
        // Rows go straight into the local database, so start must read them back into
        // IslandSettings.
        SQLiteDatabase db = new LocalStore(Main.app()).getWritableDatabase();
        insert(db, "data_settingApp", "key_edges", "y", "flag_y", "12");
        // Two rows for the same edge key: the later value, 75, takes effect.
        insert(db, "data_settingApp", "key_edges", "y", "flag_y", "75");
        // Booleans and numbers are stored as text and parsed when loaded.
        insert(db, "data_setting_rotate", "type_rotate", "true");
        insert(db, "data_setting_battery", "type_battery", "false");
        insert(db, "data_setting_media", "type_media", "false");
        insert(db, "data_setting_time_notification", "time_notification", "9");
        db.close();
        // Starting the activity loads the stored settings into the static fields.
        Main.start();
        assertEquals(75, IslandSettings.offsetY);
        assertTrue(IslandSettings.rotateEnabled);
        assertFalse(IslandSettings.batteryEnabled);
        assertFalse(IslandSettings.mediaEnabled);
        assertEquals(9, IslandSettings.displaySeconds);
    }

    /**
     * Expects alternating column names and values; every value is stored as a string.
     */
    private static void insert(SQLiteDatabase db, String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        db.insert(table, null, values);
    }

    @Test
    public void consentLetsAdsStartAndTheBannerFollowsTheScreen() {
        // Runs after onCreate and before the consent update that it posts: no ads start before it.
        boolean[] beforeConsent = {true};
        new Handler(Looper.getMainLooper()).post(() -> beforeConsent[0] = MobileAds.initialized);
        ActivityController<MainActivity> controller = Main.start();
        // False here shows that ads had not started when posted work first ran after onCreate.
        assertFalse(beforeConsent[0]);
        MainActivity main = controller.get();
        // After idling, consent has been handled, ads are initialized and the banner is the
        // container's first child.
        assertTrue(main.adsInitialized.get());
        assertTrue(MobileAds.initialized);
        assertSame(main.bannerAd, main.bannerContainer.getChildAt(0));
        // 400 dp wide: round(400 / 320 * 50) = 63, under the cap of 90.
        assertEquals(400, main.bannerAd.adSize.width);
        assertEquals(63, main.bannerAd.adSize.height);
        // The banner uses an anchored adaptive size.
        assertTrue(main.bannerAd.adSize.anchoredAdaptive);

        // Opening a setting screen pauses the banner, and the activity's own pause and resume set
        // it running again.
        main.openSetting("setting");
        assertTrue(main.bannerAd.paused);
        controller.pause().resume();
        assertFalse(main.bannerAd.paused);
    }
}
