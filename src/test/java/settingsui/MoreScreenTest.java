/*
 * Tests the screen of extra island settings: three feature switches, the show-island switch, the
 * display-seconds seek bar, the store link and the controls' starting state. Every test opens the
 * screen through Screens, which puts the static flags and MainActivity.appPrefs back to known
 * values. The show() helper reads the stored "show" int from those prefs. Several tests also check
 * the rows that each control appends through databaseHelper.
 */
package settingsui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;
import com.syrerio.dynamicisland16.Ui.SettingMoreActivity;

import config.IslandSettings;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {
    /**
     * Gives 0 when "show" has never been stored.
     */
    private static int show() {
        return ((SharedPreferences) MainActivity.appPrefs.preferences).getInt("show", 0);
    }

    @Test
    public void eachSwitchSetsItsFlagAndAppendsItsRow() {
        SettingMoreActivity screen = Screens.open(SettingMoreActivity.class);
        // Screens starts with rotate off and battery and media on, so one click each leaves rotate
        // true and the other two false. Each switch appends its new value to its own list: A for
        // rotate, B for battery, C for media.
        screen.rotateSwitch.performClick();
        screen.batterySwitch.performClick();
        screen.mediaSwitch.performClick();
        assertTrue(IslandSettings.rotateEnabled && !IslandSettings.batteryEnabled && !IslandSettings.mediaEnabled);
        assertEquals(Arrays.asList("true"), screen.databaseHelper.getBooleanFlagsA());
        assertEquals(Arrays.asList("false"), screen.databaseHelper.getBooleanFlagsB());
        assertEquals(Arrays.asList("false"), screen.databaseHelper.getBooleanFlagsC());
        // A second rotate click appends "false" after the earlier "true" rather than replacing it,
        // so the list keeps every change in order.
        screen.rotateSwitch.performClick();
        assertFalse(IslandSettings.rotateEnabled);
        assertEquals(Arrays.asList("true", "false"), screen.databaseHelper.getBooleanFlagsA());
    }

    @Test
    public void showIslandFlipsShowAndThePillFollows() {
        SettingMoreActivity screen = Screens.open(SettingMoreActivity.class);
        ((SharedPreferences.Editor) MainActivity.appPrefs.editor).putInt("start", 0).commit();
        // The island service is created, and onServiceConnected is called directly so that
        // DynamicIslandWindow.pillContainer exists for the checks below.
        Robolectric.buildService(DynamicIslandWindow.class).create().get().onServiceConnected();
        View showSwitch = screen.findViewById(R.id.settings_show_switch);
        // Flipping from the default 0 to 1 is expected to hide the pill and write "false" into
        // type_edges. Flipping back to 0 shows the pill again, so a stored value of 1 means
        // hidden.
        showSwitch.performClick();
        assertEquals(1, show());
        assertEquals(View.GONE, DynamicIslandWindow.pillContainer.getVisibility());
        assertEquals("false", DatabaseUtils.stringForQuery(screen.databaseHelper.getReadableDatabase(), "SELECT type_edges FROM data_setting_dynamic", null));
        showSwitch.performClick();
        assertEquals(0, show());
        assertEquals(View.VISIBLE, DynamicIslandWindow.pillContainer.getVisibility());
    }

    @Test
    public void showIslandWithoutTheIslandOnlyFlipsShow() {
        SettingMoreActivity screen = Screens.open(SettingMoreActivity.class);
        // Screens nulls DynamicIslandWindow.rootView and no service is built here. The click must
        // only change "show" and must not fail for lack of an island.
        screen.findViewById(R.id.settings_show_switch).performClick();
        assertEquals(1, show());
    }

    @Test
    public void secondsBarSetsDisplaySecondsAndItsLabel() {
        SettingMoreActivity screen = Screens.open(SettingMoreActivity.class);
        SeekBar bar = screen.findViewById(R.id.settings_time_seekbar);
        // setProgress alone is expected to update IslandSettings.displaySeconds at once. The label
        // keeps the "5" set by Screens until the bar is released.
        bar.setProgress(9);
        assertEquals(9, IslandSettings.displaySeconds);
        assertEquals("5", screen.timeText.getText().toString());
        // A programmatic setProgress never calls onStopTrackingTouch, so the registered listener
        // is called by hand. Only this release updates the label and appends one "9" row.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("9", screen.timeText.getText().toString());
        assertEquals(Arrays.asList("9"), screen.databaseHelper.getIntegerValues());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        SettingMoreActivity screen = Screens.open(SettingMoreActivity.class);
        screen.findViewById(R.id.settings_more_apps).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        // assertEquals on the whole flag set means FLAG_ACTIVITY_NEW_TASK must be the only flag on
        // the intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags());
    }

    @Test
    public void controlsStartFromWhatIsStoredAndBackCloses() {
        // The first screen is opened only so that Screens resets the statics and gives an intent.
        // The stored values are changed afterwards, then a second screen is built with the same
        // intent so that its setup reads them.
        SettingMoreActivity first = Screens.open(SettingMoreActivity.class);
        ((SharedPreferences.Editor) MainActivity.appPrefs.editor).putInt("show", 1).commit();
        IslandSettings.rotateEnabled = true;
        IslandSettings.batteryEnabled = false;
        IslandSettings.displaySeconds = 7;
        SettingMoreActivity screen = Robolectric.buildActivity(SettingMoreActivity.class, first.getIntent()).setup().get();
        // With "show" stored as 1 the show switch starts unchecked, which matches 1 meaning the
        // island is hidden.
        assertFalse(((Switch) screen.findViewById(R.id.settings_show_switch)).isChecked());
        assertTrue(screen.rotateSwitch.isChecked());
        assertFalse(screen.batterySwitch.isChecked());
        assertEquals("7", screen.timeText.getText().toString());
        screen.findViewById(R.id.settings_more_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
