/*
 * Mirrors system notifications into the floating island by writing directly into the public static
 * views, timers and flags of DynamicIslandWindow, then pushing the changed layout through its
 * windowManager. Posting and removal branch the same way, so a tag or category handled in one
 * method needs a matching branch in the other, or its views stay visible after the notification
 * goes. The media and progress branches also fetch the active media sessions visible to this
 * listener component and hand the chosen MediaController to click and seek-bar listeners. Both
 * callbacks do nothing unless MainActivity.isRunning is true, and many branches also require the
 * overlay root view to be on screen.
 */
package com.syrerio.dynamicisland16.Service_App;

import common.ImageHelper;

import util.TimeFormatter;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import storage.LocalStore;

import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;

import config.IslandSettings;

import ui.island.ActionClickListener;
import ui.island.AutoHideTimer;
import ui.island.MediaControlClickListener;
import ui.island.NotificationClickListener;
import ui.island.ProgressCountDownTimer;
import ui.island.QuickActionClickListener;
import ui.island.SeekBarListener;
import ui.island.TimeoutTimer;
import ui.island.VisibilityClickListener;

import anim.ViewAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Listens for posted and removed status bar notifications and mirrors them into the static views
 * of DynamicIslandWindow. Both callbacks route the same way. First, packages whose name contains
 * "systemui" are matched by notification tag. Otherwise the notification category is mapped to a
 * local code, and anything unmatched goes to showNotification, when its app is ticked on the app
 * list screen, or to removeNotification.
 */
public class NotifycationDynamicReceive extends NotificationListenerService {

    /**
     * Called for each newly posted notification and again whenever a posted one is updated, so
     * every branch must tolerate running repeatedly for the same notification. It rebuilds views
     * rather than assuming a fresh state, and it replaces any timer it finds before starting a new
     * one.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        // The superclass call comes first and has no effect on routing; everything below depends
        // only on the StatusBarNotification passed in and the static state of DynamicIslandWindow.
        super.onNotificationPosted(sbn);
        // The whole method is skipped while MainActivity.isRunning is false, so notifications
        // posted in that time are never replayed once it turns true.
        if (MainActivity.isRunning) {
            // A null package name means the notification is dropped without any view change.
            if (sbn.getPackageName() != null) {
                // This is a substring match, so any package whose name merely contains "systemui"
                // takes this tag-based path and never reaches the category routing or the app list
                // check below.
                if (sbn.getPackageName().contains("systemui")) {
                    // The switch on a String would throw on null, so system notifications without
                    // a tag are ignored here.
                    if (sbn.getTag() != null) {
                        // Only three tags are recognised: "Flashlight", "charging_state" and
                        // "low_battery". Any other tag falls out of the switch with no effect.
                        String str = sbn.getTag();
                        switch (str) {
                            case "Flashlight":
                                // Views are touched only while the overlay is on screen, so a
                                // flashlight notification posted while it is hidden leaves the
                                // icon in whatever state it had before.
                                if (DynamicIslandWindow.rootView.isShown()) {
                                    // When the notification carries a small icon, that icon is
                                    // loaded with the view's own context and tinted with the
                                    // notification's accent color. Without one, a bundled
                                    // flashlight drawable is used untinted.
                                    if (sbn.getNotification().getSmallIcon() != null) {
                                        DynamicIslandWindow.flashlightIcon.setImageDrawable(sbn.getNotification().getSmallIcon().loadDrawable(DynamicIslandWindow.flashlightIcon.getContext()));
                                        int color = sbn.getNotification().color;
                                        DynamicIslandWindow.flashlightIcon.setColorFilter(color);
                                    } else {
                                        DynamicIslandWindow.flashlightIcon.setImageDrawable(DynamicIslandWindow.flashlightIcon.getContext().getDrawable(R.drawable.flashlight_alt_black));
                                    }
                                    // The button always gets the same bundled drawable, whichever
                                    // icon path was taken above.
                                    DynamicIslandWindow.flashlightButton.setImageDrawable(DynamicIslandWindow.flashlightButton.getContext().getDrawable(R.drawable.icon_left_right_24px));
                                    // The icon toggles visibility through listener code 11. The
                                    // button gets a NotificationClickListener that keeps a
                                    // reference to this exact sbn, so it acts on the notification
                                    // as it was when last posted.
                                    ViewAnimator.of(DynamicIslandWindow.flashlightIcon).setOnClickListener(new VisibilityClickListener(11));
                                    DynamicIslandWindow.flashlightButton.setOnClickListener(new NotificationClickListener(sbn, 11));
                                    DynamicIslandWindow.flashlightIcon.setVisibility(View.VISIBLE);
                                    DynamicIslandWindow.flashlightButton.setVisibility(View.VISIBLE);
                                    // The visibility changes above are only reflected on screen
                                    // after the overlay's layout is pushed again with the shared
                                    // window parameters.
                                    DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                                }
                                break;
                            case "charging_state":
                                // The charging display is skipped entirely while
                                // BatteryDynamicService.isRunning is true, so this branch and that
                                // service never both write the charging views.
                                if (BatteryDynamicService.isRunning == false) {
                                    // This if has no braces, so its body is the whole
                                    // batteryEnabled block below. Both conditions must hold before
                                    // any charging view changes.
                                    if(DynamicIslandWindow.rootView.isShown())
                                    if (IslandSettings.batteryEnabled) {
                                        // The flag is set before any view work, so it reads true
                                        // even if a later call in this block throws.
                                        IslandSettings.chargingShown=true;
                                        // Title and text are read as raw extras and converted with
                                        // String.valueOf, so CharSequence values, including styled
                                        // text, become plain strings.
                                        String string = "";
                                        if (sbn.getNotification().extras.get("android.title") != null) {
                                            string = String.valueOf(sbn.getNotification().extras.get("android.title"));
                                        }
                                        if (!string.isEmpty()) {
                                            // Only the part before the first "(" is kept. For a
                                            // title of "Charging (fast)" the split gives "Charging
                                            // " with its trailing space. A title that starts with
                                            // "(" becomes empty.
                                            if (string.contains("(")) {
                                                TextView textView = DynamicIslandWindow.chargingLabel;
                                                String modifiedNumString = string.split("\\(")[0];
                                                textView.setText(modifiedNumString);
                                            } else {
                                                DynamicIslandWindow.chargingLabel.setText(string);
                                            }
                                            // Selecting the label lets a marquee ellipsize setting
                                            // scroll long titles. With an empty title the previous
                                            // label text and selection stay as they were.
                                            DynamicIslandWindow.chargingLabel.setSelected(true);
                                        }
                                        String string02 = "";
                                        if (sbn.getNotification().extras.get("android.text") != null) {
                                            string02 = String.valueOf(sbn.getNotification().extras.get("android.text"));
                                        }
                                        // An absent or empty text hides the second line
                                        // completely, rather than showing a blank row.
                                        if (string02.isEmpty()) {
                                            DynamicIslandWindow.chargingText.setVisibility(View.GONE);
                                        } else {
                                            DynamicIslandWindow.chargingText.setVisibility(View.VISIBLE);
                                            DynamicIslandWindow.chargingText.setText(string02);
                                        }
                                        // The level is bucketed into five icon and color pairs: at
                                        // most 5, 6 to 25, 26 to 50, 51 to 75 and 76 to 100. For
                                        // example, level 30 picks battery_50 with
                                        // multiButtonColor, and level 20 picks battery_20 with
                                        // dangerColor. Negative levels fall into the first bucket.
                                        // A level above 100 matches none, so the icon and color
                                        // stay unchanged while the text still shows the number.
                                        if (DynamicIslandWindow.batteryLevel <= 5) {
                                            ImageHelper.setDrawable(DynamicIslandWindow.batteryIcon, R.drawable.battery_0);
                                            DynamicIslandWindow.batteryText.setTextColor(DynamicIslandWindow.batteryText.getContext().getColor(R.color.dangerColor));
                                        } else if (DynamicIslandWindow.batteryLevel <= 25 && DynamicIslandWindow.batteryLevel > 5) {
                                            DynamicIslandWindow.batteryText.setTextColor(DynamicIslandWindow.batteryText.getContext().getColor(R.color.dangerColor));
                                            ImageHelper.setDrawable(DynamicIslandWindow.batteryIcon, R.drawable.battery_20);
                                        } else if (DynamicIslandWindow.batteryLevel <= 50 && DynamicIslandWindow.batteryLevel > 25) {
                                            ImageHelper.setDrawable(DynamicIslandWindow.batteryIcon, R.drawable.battery_50);
                                            DynamicIslandWindow.batteryText.setTextColor(DynamicIslandWindow.batteryText.getContext().getColor(R.color.multiButtonColor));
                                        } else if (DynamicIslandWindow.batteryLevel <= 75 && DynamicIslandWindow.batteryLevel > 50) {
                                            ImageHelper.setDrawable(DynamicIslandWindow.batteryIcon, R.drawable.battery_full);
                                            DynamicIslandWindow.batteryText.setTextColor(DynamicIslandWindow.batteryText.getContext().getColor(R.color.multiButtonColor));
                                        } else if (DynamicIslandWindow.batteryLevel <= 100 && DynamicIslandWindow.batteryLevel > 75) {
                                            ImageHelper.setDrawable(DynamicIslandWindow.batteryIcon, R.drawable.battery_charging);
                                            DynamicIslandWindow.batteryText.setTextColor(DynamicIslandWindow.batteryText.getContext().getColor(R.color.backgroundColorPrimary));
                                        }
                                        // The percentage comes from
                                        // DynamicIslandWindow.batteryLevel, which is not read from
                                        // this notification, so it shows whatever value was stored
                                        // there last.
                                        DynamicIslandWindow.batteryText.setText(DynamicIslandWindow.batteryLevel + "%");
                                        DynamicIslandWindow.batteryText.setVisibility(View.VISIBLE);
                                        // The charging label and container are only revealed while
                                        // the detail panel is GONE, so an open detail panel is not
                                        // covered. Their text is updated either way.
                                        if(DynamicIslandWindow.detailPanel.getVisibility()==View.GONE) {
                                            DynamicIslandWindow.chargingLabel.setVisibility(View.VISIBLE);
                                            DynamicIslandWindow.chargingContainer.setVisibility(View.VISIBLE);
                                        }
                                        // The container and detail panel get listener codes 5 and
                                        // 6 through ViewAnimator wrappers. These listeners are
                                        // replaced on every charging post.
                                        ViewAnimator.of(DynamicIslandWindow.chargingContainer).setOnClickListener(new VisibilityClickListener(5));
                                        ViewAnimator.of(DynamicIslandWindow.detailPanel).setOnClickListener(new VisibilityClickListener(6));
                                        // The timer is created only when none exists, so repeated
                                        // charging updates do not restart the countdown. The
                                        // duration is displaySeconds times 1000 as a long, for
                                        // example 5 seconds giving 5000 ms, ticking every 1000 ms
                                        // with code 1.
                                        if (DynamicIslandWindow.chargingTimer == null) {
                                            DynamicIslandWindow.chargingTimer = new TimeoutTimer(IslandSettings.displaySeconds * 1000L, 1000, 1).start();
                                        }
                                        // This is the only branch that checks windowManager for
                                        // null before pushing the layout.
                                        if (DynamicIslandWindow.windowManager != null) {
                                            DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                                        }
                                    }
                                }
                                break;
                            case "low_battery":
                                // Unlike the other system tags, this one checks rootView for null
                                // before asking whether it is shown.
                                if (DynamicIslandWindow.rootView != null && DynamicIslandWindow.rootView.isShown()) {
                                    // The notification is stored as
                                    // DynamicIslandWindow.currentNotification before any view
                                    // change, so code elsewhere that reads that field sees this
                                    // low battery notice.
                                    DynamicIslandWindow.currentNotification = sbn;
                                    // Icons are refreshed only when the notification panel is
                                    // collapsed. While it is expanded the existing icons stay, but
                                    // the title and text below are still overwritten.
                                    if(DynamicIslandWindow.notificationPanel.getVisibility()==View.GONE){
                                        if (sbn.getNotification().getSmallIcon() != null) {
                                            DynamicIslandWindow.smallIcon.setImageDrawable(sbn.getNotification().getSmallIcon().loadDrawable(DynamicIslandWindow.smallIcon.getContext()));
                                            int color = sbn.getNotification().color;
                                            DynamicIslandWindow.smallIcon.setColorFilter(color);
                                        } else {
                                            ImageHelper.setDrawable(DynamicIslandWindow.smallIcon,R.drawable.icon_round_notifications_24px);
                                        }
                                        ImageHelper.setDrawable(DynamicIslandWindow.largeIcon,R.drawable.icon_explore_24px);
                                        DynamicIslandWindow.smallIcon.setVisibility(View.VISIBLE);
                                        DynamicIslandWindow.largeIcon.setVisibility(View.VISIBLE);
                                    }

                                    // Hides the extra container, the reply row and input, and the
                                    // three action labels, so only title and text remain for this
                                    // notification, which offers no actions or reply here.
                                    DynamicIslandWindow.extraContainer.setVisibility(View.GONE);
                                    DynamicIslandWindow.panelReplyRow.setVisibility(View.GONE);
                                    DynamicIslandWindow.actionOneText.setVisibility(View.GONE);
                                    DynamicIslandWindow.actionTwoText.setVisibility(View.GONE);
                                    DynamicIslandWindow.actionThreeText.setVisibility(View.GONE);
                                    DynamicIslandWindow.panelReplyInput.setVisibility(View.GONE);
                                    // Each icon gets a prepared ViewAnimator, and all of them
                                    // share one listener with code 0, so tapping either icon has
                                    // the same effect.
                                    View[] views = {DynamicIslandWindow.largeIcon, DynamicIslandWindow.smallIcon};
                                    List<ViewAnimator> animators = new ArrayList<>();
                                    for (View view : views) {
                                        ViewAnimator animator = ViewAnimator.of(view);
                                        animator.prepare();
                                        animators.add(animator);
                                    }
                                    VisibilityClickListener iconClickListener = new VisibilityClickListener(0);
                                    for (ViewAnimator animator : animators) {
                                        animator.setOnClickListener(iconClickListener);
                                    }
                                    // Title and text are replaced only when the extra exists. A
                                    // missing extra leaves the previous notification's text
                                    // visible in the panel.
                                    if (sbn.getNotification().extras.get("android.title") != null) {
                                        DynamicIslandWindow.titleView.setText(String.valueOf(sbn.getNotification().extras.get("android.title")));
                                    }
                                    if (sbn.getNotification().extras.get("android.text") != null) {
                                        DynamicIslandWindow.contentText.setText(String.valueOf(sbn.getNotification().extras.get("android.text")));
                                    }
                                    ViewAnimator.of(DynamicIslandWindow.notificationPanel).setOnClickListener(new VisibilityClickListener(1));
                                    // The auto-hide timer is restarted only while the panel is
                                    // collapsed. Any running timer is cancelled and cleared first,
                                    // so at most one notification timer is referenced at a time.
                                    // It uses code 3 and the same displaySeconds duration as
                                    // charging.
                                    if(DynamicIslandWindow.notificationPanel.getVisibility()==View.GONE&&DynamicIslandWindow.rootView != null&&DynamicIslandWindow.rootView.isShown()) {
                                        if (DynamicIslandWindow.notificationTimer != null) {
                                            DynamicIslandWindow.notificationTimer.cancel();
                                            DynamicIslandWindow.notificationTimer = null;
                                        }
                                        DynamicIslandWindow.notificationTimer = new TimeoutTimer(IslandSettings.displaySeconds * 1000L, 1000, 3).start();
                                        DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                                    }
                                    // The layout is pushed here whatever the branch above did, so
                                    // when the timer was restarted the update happens twice in a
                                    // row.
                                    DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                                }
                                break;
                        }
                    }
                } else if (sbn.getNotification().category != null) {
                    // Local routing code: 0 service, 1 transport (media), 2 progress, 3 call, 4
                    // message. It stays -1 for any other category. Both -1 and 4 have no case of
                    // their own, so they land in the default branch and are shown as a regular
                    // notification of a ticked app.
                    int i = -1;
                    // The category is compared with the platform's Notification constants. This
                    // switch only assigns the routing code; all view work happens in the switch
                    // that follows.
                    switch (sbn.getNotification().category) {
                        case Notification.CATEGORY_CALL:
                            i = 3;
                            break;
                        case Notification.CATEGORY_MESSAGE:
                            i = 4;
                            break;
                        case Notification.CATEGORY_PROGRESS:
                            i = 2;
                            break;
                        case Notification.CATEGORY_TRANSPORT:
                            i = 1;
                            break;
                        case Notification.CATEGORY_SERVICE:
                            i = 0;
                            break;
                    }
                    switch (i) {
                        // Service notifications are ignored: no view changes and no app list
                        // check.
                        case 0:
                            break;
                        case 1:
                            // Sessions are fetched for this listener's own component, which the
                            // media session API accepts only while this service holds notification
                            // listener access. The same list object is handed to every media
                            // listener set below.
                            List<MediaController> list01 = ((MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE)).getActiveSessions(new ComponentName(this, NotifycationDynamicReceive.class));
                            // Media is shown only with at least one active session and media
                            // enabled in IslandSettings. Otherwise transport notifications produce
                            // no view change and are not shown as regular notifications either.
                            if (!list01.isEmpty() && MainActivity.isRunning && IslandSettings.mediaEnabled) {
                                // One-element arrays are shared, mutable holders. This flag is
                                // passed to all four media button listeners, so a change made by
                                // one listener is seen by the others.
                                boolean[] armed = {true};
                                int valueIndex = 0;
                                // Searches for the session from the same package as the
                                // notification. If none matches, valueIndex stays 0 and the first
                                // session is used. With sessions from packages A and B, a
                                // notification from B picks index 1, and one from C picks index 0.
                                for (int e = 0; e < list01.size(); e++) {
                                    if (sbn.getPackageName().equals(list01.get(e).getPackageName())) {
                                        valueIndex = e;
                                        break;
                                    }
                                }
                                // Without a playback state on the chosen session nothing is drawn
                                // and mediaShown is left unchanged.
                                if (list01.get(valueIndex).getPlaybackState() != null) {
                                    // Any running progress timer is cancelled and cleared before
                                    // the views are rebuilt, so a new one can be started below for
                                    // the new track.
                                    if (DynamicIslandWindow.mediaTimer != null) {
                                        DynamicIslandWindow.mediaTimer.cancel();
                                        DynamicIslandWindow.mediaTimer = null;
                                    }
                                    if (sbn.getNotification().extras.get("android.title") != null) {
                                        DynamicIslandWindow.mediaTitle.setText(String.valueOf(sbn.getNotification().extras.get("android.title")));
                                        DynamicIslandWindow.mediaTitle.setSelected(true);
                                        DynamicIslandWindow.mediaTitle.setVisibility(View.VISIBLE);
                                    } else {
                                        DynamicIslandWindow.mediaTitle.setVisibility(View.GONE);
                                    }
                                    if (sbn.getNotification().extras.get("android.text") != null) {
                                        DynamicIslandWindow.mediaSubtitle.setText(String.valueOf(sbn.getNotification().extras.get("android.text")));
                                        DynamicIslandWindow.mediaSubtitle.setSelected(true);
                                        DynamicIslandWindow.mediaSubtitle.setVisibility(View.VISIBLE);
                                    } else {
                                        DynamicIslandWindow.mediaSubtitle.setVisibility(View.GONE);
                                    }
                                    // The app icon is tinted with the notification color when a
                                    // small icon exists. Otherwise a bundled icon is used without
                                    // changing the existing tint.
                                    if (sbn.getNotification().getSmallIcon() != null) {
                                        DynamicIslandWindow.mediaAppIcon.setImageDrawable(sbn.getNotification().getSmallIcon().loadDrawable(DynamicIslandWindow.mediaAppIcon.getContext()));
                                        int color = sbn.getNotification().color;
                                        DynamicIslandWindow.mediaAppIcon.setColorFilter(color);
                                    } else {
                                        DynamicIslandWindow.mediaAppIcon.setImageDrawable(DynamicIslandWindow.mediaAppIcon.getContext().getDrawable(R.drawable.notification_important_24px));
                                    }
                                    // The large icon, usually the artwork, is loaded twice: once
                                    // for the small cover icon and once for the full cover image.
                                    // Without it the cover image is hidden and a bundled
                                    // placeholder fills the cover icon.
                                    if (sbn.getNotification().getLargeIcon() != null) {
                                        DynamicIslandWindow.mediaCoverIcon.setImageDrawable(sbn.getNotification().getLargeIcon().loadDrawable(DynamicIslandWindow.mediaCoverIcon.getContext()));
                                        DynamicIslandWindow.mediaCoverImage.setImageDrawable(sbn.getNotification().getLargeIcon().loadDrawable(DynamicIslandWindow.mediaCoverImage.getContext()));
                                        DynamicIslandWindow.mediaCoverImage.setVisibility(View.VISIBLE);
                                    } else {
                                        DynamicIslandWindow.mediaCoverIcon.setImageDrawable(DynamicIslandWindow.mediaCoverIcon.getContext().getDrawable(R.drawable.outline_dynamic_feed_24));
                                        DynamicIslandWindow.mediaCoverImage.setVisibility(View.GONE);
                                    }
                                    // When any of the four panels is open, the collapsed bar is
                                    // hidden instead of showing the media icons. The media icon
                                    // visibility itself is not changed in that case.
                                    if (DynamicIslandWindow.notificationPanel.getVisibility() == View.VISIBLE || DynamicIslandWindow.popupPanel.getVisibility() == View.VISIBLE || DynamicIslandWindow.extraPanel.getVisibility() == View.VISIBLE || DynamicIslandWindow.detailPanel.getVisibility() == View.VISIBLE) {
                                        DynamicIslandWindow.collapsedView.setVisibility(View.GONE);
                                    } else {
                                        DynamicIslandWindow.mediaAppIcon.setVisibility(View.VISIBLE);
                                        DynamicIslandWindow.mediaCoverIcon.setVisibility(View.VISIBLE);
                                        DynamicIslandWindow.collapsedView.setVisibility(View.VISIBLE);
                                    }
                                    // The app icon opens the notification through code 0. The
                                    // cover icon and popup panel toggle visibility with codes 2
                                    // and 3.
                                    ViewAnimator.of(DynamicIslandWindow.mediaAppIcon).setOnClickListener(new NotificationClickListener(sbn,0));
                                    ViewAnimator.of(DynamicIslandWindow.mediaCoverIcon).setOnClickListener(new VisibilityClickListener(2));
                                    ViewAnimator.of(DynamicIslandWindow.popupPanel).setOnClickListener(new VisibilityClickListener(3));
                                    if(sbn.getNotification().actions!=null) {
                                        if (sbn.getNotification().actions.length > 0) {
                                            // The action count picks which buttons show. One
                                            // action shows only next. Two show play/pause and the
                                            // extra button. Three show previous, play/pause and
                                            // next. Four show all four buttons. An empty array, or
                                            // more than four actions, matches no case and leaves
                                            // the buttons as they were.
                                            switch (sbn.getNotification().actions.length) {
                                                case 1:
                                                    DynamicIslandWindow.mediaPreviousButton.setVisibility(View.GONE);
                                                    DynamicIslandWindow.mediaPlayPauseButton.setVisibility(View.GONE);
                                                    DynamicIslandWindow.mediaNextButton.setVisibility(View.VISIBLE);
                                                    DynamicIslandWindow.mediaExtraButton.setVisibility(View.GONE);
                                                    break;
                                                case 2:
                                                    DynamicIslandWindow.mediaPreviousButton.setVisibility(View.GONE);
                                                    DynamicIslandWindow.mediaPlayPauseButton.setVisibility(View.VISIBLE);
                                                    DynamicIslandWindow.mediaNextButton.setVisibility(View.GONE);
                                                    DynamicIslandWindow.mediaExtraButton.setVisibility(View.VISIBLE);
                                                    break;
                                                case 3:
                                                    DynamicIslandWindow.mediaPreviousButton.setVisibility(View.VISIBLE);
                                                    DynamicIslandWindow.mediaPlayPauseButton.setVisibility(View.VISIBLE);
                                                    DynamicIslandWindow.mediaNextButton.setVisibility(View.VISIBLE);
                                                    DynamicIslandWindow.mediaExtraButton.setVisibility(View.GONE);
                                                    break;
                                                case 4:
                                                    DynamicIslandWindow.mediaPreviousButton.setVisibility(View.VISIBLE);
                                                    DynamicIslandWindow.mediaPlayPauseButton.setVisibility(View.VISIBLE);
                                                    DynamicIslandWindow.mediaNextButton.setVisibility(View.VISIBLE);
                                                    DynamicIslandWindow.mediaExtraButton.setVisibility(View.VISIBLE);
                                                    break;
                                            }
                                        }
                                    }else{
                                        DynamicIslandWindow.mediaPreviousButton.setVisibility(View.GONE);
                                        DynamicIslandWindow.mediaPlayPauseButton.setVisibility(View.GONE);
                                        DynamicIslandWindow.mediaNextButton.setVisibility(View.GONE);
                                        DynamicIslandWindow.mediaExtraButton.setVisibility(View.GONE);
                                    }
                                    // Every button listener gets the same shared flag, session
                                    // list and index, plus its own code: 0 previous, 1 play/pause,
                                    // 2 next. The extra button uses ActionClickListener instead.
                                    ViewAnimator.of(DynamicIslandWindow.controlFive).setOnClickListener(new VisibilityClickListener(4));
                                    ViewAnimator.of(DynamicIslandWindow.mediaPreviousButton)
                                            .setOnClickListener(new MediaControlClickListener(armed, list01, valueIndex, 0));
                                    ViewAnimator.of(DynamicIslandWindow.mediaPlayPauseButton)
                                            .setOnClickListener(new MediaControlClickListener(armed, list01, valueIndex, 1));
                                    // The action count (0 when there are none) is handed to
                                    // ActionClickListener, which uses it together with the session
                                    // index for the extra button.
                                    int actionCount = sbn.getNotification().actions != null ? sbn.getNotification().actions.length : 0;
                                    ViewAnimator.of(DynamicIslandWindow.mediaNextButton)
                                            .setOnClickListener(new MediaControlClickListener(armed, list01, valueIndex, 2));
                                    ViewAnimator.of(DynamicIslandWindow.mediaExtraButton)
                                            .setOnClickListener(new ActionClickListener(armed, list01, valueIndex, actionCount, sbn));
                                    // The progress row is hidden first and shown again below only
                                    // when a positive duration is known, so tracks without
                                    // duration metadata never show stale progress.
                                    DynamicIslandWindow.mediaProgressLayout.setVisibility(View.GONE);
                                    // The play/pause icon follows the playback state. Paused with
                                    // exactly two actions shows the pause icon and stops the
                                    // progress timer if it belongs to the same package. Paused
                                    // otherwise, and fast forwarding, show play. Playing and
                                    // buffering show pause. Any other state leaves the icon
                                    // unchanged.
                                    switch (Objects.requireNonNull(list01.get(valueIndex).getPlaybackState()).getState()) {
                                        case PlaybackState.STATE_PAUSED:
                                            if (actionCount == 2) {
                                                ImageHelper.setDrawable(DynamicIslandWindow.mediaPlayPauseButton,R.drawable.ic_round_pause_24);
                                                if (DynamicIslandWindow.lastMediaPackage.equals(list01.get(valueIndex).getPackageName()) && DynamicIslandWindow.mediaTimer != null) {
                                                    DynamicIslandWindow.mediaTimer.cancel();
                                                }
                                            } else {
                                                ImageHelper.setDrawable(DynamicIslandWindow.mediaPlayPauseButton,R.drawable.ic_round_play_arrow_24);
                                            }
                                            break;
                                        case PlaybackState.STATE_FAST_FORWARDING:
                                            ImageHelper.setDrawable(DynamicIslandWindow.mediaPlayPauseButton,R.drawable.ic_round_play_arrow_24);
                                            break;
                                        case PlaybackState.STATE_PLAYING:
                                        case PlaybackState.STATE_BUFFERING:
                                            // The timer is cancelled only when the last recorded
                                            // media package matches this session. The recorded
                                            // package is then updated, so a later change of player
                                            // is detected by this comparison.
                                            if (DynamicIslandWindow.lastMediaPackage.equals(list01.get(valueIndex).getPackageName()) && DynamicIslandWindow.mediaTimer != null) {
                                                DynamicIslandWindow.mediaTimer.cancel();
                                            }
                                            DynamicIslandWindow.lastMediaPackage = list01.get(valueIndex).getPackageName();
                                            ImageHelper.setDrawable(DynamicIslandWindow.mediaPlayPauseButton,R.drawable.ic_round_pause_24);
                                            break;
                                    }
                                    // Both holders are shared with the seek-bar listener. The
                                    // duration holder is never filled in this method and keeps its
                                    // initial 0.0 here.
                                    final double[] duration = new double[1];
                                    final boolean[] tracking = {false};
                                    DynamicIslandWindow.volumeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(duration, tracking, list01, valueIndex));
                                    if (list01.get(valueIndex).getMetadata() != null && list01.get(valueIndex).getPlaybackState() != null) {
                                        // A duration of 0, which is also what a missing duration
                                        // key returns, skips the whole progress setup and leaves
                                        // the timer alone.
                                        if (list01.get(valueIndex).getMetadata().getLong(MediaMetadata.METADATA_KEY_DURATION) != 0) {
                                            // Round-tripping through a String gives back the same
                                            // long value as the metadata.
                                            long durationMax = Long.parseLong(String.valueOf(list01.get(valueIndex).getMetadata().getLong(MediaMetadata.METADATA_KEY_DURATION)));
                                            if (durationMax > 0) {
                                                DynamicIslandWindow.mediaProgressLayout.setVisibility(View.VISIBLE);
                                                DynamicIslandWindow.durationText.setText(TimeFormatter.format(durationMax));
                                                DynamicIslandWindow.dateText.setText(TimeFormatter.format(Objects.requireNonNull(list01.get(valueIndex).getPlaybackState()).getPosition()));
                                                // The seek bar works in whole seconds. With
                                                // durationMax at 215000 ms and position at 61000 ms,
                                                // max becomes 215 and progress 61, while the text
                                                // views show both values through TimeFormatter in
                                                // milliseconds.
                                                DynamicIslandWindow.volumeSeekBar.setMax((int) (durationMax / 1000));
                                                DynamicIslandWindow.volumeSeekBar.setProgress((int) Objects.requireNonNull(list01.get(valueIndex).getPlaybackState()).getPosition() / 1000);
                                                // The countdown runs only while actually playing. It
                                                // gets the remaining time, durationMax minus
                                                // position, for example 215000 minus 61000 giving
                                                // 154000 ms, plus the total so the timer can compute
                                                // progress.
                                                if (Objects.requireNonNull(list01.get(valueIndex).getPlaybackState()).getState() == PlaybackState.STATE_PLAYING) {
                                                    if (DynamicIslandWindow.mediaTimer != null) {
                                                        DynamicIslandWindow.mediaTimer.cancel();
                                                    }
                                                    int ls1 = (int) (durationMax - Objects.requireNonNull(list01.get(valueIndex).getPlaybackState()).getPosition());
                                                    DynamicIslandWindow.mediaTimer = new ProgressCountDownTimer(ls1, durationMax).start();
                                                }
                                            } else {
                                                // A negative duration hides the progress row and
                                                // stops the timer, but the reference stays set.
                                                if (DynamicIslandWindow.mediaTimer != null) {
                                                    DynamicIslandWindow.mediaTimer.cancel();
                                                }
                                                DynamicIslandWindow.mediaProgressLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    // mediaShown is set only after a full media layout, so it
                                    // stays false when no session, no playback state or media
                                    // disabled stopped the branch above.
                                    IslandSettings.mediaShown = true;
                                }
                            }
                            break;
                        case 2:
                            // Progress notifications always use the first active media session,
                            // not one matched by package. Nothing happens when no session is
                            // active, or when it has no playback state yet.
                            List<MediaController> list0 = ((MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE)).getActiveSessions(new ComponentName(this, NotifycationDynamicReceive.class));
                            // The first session's controller is captured once and used for the
                            // icon, the text and the quick action listener.
                            if (!list0.isEmpty() && list0.get(0).getPlaybackState() != null) {
                                MediaController mediaController = list0.get(0);
                                // Every other panel and icon, including flashlight and media
                                // icons, is hidden so the progress views replace them. This runs
                                // before the isShown check, so the hiding also happens while the
                                // overlay is off screen.
                                if(DynamicIslandWindow.notificationPanel.getVisibility()==View.VISIBLE)   DynamicIslandWindow.notificationPanel.setVisibility(View.GONE);
                                if(DynamicIslandWindow.popupPanel.getVisibility()==View.VISIBLE)  DynamicIslandWindow.popupPanel.setVisibility(View.GONE);
                                if(DynamicIslandWindow.detailPanel.getVisibility()==View.VISIBLE) DynamicIslandWindow.detailPanel.setVisibility(View.GONE);
                                if(DynamicIslandWindow.extraPanel.getVisibility()==View.VISIBLE)  DynamicIslandWindow.extraPanel.setVisibility(View.GONE);
                                if(DynamicIslandWindow.smallIcon.getVisibility()==View.VISIBLE)   DynamicIslandWindow.smallIcon.setVisibility(View.GONE);
                                if(DynamicIslandWindow.flashlightIcon.getVisibility()==View.VISIBLE)   DynamicIslandWindow.flashlightIcon.setVisibility(View.GONE);
                                if(DynamicIslandWindow.mediaAppIcon.getVisibility()==View.VISIBLE)   DynamicIslandWindow.mediaAppIcon.setVisibility(View.GONE);
                                if(DynamicIslandWindow.flashlightButton.getVisibility()==View.VISIBLE)   DynamicIslandWindow.flashlightButton.setVisibility(View.GONE);
                                if(DynamicIslandWindow.largeIcon.getVisibility()==View.VISIBLE)   DynamicIslandWindow.largeIcon.setVisibility(View.GONE);
                                if(DynamicIslandWindow.mediaCoverIcon.getVisibility()==View.VISIBLE)   DynamicIslandWindow.mediaCoverIcon.setVisibility(View.GONE);
                                if (DynamicIslandWindow.rootView.isShown()) {
                                    // The small icon only decides whether the progress icon is
                                    // visible. Its image comes from the playback state below, not
                                    // from the notification.
                                    if(sbn.getNotification().getSmallIcon()!=null){
                                        DynamicIslandWindow.progressIcon.setVisibility(View.VISIBLE);
                                    }else {
                                        DynamicIslandWindow.progressIcon.setVisibility(View.GONE);
                                    }
                                    // The text shows the session's playback position, not any
                                    // progress value carried by the notification itself.
                                    DynamicIslandWindow.progressText.setText(TimeFormatter.format(Objects.requireNonNull(mediaController.getPlaybackState()).getPosition()));
                                    DynamicIslandWindow.progressText.setVisibility(View.VISIBLE);
                                    // Only playing and paused set an image. Any other state keeps
                                    // the previous image, which may be left over from an earlier
                                    // notification.
                                    switch (mediaController.getPlaybackState().getState()) {
                                        case PlaybackState.STATE_PLAYING:
                                            DynamicIslandWindow.progressIcon.setImageDrawable(DynamicIslandWindow.progressIcon.getContext().getDrawable(R.drawable.ic_round_music_off_24));
                                            break;
                                        case PlaybackState.STATE_PAUSED:
                                            DynamicIslandWindow.progressIcon.setImageDrawable(DynamicIslandWindow.progressIcon.getContext().getDrawable(R.drawable.ic_round_music_note_24));
                                            break;
                                    }
                                    // The icon gets quick action code 2 with this controller, and
                                    // the text opens the notification through code 10.
                                    ViewAnimator.of(DynamicIslandWindow.progressIcon).setOnClickListener(new QuickActionClickListener(2, mediaController));
                                    ViewAnimator.of(DynamicIslandWindow.progressText).setOnClickListener(new NotificationClickListener(sbn,10));
                                    if (DynamicIslandWindow.rootView.isShown())
                                        DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                                }
                            }
                            break;
                        case 3:
                            // The channel id only exists on API 26 and later. On older versions
                            // call notifications end here with no view change, and they do not
                            // fall through to the regular notification path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Call notifications whose channel id is not "missedCall" are
                                // drawn as a live call. A "missedCall" channel skips this block
                                // and falls through to the default branch.
                                if (!sbn.getNotification().getChannelId().equals("missedCall")) {
                                    if (DynamicIslandWindow.rootView.isShown()) {
                                        // All other panels, icons and the progress views are
                                        // hidden so that only the call controls remain in the
                                        // collapsed bar, which is forced visible.
                                        if(DynamicIslandWindow.notificationPanel.getVisibility()==View.VISIBLE)   DynamicIslandWindow.notificationPanel.setVisibility(View.GONE);
                                            if(DynamicIslandWindow.popupPanel.getVisibility()==View.VISIBLE)  DynamicIslandWindow.popupPanel.setVisibility(View.GONE);
                                            if(DynamicIslandWindow.detailPanel.getVisibility()==View.VISIBLE) DynamicIslandWindow.detailPanel.setVisibility(View.GONE);
                                            if(DynamicIslandWindow.extraPanel.getVisibility()==View.VISIBLE)  DynamicIslandWindow.extraPanel.setVisibility(View.GONE);
                                            if(DynamicIslandWindow.smallIcon.getVisibility()==View.VISIBLE)   DynamicIslandWindow.smallIcon.setVisibility(View.GONE);
                                            if(DynamicIslandWindow.progressIcon.getVisibility()==View.VISIBLE)   DynamicIslandWindow.progressIcon.setVisibility(View.GONE);
                                            if(DynamicIslandWindow.progressText.getVisibility()==View.VISIBLE)   DynamicIslandWindow.progressText.setVisibility(View.GONE);
                                            if(DynamicIslandWindow.flashlightIcon.getVisibility()==View.VISIBLE)   DynamicIslandWindow.flashlightIcon.setVisibility(View.GONE);
                                            if(DynamicIslandWindow.mediaAppIcon.getVisibility()==View.VISIBLE)   DynamicIslandWindow.mediaAppIcon.setVisibility(View.GONE);
                                            if(DynamicIslandWindow.flashlightButton.getVisibility()==View.VISIBLE)   DynamicIslandWindow.flashlightButton.setVisibility(View.GONE);
                                            if(DynamicIslandWindow.largeIcon.getVisibility()==View.VISIBLE)   DynamicIslandWindow.largeIcon.setVisibility(View.GONE);
                                            if(DynamicIslandWindow.mediaCoverIcon.getVisibility()==View.VISIBLE)   DynamicIslandWindow.mediaCoverIcon.setVisibility(View.GONE);
                                            DynamicIslandWindow.collapsedView.setVisibility(View.VISIBLE);

                                            // With no actions the call buttons keep their previous
                                            // listeners and visibility, and only the status icon
                                            // and layout are refreshed.
                                            if (sbn.getNotification().actions != null) {
                                                // All three call views get listeners bound to this
                                                // notification, with codes 1, 2 and 3, before their
                                                // visibility is decided.
                                                ViewAnimator.of(DynamicIslandWindow.callAnswerButton).setOnClickListener(new NotificationClickListener(sbn,1));
                                                ViewAnimator.of(DynamicIslandWindow.callTimeText).setOnClickListener(new NotificationClickListener(sbn,2));
                                                ViewAnimator.of(DynamicIslandWindow.callEndButton).setOnClickListener(new NotificationClickListener(sbn,3));
                                                // Exactly two actions show the answer button and
                                                // hide the time text. Any other count shows the time
                                                // text instead and starts a fresh AutoHideTimer,
                                                // cancelling the previous one so that only one call
                                                // timer runs.
                                                if (sbn.getNotification().actions.length == 2) {
                                                    DynamicIslandWindow.callAnswerButton.setVisibility(View.VISIBLE);
                                                    DynamicIslandWindow.callTimeText.setVisibility(View.GONE);
                                                } else {
                                                    DynamicIslandWindow.callTimeText.setVisibility(View.VISIBLE);
                                                    DynamicIslandWindow.callAnswerButton.setVisibility(View.GONE);
                                                    if (DynamicIslandWindow.callTimer != null) {
                                                        DynamicIslandWindow.callTimer.cancel();
                                                        DynamicIslandWindow.callTimer = null;
                                                    }
                                                    // The counter starts at 0 in a one-element array, so
                                                    // the timer can change it in place.
                                                    int[] interval = {0};
                                                    DynamicIslandWindow.callTimer = new AutoHideTimer(interval).start();
                                                }
                                                // The end button is shown whenever actions exist,
                                                // whatever their count.
                                                DynamicIslandWindow.callEndButton.setVisibility(View.VISIBLE);
                                            }
                                            // The status icon is reset to the clock drawable
                                            // before the layout push, matching what the removal
                                            // path sets when the call ends.
                                            ImageHelper.setDrawable(DynamicIslandWindow.statusIcon,R.drawable.ic_round_access_time_24);
                                        DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                                    }
                                    break;
                                }
                            } else {
                                break;
                            }
                            // missed calls are shown as regular notifications
                        default:
                            // The allowed package list is read from a new LocalStore on every
                            // call. Notifications from apps not in the list are dropped with no
                            // view change.
                            if (new LocalStore(this).getNotificationApps().contains(sbn.getPackageName()))
                                DynamicIslandWindow.showNotification(sbn);
                            break;
                    }
                } else if (new LocalStore(this).getNotificationApps().contains(sbn.getPackageName())) {
                    DynamicIslandWindow.showNotification(sbn);
                }
            }
        }
    }

    /**
     * Mirrors the posting routes to hide what they showed. Unlike posting, the fallback removal
     * paths do not consult the app list, so removeNotification is called for notifications of any
     * app.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        // As with posting, removals that arrive while MainActivity.isRunning is false are lost, so
        // views shown earlier can remain until the same notification is posted and removed again.
        if (MainActivity.isRunning) {
            if (sbn.getPackageName() != null) {
                if (sbn.getPackageName().contains("systemui")) {
                    if (sbn.getTag() != null) {
                        String str = sbn.getTag();
                        switch (str) {
                            // Only flashlight and low battery are handled here. A removed
                            // "charging_state" notification, or any other system tag, changes
                            // nothing in this method.
                            case "Flashlight":
                                // The flashlight views are hidden only while the overlay is on
                                // screen. If it is hidden at that moment they keep their visible
                                // state.
                                if (DynamicIslandWindow.rootView.isShown()) {
                                    DynamicIslandWindow.flashlightIcon.setVisibility(View.GONE);
                                    DynamicIslandWindow.flashlightButton.setVisibility(View.GONE);
                                    DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                                }
                                break;
                            case "low_battery":
                                // Low battery removal is handed to removeNotification without
                                // checking whether the overlay is shown, unlike the flashlight tag
                                // above.
                                DynamicIslandWindow.removeNotification(sbn);
                                break;
                        }
                    }
                } else if (sbn.getNotification().category != null) {
                    // Same category-to-code mapping as the posting method, so both callbacks
                    // choose the same branch for the same notification.
                    int i = -1;
                    switch (sbn.getNotification().category) {
                        case Notification.CATEGORY_CALL:
                            i = 3;
                            break;
                        case Notification.CATEGORY_MESSAGE:
                            i = 4;
                            break;
                        case Notification.CATEGORY_PROGRESS:
                            i = 2;
                            break;
                        case Notification.CATEGORY_TRANSPORT:
                            i = 1;
                            break;
                        case Notification.CATEGORY_SERVICE:
                            i = 0;
                            break;
                    }
                    switch (i) {
                        case 0:
                            break;
                        case 1:
                            // The media icons and progress row are hidden. The popup is collapsed
                            // back to the bar with the clock status icon only if it was open.
                            if (DynamicIslandWindow.rootView.isShown()) {
                                DynamicIslandWindow.mediaAppIcon.setVisibility(View.GONE);
                                DynamicIslandWindow.mediaCoverIcon.setVisibility(View.GONE);
                                DynamicIslandWindow.mediaCoverIcon.setVisibility(View.GONE);
                                DynamicIslandWindow.mediaProgressLayout.setVisibility(View.GONE);
                                if (DynamicIslandWindow.popupPanel.getVisibility() == View.VISIBLE) {
                                    DynamicIslandWindow.popupPanel.setVisibility(View.GONE);
                                    DynamicIslandWindow.collapsedView.setVisibility(View.VISIBLE);
                                    ImageHelper.setDrawable(DynamicIslandWindow.statusIcon,R.drawable.ic_round_access_time_24);
                                }
                                // The progress timer is cancelled and cleared so a later media
                                // post starts from a null timer.
                                if (DynamicIslandWindow.mediaTimer != null) {
                                    DynamicIslandWindow.mediaTimer.cancel();
                                    DynamicIslandWindow.mediaTimer = null;
                                }
                                DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                            }
                            break;
                        case 2:
                            // Only the two progress views are hidden and the status icon reset.
                            // The panels and icons that the posting path hid stay hidden.
                            if (DynamicIslandWindow.rootView.isShown()) {
                                DynamicIslandWindow.progressIcon.setVisibility(View.GONE);
                                DynamicIslandWindow.progressText.setVisibility(View.GONE);
                                ImageHelper.setDrawable(DynamicIslandWindow.statusIcon,R.drawable.ic_round_access_time_24);
                                DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                            }
                            break;
                        case 3:
                            // The same version and channel checks as posting: on pre-API 26
                            // nothing happens, and "missedCall" channels fall through to the
                            // default removal.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!sbn.getNotification().getChannelId().equals("missedCall")) {
                                    if (DynamicIslandWindow.rootView.isShown()) {
                                        // All three call views are hidden, but callTimer is
                                        // neither cancelled nor cleared here.
                                        DynamicIslandWindow.callTimeText.setVisibility(View.GONE);
                                        DynamicIslandWindow.callAnswerButton.setVisibility(View.GONE);
                                        DynamicIslandWindow.callEndButton.setVisibility(View.GONE);
                                        ImageHelper.setDrawable(DynamicIslandWindow.statusIcon,R.drawable.ic_round_access_time_24);
                                        DynamicIslandWindow.windowManager.updateViewLayout(DynamicIslandWindow.rootView, DynamicIslandWindow.windowParams);
                                    }
                                    break;
                                }
                            } else {
                                break;
                            }
                            // missed calls are removed like regular notifications
                        default:
                            // Covers message, uncategorised and missed call notifications. No
                            // app-list check is made, so removeNotification receives every such
                            // removal.
                            DynamicIslandWindow.removeNotification(sbn);
                            break;
                    }
                } else {
                    // Non-system notifications without a category are passed to removeNotification
                    // unconditionally, matching the default branch above.
                    DynamicIslandWindow.removeNotification(sbn);
                }
            }
        }
    }

}
