/*
 * Switches which part of the island is shown when a view is tapped, by the action code fixed at
 * construction. It works only on DynamicIslandWindow's static views and timers. Opening codes 2,
 * 5, 7 and 8 hide the collapsed view and the competing panels, show one panel and set
 * pi_bg_expand. Closing codes show the collapsed view again and set lv_bg_expand, except that
 * codes 3 and 4 keep pi_bg_expand while another panel stays open. Every code, even one without a
 * case, gives haptic feedback.
 */
package ui.island;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

import views.BackgroundSwitcher;

public final class VisibilityClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 10 have cases, and any other value falls to the default.
     */
    public final int action;

    public VisibilityClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Acts only when the panel is gone, and cancels and nulls any pending
                // notificationTimer first. Unlike code 7, it leaves the extra, popup and detail
                // panels as they are.
                if (DynamicIslandWindow.notificationPanel.getVisibility() == View.GONE) {
                    if (DynamicIslandWindow.notificationTimer != null) {
                        DynamicIslandWindow.notificationTimer.cancel();
                        DynamicIslandWindow.notificationTimer = null;
                    }
                    DynamicIslandWindow.notificationPanel.setVisibility(View.VISIBLE);
                    DynamicIslandWindow.collapsedView.setVisibility(View.GONE);
                    BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.pi_bg_expand);
                }
                break;

            case 1:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Hides the notification panel and the extra container, not extraPanel. It always
                // sets lv_bg_expand without checking the popup or detail panel.
                DynamicIslandWindow.notificationPanel.setVisibility(View.GONE);
                DynamicIslandWindow.notificationPanel.setVisibility(View.GONE);
                DynamicIslandWindow.extraContainer.setVisibility(View.GONE);
                DynamicIslandWindow.collapsedView.setVisibility(View.VISIBLE);
                BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.lv_bg_expand);
                break;

            case 2:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Opens the popup from any state other than visible and hides every other panel,
                // so only the popup is shown.
                if (DynamicIslandWindow.popupPanel.getVisibility() != View.VISIBLE) {
                    DynamicIslandWindow.collapsedView.setVisibility(View.GONE);
                    DynamicIslandWindow.popupPanel.setVisibility(View.VISIBLE);
                    if (DynamicIslandWindow.notificationPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.notificationPanel.setVisibility(View.GONE);
                    }
                    if (DynamicIslandWindow.extraPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.extraPanel.setVisibility(View.GONE);
                    }
                    if (DynamicIslandWindow.detailPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.detailPanel.setVisibility(View.GONE);
                    }
                    BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.pi_bg_expand);
                }
                break;

            case 3:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Codes 3 and 4 behave alike. Each hides the popup, shows the collapsed view and
                // picks the background by whether the notification, extra or detail panel is still
                // visible, e.g. with the detail panel open pi_bg_expand is kept.
                DynamicIslandWindow.popupPanel.setVisibility(View.GONE);
                DynamicIslandWindow.collapsedView.setVisibility(View.VISIBLE);
                if (DynamicIslandWindow.notificationPanel.getVisibility() != View.VISIBLE && DynamicIslandWindow.extraPanel.getVisibility() != View.VISIBLE && DynamicIslandWindow.detailPanel.getVisibility() != View.VISIBLE) {
                    BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.lv_bg_expand);
                } else {
                    BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.pi_bg_expand);
                }
                break;

            case 4:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                DynamicIslandWindow.popupPanel.setVisibility(View.GONE);
                DynamicIslandWindow.collapsedView.setVisibility(View.VISIBLE);
                if (DynamicIslandWindow.notificationPanel.getVisibility() != View.VISIBLE && DynamicIslandWindow.extraPanel.getVisibility() != View.VISIBLE && DynamicIslandWindow.detailPanel.getVisibility() != View.VISIBLE) {
                    BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.lv_bg_expand);
                } else {
                    BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.pi_bg_expand);
                }
                break;

            case 5:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Codes 5 and 8 open the detail panel the same way, only from the gone state,
                // after hiding the other three panels.
                if (DynamicIslandWindow.detailPanel.getVisibility() == View.GONE) {
                    if (DynamicIslandWindow.notificationPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.notificationPanel.setVisibility(View.GONE);
                    }
                    if (DynamicIslandWindow.extraPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.extraPanel.setVisibility(View.GONE);
                    }
                    if (DynamicIslandWindow.popupPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.popupPanel.setVisibility(View.GONE);
                    }
                    DynamicIslandWindow.collapsedView.setVisibility(View.GONE);
                    DynamicIslandWindow.detailPanel.setVisibility(View.VISIBLE);
                    BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.pi_bg_expand);
                }
                break;

            case 6:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Codes 6 and 9 close the detail panel and set lv_bg_expand without checking the
                // other panels.
                DynamicIslandWindow.detailPanel.setVisibility(View.GONE);
                DynamicIslandWindow.collapsedView.setVisibility(View.VISIBLE);
                BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.lv_bg_expand);
                break;

            case 7:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Opens the notification panel alone, as code 2 does for the popup, but leaves
                // notificationTimer untouched, unlike code 0.
                if (DynamicIslandWindow.notificationPanel.getVisibility() == View.GONE) {
                    if (DynamicIslandWindow.extraPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.extraPanel.setVisibility(View.GONE);
                    }
                    if (DynamicIslandWindow.popupPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.popupPanel.setVisibility(View.GONE);
                    }
                    if (DynamicIslandWindow.detailPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.detailPanel.setVisibility(View.GONE);
                    }
                    DynamicIslandWindow.collapsedView.setVisibility(View.GONE);
                    DynamicIslandWindow.notificationPanel.setVisibility(View.VISIBLE);
                    BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.pi_bg_expand);
                }
                break;

            case 8:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DynamicIslandWindow.detailPanel.getVisibility() == View.GONE) {
                    if (DynamicIslandWindow.notificationPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.notificationPanel.setVisibility(View.GONE);
                    }
                    if (DynamicIslandWindow.extraPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.extraPanel.setVisibility(View.GONE);
                    }
                    if (DynamicIslandWindow.popupPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.popupPanel.setVisibility(View.GONE);
                    }
                    DynamicIslandWindow.collapsedView.setVisibility(View.GONE);
                    DynamicIslandWindow.detailPanel.setVisibility(View.VISIBLE);
                    BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.pi_bg_expand);
                }
                break;

            case 9:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                DynamicIslandWindow.detailPanel.setVisibility(View.GONE);
                DynamicIslandWindow.collapsedView.setVisibility(View.VISIBLE);
                BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.lv_bg_expand);
                break;

            case 10:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                DynamicIslandWindow.extraPanel.setVisibility(View.GONE);
                DynamicIslandWindow.collapsedView.setVisibility(View.VISIBLE);
                BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.lv_bg_expand);
                // Closing the extra panel also cancels and clears categoryTimer when one is set; a
                // null timer is skipped.
                if (DynamicIslandWindow.categoryTimer != null) {
                    DynamicIslandWindow.categoryTimer.cancel();
                    DynamicIslandWindow.categoryTimer = null;
                }
                break;

            default:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                break;
        }
    }
}
