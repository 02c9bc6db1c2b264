/*
 * Maps a tap to one response for the held status-bar notification, chosen by the action code fixed
 * at construction. Every code but 5 either opens the notification's content intent through a panel
 * view's context or sends one of its action buttons' pending intents. Some codes also hide panels
 * or remove the notification through DynamicIslandWindow's static views and methods. Send and
 * start failures are logged under the tag "Err" and not rethrown.
 */
package ui.island;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

import views.BackgroundSwitcher;

public final class NotificationClickListener implements View.OnClickListener {
    public final int action;
    public final StatusBarNotification notification;

    public NotificationClickListener(StatusBarNotification notification, int action) {
        this.action = action;
        this.notification = notification;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // With no content intent this code does nothing beyond the haptic feedback.
                if (notification.getNotification().contentIntent != null) {
                    IntentSender intent = notification.getNotification().contentIntent.getIntentSender();

                    // An open popup panel is hidden first. The background returns to lv_bg_expand
                    // only if no notification, extra or detail panel is still visible; otherwise
                    // pi_bg_expand is used.
                    if (DynamicIslandWindow.popupPanel.getVisibility() == View.VISIBLE) {
                        DynamicIslandWindow.popupPanel.setVisibility(View.GONE);

                        if (!(DynamicIslandWindow.notificationPanel.getVisibility() == View.VISIBLE || DynamicIslandWindow.extraPanel.getVisibility() == View.VISIBLE || DynamicIslandWindow.detailPanel.getVisibility() == View.VISIBLE))
                            BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.lv_bg_expand);
                        else BackgroundSwitcher.switchTo(DynamicIslandWindow.islandContainer, R.drawable.pi_bg_expand);
                    }

                    try {
                        // The popup panel's context is used here whether or not the panel was just
                        // hidden.
                        DynamicIslandWindow.popupPanel.getContext().startIntentSender(intent, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        Log.d("Err", e.toString());
                    }
                }
                break;

            case 1:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                try {
                    // Sends the second action button, so the notification must carry at least two
                    // actions; a shorter array throws an index error that is not caught here.
                    notification.getNotification().actions[1].actionIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    Log.d("Err", e.toString());
                }
                break;

            case 2:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Opens the content intent without changing panel visibility or removing the
                // notification; code 4 does the same and then removes it.
                if (notification.getNotification().contentIntent != null) {
                    IntentSender intent = notification.getNotification().contentIntent.getIntentSender();
                    try {
                        DynamicIslandWindow.notificationPanel.getContext().startIntentSender(intent, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        Log.d("Err", e.toString());
                    }
                }
                break;

            case 3:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                try {
                    // Sends the first action button, as the default case does, but with haptic
                    // feedback.
                    notification.getNotification().actions[0].actionIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    Log.d("Err", e.toString());
                }
                break;

            case 4:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (notification.getNotification().contentIntent != null) {
                    IntentSender intent = notification.getNotification().contentIntent.getIntentSender();
                    try {
                        DynamicIslandWindow.notificationPanel.getContext().startIntentSender(intent, null, 0, 0, 0);
                        // Removal comes after the start call inside the try, so a notification
                        // whose intent fails to start stays in the window.
                        DynamicIslandWindow.removeNotification(notification);
                    } catch (IntentSender.SendIntentException e) {
                        Log.d("Err", e.toString());
                    }
                }
                break;

            case 5:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Returns from the notification panel to the collapsed view and drops the
                // notification without opening anything; the background is set directly rather
                // than through BackgroundSwitcher.
                DynamicIslandWindow.collapsedView.setVisibility(View.VISIBLE);
                DynamicIslandWindow.notificationPanel.setVisibility(View.GONE);
                DynamicIslandWindow.islandContainer.setBackground(DynamicIslandWindow.islandContainer.getContext().getDrawable(R.drawable.lv_bg_expand));
                DynamicIslandWindow.removeNotification(notification);
                break;

            case 6:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Semantic actions exist from API 28; below that, actions 6 to 9 send their slot's
                // action straight away.
                if (Build.VERSION.SDK_INT >= 28) {
                    // Codes 6 to 9 each check action slot code minus 6, e.g. code 8 checks
                    // actions[2]. An action whose semantic action is 1 opens the content intent
                    // instead, and returns with no effect if there is none; any other value sends
                    // the action's own intent.
                    if (notification.getNotification().actions[0].getSemanticAction() == 1) {
                        if (notification.getNotification().contentIntent == null) {
                            return;
                        }
                        IntentSender intent = notification.getNotification().contentIntent.getIntentSender();
                        try {
                            DynamicIslandWindow.notificationPanel.getContext().startIntentSender(intent, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            Log.d("Err", e.toString());
                        }
                    } else {
                        try {
                            notification.getNotification().actions[0].actionIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            Log.d("Err", e.toString());
                        }
                    }
                } else {
                    try {
                        notification.getNotification().actions[0].actionIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.d("Err", e.toString());
                    }
                }
                break;

            case 7:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (Build.VERSION.SDK_INT >= 28) {
                    // Same as code 6, for the second action slot.
                    if (notification.getNotification().actions[1].getSemanticAction() == 1) {
                        if (notification.getNotification().contentIntent == null) {
                            return;
                        }
                        IntentSender intent = notification.getNotification().contentIntent.getIntentSender();
                        try {
                            DynamicIslandWindow.notificationPanel.getContext().startIntentSender(intent, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            Log.d("Err", e.toString());
                        }
                    } else {
                        try {
                            notification.getNotification().actions[1].actionIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            Log.d("Err", e.toString());
                        }
                    }
                } else {
                    try {
                        notification.getNotification().actions[1].actionIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.d("Err", e.toString());
                    }
                }
                break;

            case 8:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (Build.VERSION.SDK_INT >= 28) {
                    // Same as code 6, for the third slot, so at least three actions are needed.
                    if (notification.getNotification().actions[2].getSemanticAction() == 1) {
                        if (notification.getNotification().contentIntent == null) {
                            return;
                        }
                        IntentSender intent = notification.getNotification().contentIntent.getIntentSender();
                        try {
                            DynamicIslandWindow.notificationPanel.getContext().startIntentSender(intent, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            Log.d("Err", e.toString());
                        }
                    } else {
                        try {
                            notification.getNotification().actions[2].actionIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            Log.d("Err", e.toString());
                        }
                    }
                } else {
                    try {
                        notification.getNotification().actions[2].actionIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.d("Err", e.toString());
                    }
                }
                break;

            case 9:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (Build.VERSION.SDK_INT >= 28) {
                    // Same as code 6, for the fourth slot; fewer than four actions throws an index
                    // error that is not caught here.
                    if (notification.getNotification().actions[3].getSemanticAction() == 1) {
                        if (notification.getNotification().contentIntent == null) {
                            return;
                        }
                        IntentSender intent = notification.getNotification().contentIntent.getIntentSender();
                        try {
                            DynamicIslandWindow.notificationPanel.getContext().startIntentSender(intent, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            Log.d("Err", e.toString());
                        }
                    } else {
                        try {
                            notification.getNotification().actions[3].actionIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            Log.d("Err", e.toString());
                        }
                    }
                } else {
                    try {
                        notification.getNotification().actions[3].actionIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.d("Err", e.toString());
                    }
                }
                break;

            case 10:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (notification.getNotification().contentIntent != null) {
                    IntentSender intent = notification.getNotification().contentIntent.getIntentSender();
                    try {
                        // Opens the content intent through the extra panel's context without
                        // changing any panel visibility.
                        DynamicIslandWindow.extraPanel.getContext().startIntentSender(intent, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        Log.d("Err", e.toString());
                    }

                }
                break;

            default:
                // Codes without a case send the first action with no haptic feedback, unlike every
                // numbered case.
                try {
                    notification.getNotification().actions[0].actionIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    Log.d("Err", e.toString());
                }
                break;
        }
    }
}
