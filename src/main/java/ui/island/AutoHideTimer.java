/*
 * Counts up once per second over a very long countdown, showing the shared seconds counter as a
 * time on the call text.
 */
package ui.island;

import android.os.CountDownTimer;

import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

import util.TimeFormatter;

public final class AutoHideTimer extends CountDownTimer {

    public final int[] seconds;

    public AutoHideTimer(int[] counter) {
        super(999999999L, 1000L);
        seconds = counter;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The counter is shown before it is incremented, so the first tick shows its starting
        // value.
        DynamicIslandWindow.callTimeText.setText(TimeFormatter.format((long) seconds[0] * 1000L));
        int counter[] = seconds;
        counter[0] = counter[0] + 1;
    }
}
