/*
 * Turns a tap into one media transport command on the controller at index in the shared list:
 * previous for action 0, a play/pause toggle for 1, next for any other value. Every tap gives
 * haptic feedback. A command is sent only while guard[0] is true, and sending clears it, so
 * listeners sharing one guard array allow a single command until other code sets it again.
 */
package ui.island;

import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.List;
import java.util.Objects;

public final class MediaControlClickListener implements View.OnClickListener {
    public final int action;
    public final boolean[] guard;
    public final List controllers;
    public final int index;

    public MediaControlClickListener(boolean[] guard, List controllers, int index, int action) {
        this.action = action;
        this.guard = guard;
        this.controllers = controllers;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (guard[0]) {
                    guard[0] = false;
                    ((MediaController) controllers.get(index)).getTransportControls().skipToPrevious();
                }
                break;

            case 1:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (guard[0]) {
                    // With no playback state, or a state that is neither playing nor paused,
                    // nothing is sent, yet the guard is still cleared below.
                    if (((MediaController) controllers.get(index)).getPlaybackState() != null) {
                        if (Objects.requireNonNull(((MediaController) controllers.get(index)).getPlaybackState()).getState() == PlaybackState.STATE_PLAYING) {
                            ((MediaController) controllers.get(index)).getTransportControls().pause();
                        } else if (Objects.requireNonNull(((MediaController) controllers.get(index)).getPlaybackState()).getState() == PlaybackState.STATE_PAUSED) {
                            ((MediaController) controllers.get(index)).getTransportControls().play();
                        }
                    }
                    guard[0] = false;
                }
                break;

            default:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (guard[0]) {
                    ((MediaController) controllers.get(index)).getTransportControls().skipToNext();
                    guard[0] = false;
                }
                break;
        }
    }
}
