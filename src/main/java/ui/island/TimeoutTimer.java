/*
 * Runs one of several island-window actions when a countdown ends, chosen by mode. Modes 0 to 4
 * have their own branches, and any other value takes the default. Mode 0 hides the cover and
 * footer and clears the idle timer. Modes 1 and 2 flag the timeout on the battery service and
 * collapse the island, and mode 3 hides both icons. Mode 4 and the default adjust panels and
 * relayout only while the notification panel is gone and the root view is shown.
 */
package ui.island;

import android.os.CountDownTimer;
import android.util.Log;

import com.syrerio.dynamicisland16.Service_App.BatteryDynamicService;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

import common.ImageHelper;

public final class TimeoutTimer extends CountDownTimer {

    public final int mode;

    public TimeoutTimer(long millisInFuture, long countDownInterval, int mode) {
        super(millisInFuture, countDownInterval);
        this.mode = mode;
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 0:
                // Visibility 8 is View.GONE and 0 is View.VISIBLE throughout this class.
                DynamicIslandWindow.coverFour.setVisibility(8);
                DynamicIslandWindow.footerText.setVisibility(8);
                // Clearing the static reference lets other code see that no idle timer is pending.
                DynamicIslandWindow.idleTimer = null;
                break;
            case 1:
                BatteryDynamicService.timeoutReached = true;
                DynamicIslandWindow.collapseIsland();
                break;
            case 2:
                BatteryDynamicService.timeoutReached = true;
                DynamicIslandWindow.collapseIsland();
                break;
            case 3:
                DynamicIslandWindow.smallIcon.setVisibility(8);
                DynamicIslandWindow.largeIcon.setVisibility(8);
                break;
            case 4:
                // The isShown check keeps updateViewLayout from running while the root view isn't
                // showing.
                if (DynamicIslandWindow.notificationPanel.getVisibility() == 8 && DynamicIslandWindow.rootView.isShown()) {
                    DynamicIslandWindow.smallIcon.setVisibility(8);
                    DynamicIslandWindow.largeIcon.setVisibility(8);
                    DynamicIslandWindow.collapsedView.setVisibility(0);
                    if (DynamicIslandWindow.notificationPanel.getVisibility() == 0) {
                        DynamicIslandWindow.notificationPanel.setVisibility(8);
                        if (DynamicIslandWindow.popupPanel.getVisibility() == 0 || DynamicIslandWindow.extraPanel.getVisibility() == 0 || DynamicIslandWindow.detailPanel.getVisibility() == 0) {
                            ImageHelper.setBackground(DynamicIslandWindow.islandContainer, 0x7f070092);
                        } else {
                            ImageHelper.setBackground(DynamicIslandWindow.islandContainer, 0x7f070091);
                        }
                    }
                    // Re-applies the window parameters so the window manager redraws the island
                    // with its new visibility.
                    DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                }
                break;
            default:
                if (DynamicIslandWindow.notificationPanel.getVisibility() == 8 && DynamicIslandWindow.rootView.isShown()) {
                    if (DynamicIslandWindow.extraPanel.getVisibility() == 0) {
                        DynamicIslandWindow.extraPanel.setVisibility(8);
                        DynamicIslandWindow.collapsedView.setVisibility(0);
                        ImageHelper.setBackground(DynamicIslandWindow.islandContainer, 0x7f070091);
                    }
                    // The category timer is cancelled and cleared, so it cannot fire after the
                    // island has returned to its collapsed view.
                    if (DynamicIslandWindow.categoryTimer != null) {
                        DynamicIslandWindow.categoryTimer.cancel();
                        DynamicIslandWindow.categoryTimer = null;
                    }
                    DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                }
                break;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Only modes 1 and 2 do anything per tick, logging the remaining milliseconds.
        switch (mode) {
            case 0:
                break;
            case 1:
                Log.d("TestTime", "" + millisUntilFinished);
                break;
            case 2:
                Log.d("TestTime", "" + millisUntilFinished);
                break;
            default:
                return;
        }
    }
}
