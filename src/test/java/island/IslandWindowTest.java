/*
 * Checks the island window itself rather than notification routing: whether the overlay is added,
 * how rotation hides it, how tapping cards swaps them with the collapsed view and switches the
 * container background, how battery levels map to icons and colours, and when the charging, banner
 * and notification timers close their cards. It calls the window's static showBatteryLevel and
 * showCategoryBanner directly, alongside posts from IslandTestBase, and measures time by idling
 * the main looper.
 */
package island;

import static com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow.*;
import static org.junit.Assert.*;

import android.content.res.Configuration;

import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Service_App.BatteryDynamicService;

import config.IslandSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The overlay window, its cards, the battery row and the timers that close them. */
@RunWith(RobolectricTestRunner.class)
public class IslandWindowTest extends IslandTestBase {

    @Test
    public void windowIsAddedOnlyWhileStartIsZero() {
        // setUp connects with start 0, so the window is attached and no card is open.
        assertTrue(rootView.isShown());
        assertFalse(shown(notificationPanel) || shown(popupPanel)
                || shown(extraPanel) || shown(detailPanel));
        MainActivity.isRunning = false;
        // Reconnecting with start 1 must leave the window detached and set MainActivity.isRunning.
        connect(1);
        assertFalse(rootView.isShown());
        assertTrue(MainActivity.isRunning);
    }

    @Test
    public void rotationHidesIslandInLandscapeOnlyWhenRotateEnabled() {
        // Landscape hides the island only while rotateEnabled is set; portrait shows it again.
        Configuration config = new Configuration();
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(config);
        assertTrue(rootView.isShown());
        IslandSettings.rotateEnabled = true;
        service.onConfigurationChanged(config);
        assertFalse(rootView.isShown());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        service.onConfigurationChanged(config);
        assertTrue(rootView.isShown());
    }

    @Test
    public void cardTapsOpenAndCloseCardsAndSwitchBackground() {
        post("com.chat", null, note("c", null));
        largeIcon.performClick();
        assertTrue(shown(notificationPanel));
        assertFalse(shown(collapsedView));
        assertEquals(R.drawable.pi_bg_expand, background());
        notificationPanel.performClick();
        assertFalse(shown(notificationPanel));
        assertTrue(shown(collapsedView));
        assertEquals(R.drawable.lv_bg_expand, background());

        showBatteryLevel(50);
        chargingContainer.performClick();
        assertTrue(shown(detailPanel));
        assertEquals(R.drawable.pi_bg_expand, background());
        detailPanel.performClick();
        assertFalse(shown(detailPanel));
        assertEquals(R.drawable.lv_bg_expand, background());

        // A HEALTH banner takes the health Bluetooth icon; closing it by tap also drops its timer.
        showCategoryBanner("Bluetooth on", "HEALTH", "Phone");
        assertEquals(R.drawable.island_bt_health, res(categoryIcon));
        assertEquals(R.drawable.pi_bg_expand, background());
        extraPanel.performClick();
        assertFalse(shown(extraPanel));
        assertNull(categoryTimer);
        assertEquals(R.drawable.lv_bg_expand, background());
    }

    @Test
    public void batteryBandsPickIconAndColour() {
        // Rows are level, icon and text colour: 5 and 25 danger, 50 and 75 neutral, 100 and above
        // charging; 120 still reads 120%, the text is not clamped.
        int[][] bands = {{5, R.drawable.battery_0, R.color.dangerColor}, {25, R.drawable.battery_20, R.color.dangerColor},
                {50, R.drawable.battery_50, R.color.multiButtonColor}, {75, R.drawable.battery_full, R.color.multiButtonColor},
                {100, R.drawable.battery_charging, R.color.backgroundColorPrimary}, {120, R.drawable.battery_charging, R.color.backgroundColorPrimary}};
        for (int[] band : bands) {
            showBatteryLevel(band[0]);
            assertEquals(band[0] + "%", batteryText.getText().toString());
            assertEquals(band[1], res(batteryIcon));
            assertEquals(app.getColor(band[2]), batteryText.getCurrentTextColor());
        }
        // The same bands, read from system UI's charging notification.
        for (int[] band : bands) {
            // Each charging post reads batteryLevel for the same mapping.
            batteryLevel = band[0];
            post(SYS, "charging_state", note("c", null));
            assertEquals(band[1], res(batteryIcon));
            assertEquals(app.getColor(band[2]), batteryText.getCurrentTextColor());
        }
    }

    @Test
    public void batteryDisabledShowsNothing() {
        // With battery off, neither path shows the card or starts a timer.
        IslandSettings.batteryEnabled = false;
        showBatteryLevel(50);
        post(SYS, "charging_state", note("c", null));
        assertFalse(shown(chargingContainer));
        assertNull(chargingTimer);
    }

    @Test
    public void chargingTimerRunsTwiceDisplayTimeThenCollapses() {
        // With displaySeconds 5 the charging card lasts 10 s: shown at 9 s, gone by 11 s, since
        // the update at 9 s does not restart the count.
        showBatteryLevel(60);
        idle(9);
        assertTrue(shown(chargingContainer));
        // Repeated levels do not extend the timer.
        showBatteryLevel(61);
        idle(2);
        assertTrue(BatteryDynamicService.timeoutReached);
        assertFalse(shown(chargingContainer) || shown(chargingLabel));
        assertNull(chargingTimer);
    }

    @Test
    public void bannerTimerClosesBannerAndUnknownClassGetsDefaultIcon() {
        // An empty class falls back to the generic device icon, and the banner closes after
        // displaySeconds.
        showCategoryBanner("Bluetooth off", "", "Phone");
        assertEquals(R.drawable.island_bt_device, res(categoryIcon));
        assertFalse(shown(collapsedView));
        idle(5);
        assertFalse(shown(extraPanel));
        assertTrue(shown(collapsedView));
        assertNull(categoryTimer);
        assertEquals(R.drawable.lv_bg_expand, background());
    }

    @Test
    public void notificationTimerLeavesOpenCardAlone() {
        // The notification timer leaves an open card alone: at 6 s, past displaySeconds, card and
        // icon remain.
        post("com.chat", null, note("c", null));
        largeIcon.performClick();
        idle(6);
        assertTrue(shown(notificationPanel));
        assertTrue(shown(smallIcon));
    }
}
