package ui.island;

import android.accessibilityservice.AccessibilityService;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.view.View;

/**
 * Click listener of the island. Mode 1: target is the accessibility service and the tap opens the
 * notification shade. Mode 2: target is a MediaController and the tap toggles play/pause.
 */
public final class QuickActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public QuickActionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // The target must match the mode or the cast throws ClassCastException; any other mode
        // does nothing.
        switch (mode) {
            case 1:
                ((AccessibilityService) target).performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case 2:
                MediaController controller = (MediaController) target;
                // Only STATE_PLAYING pauses; every other state, buffering and stopped included,
                // sends play.
                if (controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                    controller.getTransportControls().pause();
                } else {
                    controller.getTransportControls().play();
                }
                break;
        }
    }
}
