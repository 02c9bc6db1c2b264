/*
 * open and controller give each settings test a screen that has run through setup(), built the way
 * the app's own rows start it. controller first writes fixed values into the static fields that
 * the screens and tests read, so no test depends on what an earlier test left there.
 */
package settingsui;

import android.app.Activity;
import android.content.Intent;

import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;
import com.syrerio.dynamicisland16.Service_Pop.EdgesSettingLocalService;
import com.syrerio.dynamicisland16.Ui.SettingAppNotifiActivity;

import config.IslandSettings;
import prefs.IslandComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens a settings screen as MainActivity's rows do, with the shared statics back at their start. */
final class Screens {
    /**
     * Returns only the activity. Tests that must drive later lifecycle steps, such as destroy, use
     * controller.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return controller(screen).get();
    }

    static <T extends Activity> ActivityController<T> controller(Class<T> screen) {
        // These values are what the tests expect to start from. Offset 0 and the seconds label "5"
        // are checked directly, and rotate off with battery and media on means one click flips
        // each switch.
        IslandSettings.offsetY = 0;
        IslandSettings.displaySeconds = 5;
        IslandSettings.rotateEnabled = false;
        IslandSettings.batteryEnabled = IslandSettings.mediaEnabled = true;
        // Both are cleared so that no preview or island window from an earlier test is seen. A
        // test that needs the island builds the service itself.
        EdgesSettingLocalService.windowManager = null;
        DynamicIslandWindow.rootView = null;
        MainActivity.isRunning = false;
        // A new IslandComponent is made on each open. Tests that write prefs through
        // MainActivity.appPrefs after opening therefore write to the instance the screen uses.
        MainActivity.appPrefs = new IslandComponent(RuntimeEnvironment.getApplication(), 7);
        SettingAppNotifiActivity.selectAll = true;
        // Tests reuse this intent via getIntent() to open a second screen in the same state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
