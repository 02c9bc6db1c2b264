/*
 * Shared setup for the island tests. DynamicIslandWindow keeps its views, receivers, timers and
 * counters in static fields, so setUp clears them and the IslandSettings flags before every test,
 * stores com.chat and com.phone as notification apps, builds and connects the window service, then
 * builds the notification listener. Tests feed notifications through post(), which gives each a
 * new id, and read results through the small view helpers; session() registers a media controller
 * whose binder calls are logged in calls.
 */
package island;

import static com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ImageView;

import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.Service_App.BatteryDynamicService;
import com.syrerio.dynamicisland16.Service_App.NotifycationDynamicReceive;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

import config.IslandSettings;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import prefs.IslandComponent;
import storage.LocalStore;

/** Sets up the island service and the notification listener as Android does; the island's state is static. */
abstract class IslandTestBase {
    Application app;
    DynamicIslandWindow service;
    NotifycationDynamicReceive listener;
    /**
     * Method names that reached a session binder, seekTo with its position; cleared only by tests
     * themselves.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * System UI package; its notifications are told apart by tag.
     */
    static final String SYS = "com.android.systemui";
    /**
     * Id counter; JUnit makes a new instance per test, so ids start at 1 in each test.
     */
    private int id;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static fields outlive a test, so leftovers would leak into the next one.
        batteryReceiver = null; bluetoothReceiver = null; audioReceiver = null;
        notificationTimer = chargingTimer = categoryTimer = null;
        mediaTimer = callTimer = idleTimer = null;
        currentNotification = null;
        lastMediaPackage = "";
        batteryLevel = 0;
        MainActivity.isRunning = false;
        BatteryDynamicService.isRunning = BatteryDynamicService.timeoutReached = false;
        // Five seconds: the value behind the idle(5) checks, and twice it for the charging card.
        IslandSettings.displaySeconds = 5;
        IslandSettings.batteryEnabled = true;
        IslandSettings.rotateEnabled = false;
        IslandSettings.chargingShown = IslandSettings.mediaShown = false;
        IslandSettings.mediaEnabled = true;
        // Only these two packages are opted in; the routing test relies on com.other being absent.
        new LocalStore(app).addNotificationApp("com.chat");
        new LocalStore(app).addNotificationApp("com.phone");
        // Connected before the listener is built, so the window's static views exist before any
        // notification arrives.
        connect(0);
        listener = Robolectric.buildService(NotifycationDynamicReceive.class).create().get();
    }

    void connect(int start) {
        // commit writes synchronously, so the start value is stored before the service is created;
        // IslandWindowTest expects 0 to add the window and 1 not to.
        app.getSharedPreferences(IslandComponent.PREFS_NAME, 0).edit().putInt("start", start).commit();
        service = Robolectric.buildService(DynamicIslandWindow.class).create().get();
        // Robolectric does not bind accessibility services, so the connection callback is called
        // by hand.
        service.onServiceConnected();
    }

    static void idle(int seconds) {
        // Advances the paused main looper by that much virtual time, running each task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static int res(ImageView view) {
        return res(view.getDrawable());
    }

    static int background() {
        return res(islandContainer.getBackground());
    }

    /**
     * Checks only the view's own flag, unlike isShown, which also needs every ancestor visible and
     * attached; a view inside a hidden card still counts here.
     */
    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    PendingIntent broadcast(String action) {
        // Request code 0 with one Intent per name, so different names give distinct
        // PendingIntents.
        return PendingIntent.getBroadcast(app, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
    }

    /** Title, text, content intent "open", and one action per name that broadcasts that name. */
    Notification.Builder note(String channel, String category, String... actions) {
        Notification.Builder builder = new Notification.Builder(app, channel)
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Title").setContentText("Text")
                .setCategory(category)
                .setContentIntent(PendingIntent.getActivity(app, 0, new Intent("open"), PendingIntent.FLAG_IMMUTABLE));
        for (String action : actions) {
            // Each action broadcasts its own label, so sentBroadcasts() tells which slot was
            // tapped.
            builder.addAction(new Notification.Action.Builder(null, action, broadcast(action)).build());
        }
        return builder;
    }

    StatusBarNotification sbn(String pkg, String tag, Notification.Builder builder) {
        // Same pkg and opPkg, uid and pid 0, post time now; ++id makes repeated posts distinct
        // notifications.
        return new StatusBarNotification(pkg, pkg, ++id, tag, 0, 0, builder.build(), Process.myUserHandle(), null, System.currentTimeMillis());
    }

    StatusBarNotification post(String pkg, String tag, Notification.Builder builder) {
        StatusBarNotification sbn = sbn(pkg, tag, builder);
        listener.onNotificationPosted(sbn);
        return sbn;
    }

    List<String> sentBroadcasts() {
        // Every broadcast sent so far in this test, in order, as action names.
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    /** An active session of pkg; the player is another program, so the controller records its calls. */
    MediaController session(String pkg, int state, long position, long duration) {
        // A real local session only supplies a token; the controller built on it is then pointed
        // at a proxy.
        MediaController controller = new MediaController(app, new MediaSession(app, pkg).getSessionToken());
        // Every call through mSessionBinder is logged instead of reaching a session, seekTo with
        // its last argument, the position; each method returns null.
        ReflectionHelpers.setField(controller, "mSessionBinder", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.media.session.ISessionController")},
                (proxy, method, args) -> {
                    calls.add(method.getName().equals("seekTo") ? "seekTo " + args[args.length - 1] : method.getName());
                    return null;
                }));
        shadowOf(controller).setPackageName(pkg);
        // State, position and duration are set on the shadow, so the island reads these values.
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(state, position, 1f).build());
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putLong(MediaMetadata.METADATA_KEY_DURATION, duration).build());
        // Registered with the listener's MediaSessionManager so it is listed among active
        // sessions.
        shadowOf(listener.getSystemService(MediaSessionManager.class)).addController(controller);
        return controller;
    }
}
