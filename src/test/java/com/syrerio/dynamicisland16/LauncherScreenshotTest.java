/*
 * Drives a full app launch under Robolectric and records what it shows. The test resolves the
 * launcher activity through the package manager, builds it, then polls the main looper for up to
 * 30 seconds until that activity has started another one, which must be MainActivity. It builds
 * MainActivity from that intent, walks the visible view tree to gather non-empty texts, requires
 * at least three, and draws the window into a bitmap saved as PNG to the path in the
 * screenshot.file property or a default under target/screenshots.
 */
package com.syrerio.dynamicisland16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Launches the manifest's launcher activity, follows it to MainActivity and writes a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherScreenshotTest {
    /**
     * Property name LaunchApp sets from its first argument; it is read only when the file is
     * saved.
     */
    public static final String OUTPUT_PROPERTY = "screenshot.file";

    @Test
    public void launchReachesMainActivity() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity for this package, which the next
        // assertion reports.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertNotNull("manifest has a launcher activity", launch);
        // The intent names its activity only by class name; asSubclass throws ClassCastException
        // if that class is not an Activity.
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so whatever it
        // schedules is queued by the time the loop starts.
        Activity start = Robolectric.buildActivity(cls, launch).setup().get();

        // The launch screen hands over from its own thread: wait for the activity it starts.
        Intent next = null;
        // Wall-clock deadline of 30 seconds; the loop ends as soon as a started activity is
        // recorded.
        long end = System.currentTimeMillis() + 30_000;
        while (next == null && System.currentTimeMillis() < end) {
            // Runs queued main-looper tasks, so work posted back from another thread can run
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(start).getNextStartedActivity();
            // A real sleep, not looper time: it gives the other thread time to post.
            if (next == null) Thread.sleep(20);
        }
        assertNotNull("the launch screen starts the next activity", next);
        // Only the class name is compared, so the handover intent may carry any action or extras.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is only recorded, not carried out, so MainActivity is built here from
        // it to receive the same extras.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("On screen: " + texts);
        assertTrue("MainActivity shows its rows", texts.size() >= 3);

        // createBitmap throws IllegalArgumentException if layout left either size at zero; the
        // qualifiers give a 720 by 1280 pixel screen (360 by 640 dp at 2x).
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty(OUTPUT_PROPERTY, "target/screenshots/launch.png"));
        // getAbsoluteFile first so a bare file name still has a parent; the false result of mkdirs
        // when the folders exist is ignored.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // Quality is ignored for lossless PNG; compress returns false when encoding fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + out.getAbsolutePath());
    }

    /**
     * Depth-first in child order, so texts come out in layout order; isShown is false when the
     * view or any ancestor is not VISIBLE, so a hidden subtree is skipped whole.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
