/*
 * Tests the screen that sets the island's vertical offset. Its seek bar drives a preview service,
 * EdgesSettingLocalService, whose overlayParams.y follows the bar when it is released. Save copies
 * the offset into IslandSettings.offsetY and appends a row to databaseHelper's island positions.
 * Back keeps nothing. Opening the screen starts the preview, and destroying it stops the preview.
 */
package settingsui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Service_Pop.EdgesSettingLocalService;
import com.syrerio.dynamicisland16.Ui.SettingLocalActivity;

import config.IslandSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PositionScreenTest {
    /**
     * Moves the bar to y, then calls onStopTrackingTouch by hand, because setProgress does not
     * call it. The screen only acts on the offset at release.
     */
    private static void release(SettingLocalActivity screen, int y) {
        SeekBar bar = screen.findViewById(R.id.settings_offset_seekbar);
        bar.setProgress(y);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void previewMovesWhenTheBarIsReleased() {
        SettingLocalActivity screen = Screens.open(SettingLocalActivity.class);
        // The screen has already asked for the preview service. That intent is taken and the
        // service is created, so its overlayParams exist when the bar is released.
        ServiceController<EdgesSettingLocalService> preview = Robolectric.buildService(EdgesSettingLocalService.class, shadowOf(screen).getNextStartedService()).create();
        release(screen, 40);
        // The preview follows at once (y 40), but IslandSettings.offsetY stays at the 0 set by
        // Screens until Save is pressed.
        assertEquals(40, EdgesSettingLocalService.overlayParams.y);
        assertEquals(0, IslandSettings.offsetY);
        // Once the preview is gone the bar still works.
        preview.destroy();
        release(screen, 50);
        assertEquals(50, screen.offsetY);
    }

    @Test
    public void saveKeepsTheOffsetAndReturns() {
        SettingLocalActivity screen = Screens.open(SettingLocalActivity.class);
        release(screen, 40);
        screen.findViewById(R.id.settings_local_save).performClick();
        assertEquals(40, IslandSettings.offsetY);
        assertEquals("40", screen.databaseHelper.getIslandPositions().get(0).value);
        assertTrue(screen.isFinishing());
        // Opened again, a touch that does not move the bar keeps the saved offset.
        SettingLocalActivity again = Robolectric.buildActivity(SettingLocalActivity.class, screen.getIntent()).setup().get();
        SeekBar bar = again.findViewById(R.id.settings_offset_seekbar);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(40, again.offsetY);
    }

    @Test
    public void backKeepsNothing() {
        SettingLocalActivity screen = Screens.open(SettingLocalActivity.class);
        release(screen, 40);
        screen.findViewById(R.id.settings_local_back).performClick();
        // After back, offsetY is still 0 and no position row was written, even though the bar was
        // released at 40.
        assertEquals(0, IslandSettings.offsetY);
        assertTrue(screen.databaseHelper.getIslandPositions().isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachSaveAppendsARowKeyedByTheRowCount() {
        SettingLocalActivity screen = Screens.open(SettingLocalActivity.class);
        // Two saves with the offset unchanged append two rows rather than updating one. Their
        // keys, "0" then "1", are the row count before each insert.
        screen.findViewById(R.id.settings_local_save).performClick();
        screen.findViewById(R.id.settings_local_save).performClick();
        assertEquals("0", screen.databaseHelper.getIslandPositions().get(0).key);
        assertEquals("1", screen.databaseHelper.getIslandPositions().get(1).key);
    }

    @Test
    public void screenStartsThePreviewAndStopsItWhenClosed() {
        String preview = EdgesSettingLocalService.class.getName();
        // controller is used instead of open so the test can call destroy. The preview is matched
        // by class name, both when started at setup and when stopped at destroy.
        ActivityController<SettingLocalActivity> screen = Screens.controller(SettingLocalActivity.class);
        assertEquals(preview, shadowOf(screen.get()).getNextStartedService().getComponent().getClassName());
        screen.destroy();
        assertEquals(preview, shadowOf(screen.get()).getNextStoppedService().getComponent().getClassName());
    }
}
