/*
 * Shows elapsed time against a fixed duration each second, on the date text and on the seek bar in
 * whole seconds.
 */
package ui.island;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

import util.TimeFormatter;

public final class ProgressCountDownTimer extends CountDownTimer {

    public final long duration;

    public ProgressCountDownTimer(long millisInFuture, long duration) {
        super(millisInFuture, 1000L);
        this.duration = duration;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        TextView textview = DynamicIslandWindow.dateText;
        long total = duration;
        textview.setText(TimeFormatter.format(total - millisUntilFinished));
        // Elapsed time is duration minus remaining time: a duration of 60000 with 45000 left gives
        // 15000 ms, shown as progress 15.
        DynamicIslandWindow.volumeSeekBar.setProgress((int) (total - millisUntilFinished) / 1000);
    }
}
