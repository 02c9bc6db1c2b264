/*
 * Each main-screen test calls reset first, because the values it writes live in static fields that
 * outlast a single test. The grant helpers set consent through the platform's own stores: the
 * secure setting for notification listeners, the shadow accessibility manager, the overlay flag
 * and runtime permissions. start then takes MainActivity through its full launch and idles the
 * looper, so assertions see the state after posted work.
 */
package mainscreen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import com.google.android.gms.ads.MobileAds;
import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

import compat.NotificationListenerCache;
import config.IslandSettings;
import manager.AdManager;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/** Puts the shared statics back at their start and grants the island's permissions. */
final class Main {
    /**
     * Package name from which the component ids checked by the activity are built.
     */
    static final String PKG = "com.syrerio.dynamicisland16";

    static void reset() {
        AdManager.instance = null;
        MobileAds.initialized = false;
        NotificationListenerCache.cachedValue = null;
        // Both cache fields are reset so a setting parsed in one test is not reused by the next.
        NotificationListenerCache.cachedPackages = new HashSet<>();
        DynamicIslandWindow.rootView = null;
        DynamicIslandWindow.windowManager = null;
        IslandSettings.offsetY = 0;
        // A 5 s display time and both features on are the start values the tests assume.
        IslandSettings.displaySeconds = 5;
        IslandSettings.rotateEnabled = false;
        IslandSettings.batteryEnabled = IslandSettings.mediaEnabled = true;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantNotifications() {
        // Writes the listener as package/class into the secure setting that lists enabled
        // notification listeners.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                PKG + "/" + PKG + ".Service_App.NotifycationDynamicReceive");
    }

    static void grantAccessibility(String id) {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // setComponentName is not public, so it is called through reflection to give the info the
        // id being granted.
        ReflectionHelpers.callInstanceMethod(info, "setComponentName",
                ReflectionHelpers.ClassParameter.from(ComponentName.class, ComponentName.unflattenFromString(id)));
        // Replaces the whole enabled list, so a later grant drops the previous one.
        shadowOf((AccessibilityManager) app().getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    static void grantAll() {
        grantNotifications();
        ShadowSettings.setCanDrawOverlays(true);
        grantAccessibility(PKG + "/.Service_Pop.DynamicIslandWindow");
        // Bluetooth connect is granted as well, so the activity has nothing left to request.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs posted work and layout passes. */
    static void idle() {
        // Advances the main looper's clock by 100 ms, so tasks delayed by up to that much also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
