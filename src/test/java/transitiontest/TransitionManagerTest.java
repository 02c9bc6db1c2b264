/*
 * Drives transition.TransitionManager one frame at a time with the Choreographer paused, so
 * animations can be sampled part-way. A vertical LinearLayout holds three views: goes, comes
 * (hidden at first) and resized. Each test begins a transition, changes the layout and steps the
 * clock. The tests cover the default set's order (fade out, then bounds, then fade in), sets
 * played one after the other or together, retargeting a running change, a repeated begin, detached
 * roots and empty sets. Another test covers BackgroundSwitcher.switchTo growing a container.
 * Progress is checked through the static pendingRoots and getRunningTransitions.
 */
package transitiontest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syrerio.dynamicisland16.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import transition.ChangeBounds;
import transition.Fade;
import transition.TransitionManager;
import transition.TransitionSet;
import views.BackgroundSwitcher;

@RunWith(RobolectricTestRunner.class)
public class TransitionManagerTest {
    Activity activity;
    LinearLayout root;
    View goes, comes, resized;

    @Before
    public void setUp() {
        // Frames come only as the clock is stepped, so animations can be seen part-way.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        goes = add(100);
        comes = add(100);
        // comes starts GONE so that change() can fade it in.
        comes.setVisibility(View.GONE);
        resized = add(50);
        activity.setContentView(root);
        // Two frames let the first layout happen. A transition needs a laid-out root to have
        // starting bounds, and a root that is not laid out has its transition dropped, as the
        // detached-root test checks.
        step(20);
    }

    /**
     * Each view is 100 wide with the given height and stacks below the previous one. With goes
     * GONE and comes shown, resized's top is 0 + 100 = 100.
     */
    View add(int height) {
        View v = new View(activity);
        root.addView(v, new LinearLayout.LayoutParams(100, height));
        return v;
    }

    /**
     * Each pass advances 10 ms, so ms is rounded up to whole frames: step(20) runs two frames and
     * step(15) also runs two (t = 0, 10).
     */
    static void step(long ms) {
        // One frame per call
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Hides goes, shows comes and grows resized from 50 to 150, so one call gives a fade-out, a
     * fade-in and a bounds change.
     */
    void change() {
        goes.setVisibility(View.GONE);
        comes.setVisibility(View.VISIBLE);
        resized.getLayoutParams().height = 150;
        resized.requestLayout();
    }

    /**
     * True only strictly between 0 and 1, so a view at its start or end alpha does not count as
     * mid-fade.
     */
    static boolean between(float v) {
        return v > 0f && v < 1f;
    }

    /**
     * The list of transitions running on root. It is null if root never had one started, which the
     * detached-root test relies on.
     */
    ArrayList running() {
        return (ArrayList) TransitionManager.getRunningTransitions().get(root);
    }

    @Test
    public void defaultSetFadesOutThenMovesThenFadesIn() {
        // A null transition means the default set. At 200 ms goes is fading but still VISIBLE,
        // comes is at alpha 0 and resized is still 50. At 500 ms the height is between 50 and 150,
        // and at 800 ms comes is fading in. By then root has left pendingRoots and one transition,
        // the set, is running.
        TransitionManager.beginTransition(root, null);
        change();
        step(200);
        assertTrue(between(goes.getTransitionAlpha()));
        assertEquals(View.VISIBLE, goes.getVisibility());
        assertEquals(0f, comes.getTransitionAlpha(), 0f);
        assertEquals(50, resized.getHeight());
        step(300);
        assertTrue(resized.getHeight() > 50 && resized.getHeight() < 150);
        step(300);
        assertTrue(between(comes.getTransitionAlpha()));
        assertFalse(TransitionManager.pendingRoots.contains(root));
        assertEquals(1, running().size());

        step(1000);
        assertEquals(View.GONE, goes.getVisibility());
        assertEquals(1f, goes.getTransitionAlpha(), 0f);
        assertEquals(1f, comes.getTransitionAlpha(), 0f);
        assertEquals(150, resized.getHeight());
        assertFalse(TransitionManager.pendingRoots.contains(root));
        assertTrue(running().isEmpty());
    }

    void resize(int height) {
        resized.getLayoutParams().height = height;
        resized.requestLayout();
    }

    @Test
    public void changeWhileRunningMovesOnToItsLayout() {
        TransitionManager.beginTransition(root, new ChangeBounds());
        resize(150);
        step(150);
        assertFalse(TransitionManager.pendingRoots.contains(root));
        int mid = resized.getHeight();
        assertTrue(mid > 50 && mid < 150);

        // The second begin comes while the first bounds change is running. Twenty ms later the
        // height is still mid, so the new change starts from the current bounds without a jump. It
        // then moves toward 20 and ends with top 100 and height 20.
        TransitionManager.beginTransition(root, new ChangeBounds());
        resize(20);
        step(20);
        assertEquals(mid, resized.getHeight());
        step(100);
        assertTrue(resized.getHeight() > 20 && resized.getHeight() < mid);
        step(2000);
        assertEquals(100, resized.getTop());
        assertEquals(20, resized.getHeight());
    }

    @Test
    public void secondCallOnPendingRootDoesNothing() {
        TransitionManager.beginTransition(root, null);
        // The second begin on a root that is still pending is ignored. pendingRoots holds root
        // once, and what runs is the default TransitionSet from the first call, not this Fade.
        TransitionManager.beginTransition(root, new Fade(1));
        assertEquals(1, Collections.frequency(TransitionManager.pendingRoots, root));
        change();
        step(20);
        assertEquals(1, running().size());
        assertTrue(running().get(0) instanceof TransitionSet);
        step(2000);
    }

    /**
     * The first fade is added before the second. With playTogether false, the first must finish
     * before the second starts.
     */
    TransitionSet fades(boolean together) {
        TransitionSet set = new TransitionSet();
        set.addTransition(new Fade(2)).addTransition(new Fade(1));
        set.playTogether = together;
        return set;
    }

    @Test
    public void setOfTwoPlaysOneAfterTheOther() {
        TransitionManager.beginTransition(root, fades(false));
        change();
        step(200);
        // In sequence, at 200 ms goes is fading and comes has not begun. At 500 ms goes has ended
        // (alpha 1, GONE) while comes is mid-fade, and by 900 ms comes is done.
        assertTrue(between(goes.getTransitionAlpha()));
        assertEquals(0f, comes.getTransitionAlpha(), 0f);
        step(300);
        assertEquals(1f, goes.getTransitionAlpha(), 0f);
        assertEquals(View.GONE, goes.getVisibility());
        assertTrue(between(comes.getTransitionAlpha()));
        assertFalse(TransitionManager.pendingRoots.contains(root));
        step(400);
        assertEquals(1f, comes.getTransitionAlpha(), 0f);
        assertFalse(TransitionManager.pendingRoots.contains(root));
    }

    @Test
    public void setOfTwoPlaysTogether() {
        TransitionManager.beginTransition(root, fades(true));
        change();
        step(200);
        // Played together, both fades are mid-way at 200 ms and comes is done by 500 ms.
        assertTrue(between(goes.getTransitionAlpha()));
        assertTrue(between(comes.getTransitionAlpha()));
        step(300);
        assertEquals(1f, comes.getTransitionAlpha(), 0f);
        assertFalse(TransitionManager.pendingRoots.contains(root));
    }

    @Test
    public void switchToGrowsContainerWhenCardOpens() {
        FrameLayout container = new FrameLayout(activity);
        View collapsed = new View(activity);
        View card = new View(activity);
        card.setVisibility(View.GONE);
        container.addView(collapsed, new FrameLayout.LayoutParams(40, 20));
        container.addView(card, new FrameLayout.LayoutParams(80, 40));
        // -2 is WRAP_CONTENT, so the container's width follows whichever child is visible: 40
        // while collapsed, 80 with the card.
        activity.setContentView(container, new FrameLayout.LayoutParams(-2, -2));
        step(20);

        // As the island's listeners do: panels first, then the switch
        card.setVisibility(View.VISIBLE);
        collapsed.setVisibility(View.GONE);
        // switchTo is expected to set the background from the resource and begin a transition on
        // the container. The visibility swap just made then animates the width from 40 to 80
        // instead of jumping.
        BackgroundSwitcher.switchTo(container, R.drawable.pi_bg_expand);
        Drawable background = container.getBackground();
        assertEquals(R.drawable.pi_bg_expand, shadowOf(background).getCreatedFromResId());
        assertTrue(TransitionManager.pendingRoots.contains(container));
        step(200);
        assertTrue(container.getWidth() > 40 && container.getWidth() < 80);
        step(1000);
        assertEquals(80, container.getWidth());
        assertFalse(TransitionManager.pendingRoots.contains(container));
    }

    @Test
    public void rootDetachedOrNotLaidOutDropsTransition() {
        TransitionManager.beginTransition(root, null);
        // Replacing the content view detaches root, which must remove it from pendingRoots.
        // Stepping afterwards must not start anything, so no running list is ever made for root.
        activity.setContentView(new FrameLayout(activity));
        assertFalse(TransitionManager.pendingRoots.contains(root));
        step(100);
        assertNull(running());

        LinearLayout loose = new LinearLayout(activity);
        // A layout that was never attached is not added to pendingRoots at all.
        TransitionManager.beginTransition(loose, null);
        assertFalse(TransitionManager.pendingRoots.contains(loose));
    }

    @Test
    public void emptySetEndsAtOnce() {
        TransitionManager.beginTransition(root, new TransitionSet());
        // requestLayout forces a layout pass with no real change. An empty set must end at once,
        // leaving root not pending and its running list empty.
        root.requestLayout();
        step(50);
        assertFalse(TransitionManager.pendingRoots.contains(root));
        assertTrue(running().isEmpty());
    }
}
