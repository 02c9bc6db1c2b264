/*
 * Checks two small helpers: the press-scale effect that ViewAnimator adds to a view, and
 * TimeFormatter's clock-style text for a duration in milliseconds.
 */
package islandsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import anim.ViewAnimator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.TimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class IslandHelpersTest {

    /**
     * Sends one touch with the given action at point (1, 1), then advances the main looper by 500
     * ms so any posted scale animation has finished before the test reads the view.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pressShrinksViewAndReleaseRestoresIt() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The test relies on this call making touches change the view's scale; the click listener
        // itself does nothing.
        ViewAnimator.of(view).setOnClickListener(v -> { });
        touch(view, MotionEvent.ACTION_DOWN);
        assertTrue(view.getScaleX() < 1f);
        touch(view, MotionEvent.ACTION_UP);
        assertEquals(1f, view.getScaleX(), 0f);
        assertEquals(1f, view.getScaleY(), 0f);
    }

    @Test
    public void formatShowsHoursOnlyFromOneHour() {
        // 65 000 ms is 1 min 5 s and gives "1:05" with two-digit seconds; 3 725 000 ms is 1 h 2
        // min 5 s, where the hour field appears.
        assertEquals("1:05", TimeFormatter.format(65_000L));
        assertEquals("1:02:05", TimeFormatter.format(3_725_000L));
    }
}
