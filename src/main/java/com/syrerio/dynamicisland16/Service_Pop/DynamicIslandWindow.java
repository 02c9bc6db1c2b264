/*
 * Runs as an accessibility service that inflates one overlay view, keeps its child views in static
 * fields, and offers static methods that other code calls to show battery, app-category and
 * notification content in it. onServiceConnected has to run first. It builds the window params,
 * looks up the views, adds the overlay when the "start" preference is 0, and registers battery,
 * Bluetooth and volume receivers. The show methods decide between collapsedView and four panels
 * (notificationPanel, popupPanel, extraPanel, detailPanel), then push the change with
 * updateViewLayout and start a TimeoutTimer held in a static field. removeNotification and
 * collapseIsland undo parts of that state, and configuration changes remove or re-add the overlay
 * on rotation.
 */
package com.syrerio.dynamicisland16.Service_Pop;

import common.ImageHelper;

import android.accessibilityservice.AccessibilityService;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import anim.ViewAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Service_App.AudioChangerReceiver;
import com.syrerio.dynamicisland16.Service_App.BatteryDynamicService;
import com.syrerio.dynamicisland16.Service_App.BlutoothStateChangeDynamicReceiver;
import com.makeramen.roundedimageview.RoundedImageView;

import prefs.IslandComponent;

import display.WindowHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ui.island.NotificationClickListener;
import ui.island.QuickActionClickListener;
import ui.island.TimeoutTimer;
import ui.island.VisibilityClickListener;

import config.IslandSettings;

public class DynamicIslandWindow extends AccessibilityService {


    public static IntentFilter audioFilter;
    /**
     * Set in onServiceConnected. showCategoryBanner, showNotification and removeNotification call
     * rootView.isShown() and updateViewLayout with no null check, so they need that method to have
     * run first.
     */
    public static WindowManager windowManager;
    /**
     * Inflated on each onServiceConnected. Every view field below is looked up from it, so they
     * are all replaced together when the service connects again.
     */
    public static View rootView;
    /**
     * One params object is shared by addView and every updateViewLayout call. Its y is read from
     * IslandSettings.offsetY only when the service connects.
     */
    public static WindowManager.LayoutParams windowParams;
    public static BlutoothStateChangeDynamicReceiver bluetoothReceiver;
    public static IntentFilter bluetoothFilter;
    public static BatteryDynamicService batteryReceiver;
    public static IntentFilter batteryFilter;
    public static AudioChangerReceiver audioReceiver;
    public static TextView timeText;
    /**
     * The last notification that showNotification accepted. removeNotification acts only when a
     * removed notification's key contains this one's key.
     */
    public static StatusBarNotification currentNotification;
    public static RelativeLayout collapsedView;
    public static LinearLayout detailPanel, chargingContainer;
    public static TextView callEndButton;
    public static TextView progressText;
    public static TextView chargingText;
    public static TextView callAnswerButton;
    /**
     * Cancelled and replaced on each accepted notification, so only the newest notification's
     * timeout runs.
     */
    public static CountDownTimer notificationTimer;
    public static TextView actionOneText;
    public static TextView actionTwoText;
    public static TextView actionThreeText;
    public static TextView actionFourText;
    public static ImageView largeIcon;
    public static TextView appNameText;
    public static TextView callTimeText;
    public static TextView titleText;
    public static TextView footerText;
    public static RoundedImageView flashlightIcon;
    public static RoundedImageView flashlightButton;
    public static RoundedImageView mediaAppIcon;
    public static RoundedImageView mediaCoverIcon;
    public static TextView mediaTitle;
    public static TextView mediaSubtitle;
    public static TextView durationText;
    public static ProgressBar progressTop;
    public static ProgressBar progressLeft;
    public static ProgressBar progressRight;
    public static ProgressBar progressBottom;
    public static TextView batteryText;
    public static ImageView batteryIcon;
    public static String lastMediaPackage = "";
    // Row of dateText, volumeSeekBar and durationText, and the card's reply row and its input.
    public static LinearLayout mediaProgressLayout, panelReplyRow;
    public static EditText panelReplyInput;

    /**
     * Does nothing unless the overlay is shown. It never touches the panels' own visibility; it
     * only resets the background and the charging row and cancels the charging timeout.
     */
    public static void collapseIsland() {
        if (rootView != null && rootView.isShown()) {

            // Clearing the field matters because showBatteryLevel creates a charging timer only
            // when chargingTimer is null. Without it, the next battery update would start no new
            // timeout.
            if (chargingTimer != null) {
                chargingTimer.cancel();
                chargingTimer = null;
            }

            // The collapsed background is restored only when all four panels are GONE. While any
            // panel is open, the current background stays.
            if (notificationPanel.getVisibility() == View.GONE &&
                    popupPanel.getVisibility() == View.GONE &&
                    extraPanel.getVisibility() == View.GONE &&
                    detailPanel.getVisibility() == View.GONE) {
                ImageHelper.setBackground(islandContainer, 2131165329);
            }

            // The charging row is hidden only when both its label and container are visible. A
            // half-shown row is left alone.
            if (chargingLabel.getVisibility() == View.VISIBLE &&
                    chargingContainer.getVisibility() == View.VISIBLE) {
                chargingContainer.setVisibility(View.GONE);
                chargingLabel.setVisibility(View.GONE);
            }
            windowManager.updateViewLayout(rootView, windowParams);
        }
    }

    /**
     * Kept between calls. showBatteryLevel starts one only when this is null, and collapseIsland
     * cancels and clears it.
     */
    public static CountDownTimer chargingTimer;
    public static TextView chargingLabel;

    /**
     * Events are ignored. The overlay is driven only through the static methods below.
     */
    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {

    }


    public static SeekBar volumeSeekBar;
    public static int batteryLevel = 0;

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onDestroy() {
        // The receivers belong to this instance: they go with it, and the next one registers its
        // own in onServiceConnected.
        if (batteryReceiver != null) unregisterReceiver(batteryReceiver);
        if (bluetoothReceiver != null) unregisterReceiver(bluetoothReceiver);
        if (audioReceiver != null) unregisterReceiver(audioReceiver);
        // Without the nulling, the static fields would still point at the old receivers, and the
        // null checks in onServiceConnected would skip registering new ones.
        batteryReceiver = null;
        bluetoothReceiver = null;
        audioReceiver = null;
        super.onDestroy();
    }

    /**
     * Cancelled and replaced on each showCategoryBanner call.
     */
    public static CountDownTimer categoryTimer;
    public static CountDownTimer spareTimer;

    /**
     * When the overlay is shown and IslandSettings.batteryEnabled is set, picks an icon and a text
     * color from the band that v falls in: at most 5, 25, 50, 75 or 100. For example, v = 40 fails
     * the first two tests and lands in the "at most 50" band. A v above 100 matches no band, so
     * the earlier icon and color stay while the text still shows the number. A negative v falls
     * into the first band.
     */
    public static void showBatteryLevel(int v) {
        if (rootView.isShown()) {
            if (IslandSettings.batteryEnabled) {
                chargingLabel.setText("Charging");
                chargingLabel.setSelected(true);
                // Bands 0–5 and 6–25 share one text color, 26–50 and 51–75 share a second, and
                // 76–100 has a third. Only the icons differ within each pair.
                if (v <= 5) {
                    ImageHelper.setDrawable(batteryIcon, 2131165362);
                    batteryText.setTextColor(batteryText.getContext().getColor(2131034887));
                } else if (v <= 25) {
                    batteryText.setTextColor(batteryText.getContext().getColor(2131034887));
                    ImageHelper.setDrawable(batteryIcon, 2131165364);
                } else if (v <= 50) {
                    ImageHelper.setDrawable(batteryIcon, 2131165365);
                    batteryText.setTextColor(batteryText.getContext().getColor(2131034905));
                } else if (v <= 75) {
                    ImageHelper.setDrawable(batteryIcon, 2131165366);
                    batteryText.setTextColor(batteryText.getContext().getColor(2131034905));
                } else if (v <= 100) {
                    ImageHelper.setDrawable(batteryIcon, 2131165363);
                    batteryText.setTextColor(batteryText.getContext().getColor(2131034216));
                }
                batteryPercentView.setVisibility(View.VISIBLE);
                batteryText.setText(v + "%");
                batteryText.setVisibility(View.VISIBLE);
                // The charging row is shown only when the detail panel is closed and both parts of
                // the row are hidden, so a row already on screen is not touched.
                if (detailPanel.getVisibility() == View.GONE && chargingLabel.getVisibility() == View.GONE && chargingContainer.getVisibility() == View.GONE) {
                    chargingContainer.setVisibility(View.VISIBLE);
                    chargingLabel.setVisibility(View.VISIBLE);
                }
                batteryPercentView.setVisibility(View.GONE);
                // collapsedView stays hidden while any of the four panels is visible;
                // showNotification applies the same rule.
                if (notificationPanel.getVisibility() == View.VISIBLE ||
                        popupPanel.getVisibility() == View.VISIBLE ||
                        extraPanel.getVisibility() == View.VISIBLE ||
                        detailPanel.getVisibility() == View.VISIBLE)
                    collapsedView.setVisibility(View.GONE);
                else collapsedView.setVisibility(View.VISIBLE);
                ViewAnimator.of(chargingContainer)
                        .setOnClickListener(new VisibilityClickListener(8));

                ViewAnimator.of(detailPanel)
                        .setOnClickListener(new VisibilityClickListener(9));
                // Unlike the category and notification timers, a running charging timer is kept,
                // so repeated battery updates do not restart the countdown. Its length is twice
                // the others: with displaySeconds = 3 it runs 6000 ms, ticking every 1000 ms.
                if (chargingTimer == null)
                    chargingTimer = new TimeoutTimer(IslandSettings.displaySeconds * 2000L, 1000L, 2).start();
                // The only show method that checks windowManager before pushing the layout.
                if (windowManager != null) {
                    windowManager.updateViewLayout(rootView, windowParams);
                }
            }
        }
    }

    /**
     * Closes the notification, popup and detail panels and collapsedView, then opens extraPanel
     * with the category label and appName. category is the text shown, while category1 only picks
     * the icon: "AUDIO_VIDEO", "HEALTH" and "WEARABLE" each have one, and any other string gets
     * the default. A null category1 throws NullPointerException in the string switch.
     */
    public static void showCategoryBanner(String category, String category1, String appName) {

        if (rootView.isShown()) {
            if (notificationPanel.getVisibility() == View.VISIBLE)
                notificationPanel.setVisibility(View.GONE);
            if (popupPanel.getVisibility() == View.VISIBLE)
                popupPanel.setVisibility(View.GONE);

            if (detailPanel.getVisibility() == View.VISIBLE)
                detailPanel.setVisibility(View.GONE);

            collapsedView.setVisibility(View.GONE);
            extraPanel.setVisibility(View.VISIBLE);
            categoryText.setText(category);
            appNameText.setText(appName);
            switch (category1) {
                case "AUDIO_VIDEO":
                    ImageHelper.setDrawable(categoryIcon, 2131165355);
                    break;
                case "HEALTH":
                    ImageHelper.setDrawable(categoryIcon, 2131165379);
                    break;
                case "WEARABLE":
                    ImageHelper.setDrawable(categoryIcon, 2131165405);
                    break;

                default:
                    ImageHelper.setDrawable(categoryIcon, 2131165382);
                    break;
            }
            // removeNotification applies this same background while another panel is still open.
            // It and collapseIsland switch back to the other background once all four panels are
            // GONE.
            ImageHelper.setBackground(islandContainer, 2131165330);
            // The earlier banner timeout is cancelled, so a second banner restarts the count at
            // displaySeconds * 1000 ms instead of closing early.
            if (categoryTimer != null) {
                categoryTimer.cancel();
                categoryTimer = null;
            }
            categoryTimer = new TimeoutTimer(IslandSettings.displaySeconds * 1000L, 1000L, 5).start();
            ViewAnimator.of(extraPanel)
                    .setOnClickListener(new VisibilityClickListener(10));

            windowManager.updateViewLayout(rootView, windowParams);
        }
    }

    /**
     * The panel that showCategoryBanner opens. The visibility checks in the other methods treat it
     * as one of the four panels.
     */
    public static LinearLayout extraPanel;
    public static TextView categoryText;
    public static ImageView categoryIcon, expandedIcon;

    /**
     * Skips a notification whose tag contains "server" or whose group contains "ranker_group".
     * Both are substring tests, so a tag like "myserver" is skipped too. An accepted one becomes
     * currentNotification, which removeNotification compares against.
     */
    public static void showNotification(StatusBarNotification notification) {
        boolean serverFiltered = false;
        boolean groupFiltered = false;
        if (notification.getTag() != null && notification.getTag().contains("server")) {
            serverFiltered = true;
        }
        if (notification.getNotification().getGroup() != null && notification.getNotification().getGroup().contains("ranker_group"))
            groupFiltered = true;
        // Both filter flags must be false and the overlay shown. Otherwise the notification is
        // dropped without touching currentNotification, the views or the timer.
        if (rootView.isShown() && serverFiltered != true && groupFiltered != true) {
            currentNotification = notification;
            // The small icon is tinted with the notification's color field. Without a small icon,
            // a fallback drawable is set instead.
            if (notification.getNotification().getSmallIcon() != null) {
                smallIcon.setImageDrawable(notification.getNotification().getSmallIcon().loadDrawable(smallIcon.getContext()));
                smallIcon.setColorFilter(notification.getNotification().color);
            } else ImageHelper.setDrawable(smallIcon, 2131165394);
            // With no large icon, largeIcon gets a fallback drawable and expandedIcon is hidden,
            // so largeIcon always has an image.
            if (notification.getNotification().getLargeIcon() != null) {
                largeIcon.setImageDrawable(notification.getNotification().getLargeIcon().loadDrawable(largeIcon.getContext()));
                expandedIcon.setImageDrawable(notification.getNotification().getLargeIcon().loadDrawable(expandedIcon.getContext()));
                expandedIcon.setVisibility(View.VISIBLE);
            } else {
                largeIcon.setImageDrawable(smallIcon.getContext().getDrawable(2131165381));
                expandedIcon.setVisibility(View.GONE);
            }
            // When collapsedView is shown, both icons are made visible again, because
            // removeNotification hides them.
            if (notificationPanel.getVisibility() == View.VISIBLE ||
                    popupPanel.getVisibility() == View.VISIBLE ||
                    extraPanel.getVisibility() == View.VISIBLE ||
                    detailPanel.getVisibility() == View.VISIBLE)
                collapsedView.setVisibility(View.GONE);
            else {
                largeIcon.setVisibility(View.VISIBLE);
                smallIcon.setVisibility(View.VISIBLE);

                collapsedView.setVisibility(View.VISIBLE);

            }

            // If the post time has the same dd/MM/yyyy as now, only the 12-hour time is shown,
            // such as "02:05 PM" for 14:05. Otherwise the date is added after the time. Both sides
            // use the device's default time zone.
            timeText.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(notification.getPostTime())).equals((new SimpleDateFormat("dd/MM/yyyy").format(new Date()))) ? new SimpleDateFormat("hh:mm a").format(new Date(notification.getPostTime())) : new SimpleDateFormat("hh:mm a dd/MM/yyyy").format(new Date(notification.getPostTime())));
            // icon, title and text share one click listener
            View[] clickableViews = {smallIcon, titleView, contentText};
            ArrayList<ViewAnimator> animators = new ArrayList<>();
            // The bound of 3 matches the length of clickableViews. Each animator is prepared
            // before the shared listener is attached.
            for (int index = 0; index < 3; index++) {
                ViewAnimator animator = ViewAnimator.of(clickableViews[index]);
                animator.prepare();
                animators.add(animator);
            }
            NotificationClickListener openListener = new NotificationClickListener(notification, 4);
            for (ViewAnimator animator : animators) {
                animator.setOnClickListener(openListener);
            }
            // A one-element array used as a flag. It is set to 1 when the title or text extra is
            // present.
            final Integer[] hasContent = {0};
            if (notification.getNotification().extras.get("android.title") != null) {
                titleView.setText(String.valueOf(notification.getNotification().extras.get("android.title")));
                hasContent[0] = 1;
            }
            if (notification.getNotification().extras.get("android.text") != null) {
                contentText.setText(String.valueOf(notification.getNotification().extras.get("android.text")));
                hasContent[0] = 1;
            }
            // The large-icon and panel listeners are attached only when there is a title or text
            // to show.
            if (hasContent[0] == 1) {
                ViewAnimator.of(largeIcon)
                        .setOnClickListener(new VisibilityClickListener(7));
                ViewAnimator.of(notificationPanel)
                        .setOnClickListener(new NotificationClickListener(notification, 5));
            }
            // A non-null actions array always gets listeners on all four action views, even when
            // it is empty. Only lengths 1 to 4 have switch cases; for any other length the switch
            // changes no labels or visibility.
            if (notification.getNotification().actions != null) {
                if (notification.getNotification().actions.length > 0) {
                    // The action row is shown again, since low battery and closing the card hide it.
                    extraContainer.setVisibility(View.VISIBLE);
                    switch (notification.getNotification().actions.length) {
                        case 1: {
                            actionOneText.setVisibility(View.VISIBLE);
                            actionOneText.setText(notification.getNotification().actions[0].title);
                            actionTwoText.setVisibility(View.GONE);
                            actionThreeText.setVisibility(View.GONE);
                            actionFourText.setVisibility(View.GONE);
                        }
                        break;
                        case 2: {
                            actionOneText.setVisibility(View.VISIBLE);
                            actionOneText.setText(notification.getNotification().actions[0].title);
                            actionTwoText.setVisibility(View.VISIBLE);
                            actionTwoText.setText(notification.getNotification().actions[1].title);
                            actionThreeText.setVisibility(View.GONE);
                            actionFourText.setVisibility(View.GONE);
                        }
                        break;
                        case 3: {
                            actionOneText.setVisibility(View.VISIBLE);
                            actionOneText.setText(notification.getNotification().actions[0].title);
                            actionTwoText.setVisibility(View.VISIBLE);
                            actionTwoText.setText(notification.getNotification().actions[1].title);
                            actionThreeText.setVisibility(View.VISIBLE);
                            actionThreeText.setText(notification.getNotification().actions[2].title);
                            actionFourText.setVisibility(View.GONE);
                        }
                        break;
                        case 4: {
                            actionOneText.setVisibility(View.VISIBLE);
                            actionOneText.setText(notification.getNotification().actions[0].title);
                            actionTwoText.setVisibility(View.VISIBLE);
                            actionTwoText.setText(notification.getNotification().actions[1].title);
                            actionThreeText.setVisibility(View.VISIBLE);
                            actionThreeText.setText(notification.getNotification().actions[2].title);
                            actionFourText.setVisibility(View.VISIBLE);
                            actionFourText.setText(notification.getNotification().actions[3].title);
                        }
                        break;
                    }
                }
                ViewAnimator.of(actionOneText)
                        .setOnClickListener(new NotificationClickListener(notification, 6));

                ViewAnimator.of(actionTwoText)
                        .setOnClickListener(new NotificationClickListener(notification, 7));

                ViewAnimator.of(actionThreeText)
                        .setOnClickListener(new NotificationClickListener(notification, 8));

                ViewAnimator.of(actionFourText)
                        .setOnClickListener(new NotificationClickListener(notification, 9));
            } else {
                actionOneText.setVisibility(View.GONE);
                actionTwoText.setVisibility(View.GONE);
                actionThreeText.setVisibility(View.GONE);
                actionFourText.setVisibility(View.GONE);
            }
            windowManager.updateViewLayout(rootView, windowParams);
            // Cancelling first means a burst of notifications keeps the island up until
            // displaySeconds after the newest one. For example, displaySeconds = 5 gives 5000 ms
            // from the last call.
            if (notificationTimer != null) {
                notificationTimer.cancel();

                notificationTimer = null;
            }

            notificationTimer = new TimeoutTimer(IslandSettings.displaySeconds * 1000L, 1000L, 4).start();

        }
    }

    /**
     * Needs an accepted notification to compare against. The match is a substring test: the
     * removed notification's key must contain currentNotification's key. On a match, both icons
     * are hidden and collapsedView is shown. If the notification panel was open, it is closed and
     * the background is chosen by whether another panel is still visible. currentNotification is
     * not cleared here.
     */
    public static void removeNotification(StatusBarNotification notification) {
        if (rootView.isShown() && currentNotification != null) {
            if (notification.getKey().contains(currentNotification.getKey()) != false) {
                smallIcon.setVisibility(View.GONE);
                largeIcon.setVisibility(View.GONE);
                collapsedView.setVisibility(View.VISIBLE);
                if (notificationPanel.getVisibility() == View.VISIBLE) {
                    notificationPanel.setVisibility(View.GONE);
                    if (popupPanel.getVisibility() != View.VISIBLE &&
                            extraPanel.getVisibility() != View.VISIBLE &&
                            detailPanel.getVisibility() != View.VISIBLE)
                        ImageHelper.setBackground(islandContainer, 2131165329);

                    else ImageHelper.setBackground(islandContainer, 2131165330);
                }
                windowManager.updateViewLayout(rootView, windowParams);
            }
        }
    }

    /**
     * islandContainer holds the background that the show, remove and collapse methods switch
     * between two drawables.
     */
    public static LinearLayout popupPanel, notificationPanel, islandContainer;
    public static ImageView smallIcon;


    public static TextView titleView;
    public static TextView contentText;
    public static LinearLayout extraContainer, pillContainer;
    public static ImageView statusIcon;
    public static ImageView backgroundImage;
    public static ImageView mediaPreviousButton;
    public static ImageView mediaPlayPauseButton;
    public static ImageView mediaNextButton;
    public static ImageView controlFive;
    public static ImageView mediaExtraButton;
    public static TextView dateText;
    /**
     * Created in onServiceConnected. Its preferences field is cast to SharedPreferences wherever
     * the "show" and "start" keys are read.
     */
    public static IslandComponent islandComponent;
    public static TextView batteryPercentView;
    public static CountDownTimer mediaTimer;
    public static CountDownTimer idleTimer;
    public static CountDownTimer callTimer;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Acts only when "start" is 0, the same condition under which onServiceConnected adds the
        // window, and rotateEnabled is set. The isShown checks keep removeView for a shown view
        // and addView for one that is not.
        if (((SharedPreferences) islandComponent.preferences).getInt("start", 1) == 0 && IslandSettings.rotateEnabled) {
            if (rootView != null) {
                // Landscape removes the overlay and portrait puts it back. Any other orientation
                // value leaves it as it is.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (rootView.isShown()) {
                        windowManager.removeView(rootView);
                    }
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!rootView.isShown())
                        windowManager.addView(rootView, windowParams);
                }
            }
        }
            super.onConfigurationChanged(newConfig);

    }
    public static RoundedImageView progressIcon;
    public static RoundedImageView mediaCoverImage;
    public static RoundedImageView coverThree;
    public static RoundedImageView coverFour;


    /**
     * Builds, in order, everything the static methods depend on: preferences, window manager and
     * params, the inflated view and its children, then the optional addView and receiver
     * registration. All views are found before addView, so once rootView.isShown() turns true the
     * show methods see filled fields.
     */
    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();
        islandComponent = new IslandComponent(getApplicationContext(), 7);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The WRAP_CONTENT width is replaced with MATCH_PARENT below. TYPE_ACCESSIBILITY_OVERLAY
        // lets an accessibility service add this window without the draw-over-apps permission, and
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath.
        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        windowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // With TOP gravity, y is the distance from the top edge. It is read once, at connect time.
        windowParams.y = IslandSettings.offsetY;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowHelper.applyCutoutMode(windowParams);
        }
        // Inflated with no parent, so the window's size comes from windowParams at addView, not
        // from the layout root.
        rootView = LayoutInflater.from(this).inflate(2131427361, null);
        pillContainer = rootView.findViewById(2131231003);
        collapsedView = rootView.findViewById(2131230983);
        batteryText = rootView.findViewById(2131231242);
        chargingLabel = rootView.findViewById(2131231243);

        batteryIcon = rootView.findViewById(2131230967);
        chargingContainer = rootView.findViewById(2131231004);
        detailPanel = rootView.findViewById(2131230998);
        batteryPercentView = rootView.findViewById(2131231244);
        callAnswerButton = rootView.findViewById(2131231267);
        callEndButton = rootView.findViewById(2131231266);
        chargingText = rootView.findViewById(2131231264);
        progressText = rootView.findViewById(2131231263);
        progressTop = rootView.findViewById(2131231134);
        progressLeft = rootView.findViewById(2131231130);
        progressRight = rootView.findViewById(2131231131);
        progressBottom = rootView.findViewById(2131231133);
        islandContainer = rootView.findViewById(2131230981);
        smallIcon = rootView.findViewById(2131230952);
        largeIcon = rootView.findViewById(2131230958);
        titleView = rootView.findViewById(2131231274);
        contentText = rootView.findViewById(2131231245);
        notificationPanel = rootView.findViewById(2131231000);
        actionOneText = rootView.findViewById(2131231252);
        actionTwoText = rootView.findViewById(2131231253);
        actionThreeText = rootView.findViewById(2131231254);
        actionFourText = rootView.findViewById(2131231255);
        expandedIcon = rootView.findViewById(2131230965);
        timeText = rootView.findViewById(2131231272);
        extraContainer = rootView.findViewById(2131230982);
        flashlightIcon = rootView.findViewById(2131230953);
        flashlightButton = rootView.findViewById(2131230959);
        mediaAppIcon = rootView.findViewById(2131230954);
        mediaCoverIcon = rootView.findViewById(2131230960);
        popupPanel = rootView.findViewById(2131231002);
        statusIcon = rootView.findViewById(2131230955);
        backgroundImage = rootView.findViewById(2131230963);
        Glide.with(getBaseContext()).load(getBaseContext().getDrawable(2131165488)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(new DrawableImageViewTarget(backgroundImage));
        mediaTitle = rootView.findViewById(2131231262);
        mediaSubtitle = rootView.findViewById(2131231261);
        mediaPreviousButton = rootView.findViewById(2131230946);
        mediaPlayPauseButton = rootView.findViewById(2131230947);
        mediaNextButton = rootView.findViewById(2131230948);
        mediaExtraButton = rootView.findViewById(2131230949);
        controlFive = rootView.findViewById(2131230951);
        dateText = rootView.findViewById(2131231285);
        durationText = rootView.findViewById(2131231284);
        volumeSeekBar = rootView.findViewById(2131231171);
        extraPanel = rootView.findViewById(2131230999);
        categoryText = rootView.findViewById(2131231256);
        appNameText = rootView.findViewById(2131231269);
        categoryIcon = rootView.findViewById(2131230950);
        progressIcon = rootView.findViewById(2131230956);
        callTimeText = rootView.findViewById(2131231270);
        mediaCoverImage = rootView.findViewById(2131230957);
        coverThree = rootView.findViewById(2131230961);
        titleText = rootView.findViewById(2131231271);
        coverFour = rootView.findViewById(2131230962);
        footerText = rootView.findViewById(2131231247);
        mediaProgressLayout = rootView.findViewById(R.id.island_media_progress);
        panelReplyRow = rootView.findViewById(R.id.island_reply_row);
        panelReplyInput = rootView.findViewById(R.id.island_reply_input);
        LinearLayout shadeArea = rootView.findViewById(2131231050);
        shadeArea.setOnClickListener(new QuickActionClickListener(1, this));
        // "show" defaults to 0, which shows the pill container. Any other value hides it.
        if (((SharedPreferences) islandComponent.preferences).getInt("show", 0) == 0) {
            pillContainer.setVisibility(View.VISIBLE);
        } else pillContainer.setVisibility(View.GONE);
        // "start" defaults to 1, so the overlay is added only once the preference holds 0. Until
        // then the isShown checks make every show method return without doing anything.
        if (((SharedPreferences) islandComponent.preferences).getInt("start", 1) == 0) {
            if (rootView != null && windowManager != null) {
                windowManager.addView(rootView, windowParams);
            }
        }
        MainActivity.isRunning = true;

        // Each receiver is registered only when its static field is null. Because onDestroy nulls
        // them, a reconnect registers fresh ones.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryDynamicService();
            batteryFilter = new IntentFilter();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state as soon as it is registered.
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            registerReceiver(batteryReceiver, batteryFilter);

        }
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BlutoothStateChangeDynamicReceiver();
            bluetoothFilter = new IntentFilter();
            bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            registerReceiver(bluetoothReceiver, bluetoothFilter);
        }
        if (audioReceiver == null) {
            audioReceiver = new AudioChangerReceiver();
            audioFilter = new IntentFilter();
            // Written as a string because AudioManager has no public constant for this action.
            audioFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            registerReceiver(audioReceiver, audioFilter);

        }


    }

}
