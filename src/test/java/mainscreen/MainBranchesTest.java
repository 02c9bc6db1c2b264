/*
 * Covers branches of MainActivity: the notification-listener cache, matching of accessibility ids,
 * banner size bands and view-model scope. Each test starts from Main.reset on a 400 dp wide, 800
 * dp high mdpi screen, which the banner test changes partway through.
 */
package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import androidx.lifecycle.ViewModelProvider;

import com.syrerio.dynamicisland16.MainActivity;

import compat.NotificationListenerCache;
import config.IslandSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class MainBranchesTest {
    @Before
    public void setUp() {
        Main.reset();
    }

    @Test
    public void listenerCacheParsesOnlyChangesAndKeepsTheLastSetWhenUnset() {
        MainActivity main = Main.start().get();
        // No listener granted yet, so the check fails.
        assertFalse(main.isNotificationListenerEnabled());
        Main.grantNotifications();
        assertTrue(main.isNotificationListenerEnabled());
        // Keeps the parsed set to show that an unchanged setting is not parsed again.
        Object parsed = NotificationListenerCache.cachedPackages;
        assertTrue(main.isNotificationListenerEnabled());
        assertSame(parsed, NotificationListenerCache.cachedPackages);
        // Clearing the setting leaves the last parsed set in effect, so the check still passes.
        Settings.Secure.putString(Main.app().getContentResolver(), "enabled_notification_listeners", null);
        assertTrue(main.isNotificationListenerEnabled());
    }

    @Test
    public void accessibilityMatchIsASubstringOfTheServiceId() {
        // The enabled id only contains the package name as a substring, which is enough for a
        // match.
        Main.grantAccessibility(Main.PKG + ".helper/.Other");
        assertTrue(MainActivity.isAccessibilityServiceEnabled(Main.app(), Main.PKG));
        Main.grantAccessibility("com.other/.Service");
        // An id without the package name does not match.
        assertFalse(MainActivity.isAccessibilityServiceEnabled(Main.app(), Main.PKG));
    }

    @Test
    public void bannerSizeBands() {
        MainActivity main = Main.start().get();
        // width dp -> height dp on an 800 dp screen (cap 90, floor 50)
        int[][] bands = {{700, 87}, {640, 81}, {600, 77}, {500, 68}, {300, 50}};
        for (int[] band : bands) {
            // Lays the container out at the band's width; at mdpi one pixel is one dp, so that
            // width is read as dp.
            main.bannerContainer.layout(0, 0, band[0], 10);
            main.loadBanner();
            // The width passes through unchanged, while the height follows the band table above.
            assertEquals(band[0], main.bannerAd.adSize.width);
            assertEquals(band[1], main.bannerAd.adSize.height);
        }
        // A 400 dp high screen caps the height at 15%: 60.
        RuntimeEnvironment.setQualifiers("w800dp-h400dp-mdpi");
        main.bannerContainer.layout(0, 0, 700, 10);
        main.loadBanner();
        // The new screen height limits the same 700 dp width to 60.
        assertEquals(60, main.bannerAd.adSize.height);
        // After six loads the container holds one child, so each load replaces the previous
        // banner.
        assertEquals(1, main.bannerContainer.getChildCount());
    }

    @Test
    public void viewModelIsKeptPerActivity() {
        MainActivity main = Main.start().get();
        Object first = new ViewModelProvider(main).get(IslandSettings.class);
        // A new provider on the same activity returns the same instance.
        assertSame(first, new ViewModelProvider(main).get(IslandSettings.class));
        MainActivity other = Main.start().get();
        // A second activity gets its own instance.
        assertNotSame(first, new ViewModelProvider(other).get(IslandSettings.class));
    }
}
