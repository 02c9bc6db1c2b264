/*
 * Tests the screen for choosing which apps give island notifications, under Robolectric. Before
 * each test a launchable app labelled Mail is registered with the package manager, so it shows up
 * in IslandSettings.appList. Each test opens the screen through Screens.open and finds Mail's
 * RecyclerView row by its index in that list. The tests check that the label and tick match what
 * LocalStore holds, that ticks and select-all write through to databaseHelper's notification apps,
 * and that back finishes the screen.
 */
package settingsui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Ui.SettingAppNotifiActivity;

import config.IslandSettings;
import java.util.Arrays;
import model.AppInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class AppsScreenTest {
    private static final String MAIL = "com.example.mail";

    @Before
    public void installLauncherApp() {
        // The package manager shadow gives this ResolveInfo back only for a query with the same
        // launcher action and category as the intent built below.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = MAIL;
        info.activityInfo.name = MAIL + ".Inbox";
        // nonLocalizedLabel gives the label text without any resource lookup, which is why the
        // first test can expect exactly "Mail".
        info.nonLocalizedLabel = "Mail";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    private static CheckBox mailBox() {
        return mailRow().findViewById(R.id.settings_app_check);
    }

    /**
     * The main looper is idled first so that posted work, such as loading the list and binding
     * rows, is done before rows are searched. The row is taken at adapter position i, which
     * assumes appList order is adapter order. If that row is not laid out,
     * findViewHolderForAdapterPosition gives null and the lookup throws NullPointerException.
     */
    private static View mailRow() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < IslandSettings.appList.size(); i++) {
            if (((AppInfo) IslandSettings.appList.get(i)).packageName.equals(MAIL)) {
                return SettingAppNotifiActivity.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Reached when no entry in appList has Mail's package, for example if the launcher query
        // did not return the registered app.
        throw new AssertionError("Mail is not listed");
    }

    @Test
    public void listShowsLaunchableAppsWithTheirTicks() {
        // Mail is stored before the screen opens, so a checked box can only come from the stored
        // state read when the row is bound.
        new LocalStore(RuntimeEnvironment.getApplication()).addNotificationApp(MAIL);
        Screens.open(SettingAppNotifiActivity.class);
        assertEquals("Mail", ((TextView) mailRow().findViewById(R.id.settings_app_label)).getText().toString());
        assertTrue(mailBox().isChecked());
    }

    @Test
    public void aTickAddsOrRemovesOneApp() {
        SettingAppNotifiActivity screen = Screens.open(SettingAppNotifiActivity.class);
        View box = mailBox();
        // The first click must add exactly one entry and the second must remove it. The expected
        // list [MAIL] also rules out a duplicate entry.
        box.performClick();
        assertEquals(Arrays.asList(MAIL), screen.databaseHelper.getNotificationApps());
        box.performClick();
        assertTrue(screen.databaseHelper.getNotificationApps().isEmpty());
    }

    @Test
    public void selectAllStoresEveryAppThenClearsThem() {
        SettingAppNotifiActivity screen = Screens.open(SettingAppNotifiActivity.class);
        View select = screen.findViewById(R.id.settings_apps_select);
        // Screens.controller sets SettingAppNotifiActivity.selectAll to true before opening. This
        // first click is therefore expected to store every listed app, so the stored count equals
        // appList's size. The second click clears them all and unticks the row.
        select.performClick();
        assertEquals(IslandSettings.appList.size(), screen.databaseHelper.getNotificationApps().size());
        assertTrue(mailBox().isChecked());
        select.performClick();
        assertTrue(screen.databaseHelper.getNotificationApps().isEmpty());
        assertFalse(mailBox().isChecked());
    }

    @Test
    public void backClosesTheList() {
        SettingAppNotifiActivity screen = Screens.open(SettingAppNotifiActivity.class);
        screen.findViewById(R.id.settings_apps_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
