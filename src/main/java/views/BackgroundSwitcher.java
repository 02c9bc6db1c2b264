package views;

import android.view.View;
import android.view.ViewGroup;

import transition.TransitionManager;

/**
 * Switches the island's background: the change around it animates through TransitionManager's
 * default transition.
 */
public final class BackgroundSwitcher {
    private BackgroundSwitcher() {
    }

    public static void switchTo(View view, int drawableId) {
        // Begun before the background changes so the transition captures it; a view that is not a
        // ViewGroup throws ClassCastException.
        TransitionManager.beginTransition((ViewGroup) view, null);
        view.setBackground(view.getContext().getDrawable(drawableId));
    }
}
