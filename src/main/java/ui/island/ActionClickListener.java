/*
 * Handles a tap on a media action button: it gives haptic feedback and acts only while the shared
 * one-element armed flag is set. Acting means clearing the flag, stopping the controller at the
 * stored list index, firing a notification action's PendingIntent and removing that controller.
 * Because the flag is a shared array, clearing it is seen by every holder, and later taps do
 * nothing until other code re-arms it.
 */
package ui.island;

import android.app.PendingIntent;
import android.media.session.MediaController;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.List;

public final class ActionClickListener implements View.OnClickListener {

    public final boolean[] armed;
    public final List controllers;
    public final int index;
    public final int actionType;
    public final StatusBarNotification notification;

    public ActionClickListener(boolean[] flag, List list, int position, int type, StatusBarNotification sbn) {
        armed = flag;
        controllers = list;
        index = position;
        actionType = type;
        notification = sbn;
    }

    @Override
    public final void onClick(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        if (armed[0]) {
            armed[0] = false;
            ((MediaController) controllers.get(index)).getTransportControls().stop();
            try {
                (actionType != 2 ? actionType >= 5 ? notification.getNotification().actions[4].actionIntent : notification.getNotification().actions[3].actionIntent : notification.getNotification().actions[1].actionIntent).send();
                // The controller is removed only after the send succeeds; a cancelled intent is
                // logged and the controller stays in the list.
                controllers.remove(index);
            } catch (PendingIntent.CanceledException canceledException) {
                Log.d("Err", canceledException.toString());
            }
            if (armed[0]) {
                armed[0] = false;
                ((MediaController) controllers.get(index)).getTransportControls().stop();
                try {
                    if (actionType == 2) {
                        notification.getNotification().actions[1].actionIntent.send();
                    } else if (actionType < 5) {
                        if (actionType > 3) {
                            notification.getNotification().actions[3].actionIntent.send();
                        }
                    } else {
                        notification.getNotification().actions[4].actionIntent.send();
                    }
                    controllers.remove(index);
                } catch (PendingIntent.CanceledException canceledException) {
                    Log.d("Err", canceledException.toString());
                }
            }
        }
    }
}
