/*
 * Lets the user scrub media with a seek bar: touching pauses the controller, progress changes are
 * recorded, and release seeks there. The position and tracking flags are shared one-element
 * arrays, so other code sees them.
 */
package ui.island;

import android.media.session.MediaController;
import android.widget.SeekBar;

import java.util.List;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final double[] position;
    public final boolean[] tracking;
    public final List controllers;
    public final int index;

    public SeekBarListener(double[] positionHolder, boolean[] trackingFlag, List list, int controllerIndex) {
        position = positionHolder;
        tracking = trackingFlag;
        controllers = list;
        index = controllerIndex;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Every change is recorded, whether or not the user made it.
        position[0] = (long) progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
        tracking[0] = true;
        // Starts from where the bar stands, so a touch with no progress change seeks back there.
        position[0] = seekbar.getProgress();
        ((MediaController) controllers.get(index)).getTransportControls().pause();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        tracking[0] = false;
        ((MediaController) controllers.get(index)).getTransportControls().seekTo(((long) position[0]) * 1000L);
    }
}
