/*
 * Feeds built StatusBarNotifications straight to the listener's onNotificationPosted and
 * onNotificationRemoved and checks the island's static views and fields afterwards. Every test
 * relies on IslandTestBase, whose setUp resets the static state, opts com.chat and com.phone in
 * and connects the window service, so each test starts from a fresh island. Sessions made by
 * session() log their transport calls in calls, and notification actions are read back from the
 * application's sent broadcasts, so taps are checked by what they dispatch. Time-driven behaviour
 * is stepped with idle(), which advances the paused main looper.
 */
package island;

import static com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrerio.dynamicisland16.MainActivity;
import com.syrerio.dynamicisland16.R;
import com.syrerio.dynamicisland16.Service_App.BatteryDynamicService;

import config.IslandSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Notifications handed to the listener as the system hands them, and what the island makes of them. */
@RunWith(RobolectricTestRunner.class)
public class IslandNotificationTest extends IslandTestBase {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * A plain chat post must fill both pill icons and the card; the expected time is formatted
     * from the post time with hh:mm a in the default zone, so the check holds anywhere.
     */
    @Test
    public void plainNotificationFillsPillAndCard() {
        // With two actions the second label lands in actionTwoText while actionThreeText stays
        // hidden.
        StatusBarNotification sbn = post("com.chat", null, note("c", null, "Reply", "Mark read"));
        assertTrue(shown(smallIcon) && shown(largeIcon));
        assertEquals("Title", text(titleView));
        assertEquals("Text", text(contentText));
        assertEquals(new SimpleDateFormat("hh:mm a").format(new Date(sbn.getPostTime())), text(timeText));
        assertEquals("Mark read", text(actionTwoText));
        assertTrue(shown(actionTwoText));
        assertFalse(shown(actionThreeText));

        // A slot tap fires its action's PendingIntent, which broadcasts the action's name; the
        // title tap fires the content intent with action open and clears the pill.
        actionTwoText.performClick();
        assertEquals(List.of("Mark read"), sentBroadcasts());
        titleView.performClick();
        assertEquals("open", shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(shown(smallIcon));

        // A repost restarts the display; after five seconds, the displaySeconds set in setUp, both
        // icons are gone.
        listener.onNotificationPosted(sbn);
        idle(5);
        assertFalse(shown(smallIcon) || shown(largeIcon));

        // Opening the card and then removing its notification must close the card and restore the
        // collapsed view and its background.
        listener.onNotificationPosted(sbn);
        largeIcon.performClick();
        listener.onNotificationRemoved(sbn);
        assertFalse(shown(notificationPanel) || shown(smallIcon));
        assertTrue(shown(collapsedView));
        assertEquals(R.drawable.lv_bg_expand, background());
    }

    @Test
    public void routingByPackageTagAndCategory() {
        // Each row is package, tag, category, and whether the post becomes currentNotification:
        // com.chat is taken for message and event categories but refused with a tag or the service
        // category; system UI with an unknown tag and com.other, never opted in, are refused.
        Object[][] cases = {{"com.chat", "myserver", null, false}, {SYS, "other", null, false},
                {"com.chat", null, Notification.CATEGORY_SERVICE, false}, {"com.chat", null, Notification.CATEGORY_MESSAGE, true},
                {"com.chat", null, "event", true}, {"com.other", null, null, false},
                {"com.other", null, Notification.CATEGORY_MESSAGE, false}};
        for (Object[] c : cases) {
            // Reset before each row so a value left by the previous row cannot pass the identity
            // check.
            currentNotification = null;
            StatusBarNotification sbn = post((String) c[0], (String) c[1], note("c", (String) c[2]));
            // The message names the tag and category of the failing row.
            assertEquals(c[1] + " " + c[2], c[3], currentNotification == sbn);
        }
        // A notification in ranker_group must be dropped, while a missed call on channel
        // missedCall from com.phone is taken.
        StatusBarNotification grouped = sbn("com.chat", null, note("c", null).setGroup("ranker_group"));
        StatusBarNotification missed = sbn("com.phone", null, note("missedCall", Notification.CATEGORY_CALL));
        currentNotification = null;
        listener.onNotificationPosted(grouped);
        assertNull(currentNotification);
        listener.onNotificationPosted(missed);
        assertSame(missed, currentNotification);
        // After MainActivity.isRunning is cleared, a new chat post must leave the missed call in
        // place.
        MainActivity.isRunning = false;
        post("com.chat", null, note("c", null));
        assertSame(missed, currentNotification);
    }

    @Test
    public void actionCountsPickSlots() {
        // Four actions fill slots one through four.
        post("com.chat", null, note("c", null, "a", "b", "c", "d"));
        assertTrue(shown(actionFourText) && shown(actionOneText));
        // More than four matches no case: the slots stay as they were.
        post("com.chat", null, note("c", null, "1", "2", "3", "4", "5"));
        assertEquals("d", text(actionFourText));
        // One action uses slot one only and hides slot two; with none, slot one hides too.
        post("com.chat", null, note("c", null, "x"));
        assertEquals("x", text(actionOneText));
        assertFalse(shown(actionTwoText));
        post("com.chat", null, note("c", null));
        assertFalse(shown(actionOneText));
        // A reply action cannot be sent from the island: its tap opens the notification instead.
        post("com.chat", null, note("c", null).addAction(new Notification.Action.Builder(null, "Reply", broadcast("Reply"))
                .setSemanticAction(Notification.Action.SEMANTIC_ACTION_REPLY).build()));
        // The reply slot must start the content intent and send no broadcast.
        actionOneText.performClick();
        assertEquals("open", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(sentBroadcasts().isEmpty());
        // Below API 28 each slot sends its own action.
        post("com.chat", null, note("c", null, "a", "b", "c", "d"));
        // The real level is restored in finally so a failing click cannot leave the faked SDK_INT
        // behind.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            actionOneText.performClick();
            actionTwoText.performClick();
            actionFourText.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Only the three tapped slots broadcast, in tap order, each with its own action name.
        assertEquals(List.of("a", "b", "d"), sentBroadcasts());
    }

    @Test
    public void mediaNotificationShowsMediaCardAndDrivesSession() {
        // Playing at 60 s of a 215 s track: the duration reads 3:35 and the bar's max is in
        // seconds, 215.
        session("com.player", PlaybackState.STATE_PLAYING, 60000L, 215000L);
        // With media disabled a transport notification must show neither the media icon nor the
        // progress row.
        IslandSettings.mediaEnabled = false;
        post("com.player", null, note("m", Notification.CATEGORY_TRANSPORT, "play"));
        assertFalse(shown(mediaAppIcon) || shown(mediaProgressLayout));
        IslandSettings.mediaEnabled = true;
        StatusBarNotification sbn = post("com.player", null, note("m", Notification.CATEGORY_TRANSPORT, "prev", "play", "next"));
        assertEquals("Title", text(mediaTitle));
        assertEquals("Text", text(mediaSubtitle));
        assertTrue(shown(mediaAppIcon) && shown(mediaCoverIcon));
        assertTrue(shown(mediaPreviousButton) && shown(mediaNextButton));
        assertFalse(shown(mediaExtraButton));
        assertEquals(R.drawable.ic_round_pause_24, res(mediaPlayPauseButton));
        assertTrue(shown(mediaProgressLayout));
        assertEquals("3:35", text(durationText));
        assertEquals(215, volumeSeekBar.getMax());
        // Two seconds of looper time must move the shown position from 60 to 62 s while playing,
        // so the text reads 1:02 and the bar 62.
        idle(2);
        assertEquals("1:02", text(dateText));
        assertEquals(62, volumeSeekBar.getProgress());
        // A touch on the bar that does not move it seeks back to where it stands.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(volumeSeekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(volumeSeekBar);
        seek.onStopTrackingTouch(volumeSeekBar);
        // Start of tracking pauses; stop seeks to progress times 1000, so 62 becomes seekTo 62000.
        assertEquals(List.of("pause", "seekTo 62000"), calls);
        calls.clear();
        // The card records its source package and sets the mediaShown flag.
        assertEquals("com.player", lastMediaPackage);
        assertTrue(IslandSettings.mediaShown);

        // A cover tap opens the popup of transport controls; controlFive below closes it.
        mediaCoverIcon.performClick();
        assertTrue(shown(popupPanel));
        mediaNextButton.performClick();
        // All buttons share one guard: the second tap sends nothing.
        mediaPreviousButton.performClick();
        assertEquals(List.of("next"), calls);
        controlFive.performClick();
        assertFalse(shown(popupPanel));

        // The app icon tap closes the popup and fires the content intent with action open.
        mediaCoverIcon.performClick();
        mediaAppIcon.performClick();
        assertFalse(shown(popupPanel));
        assertEquals("open", shadowOf(app).getNextStartedActivity().getAction());
        mediaCoverIcon.performClick();
        // Removal hides the card, its progress row and the popup, and drops the media timer.
        listener.onNotificationRemoved(sbn);
        assertFalse(shown(mediaAppIcon) || shown(mediaProgressLayout) || shown(popupPanel));
        assertNull(mediaTimer);
    }

    @Test
    public void mediaButtonsFollowActionCountAndState() {
        session("com.player", PlaybackState.STATE_PAUSED, 0L, 0L);
        post("com.player", null, note("m", Notification.CATEGORY_TRANSPORT, "play", "x"));
        assertTrue(shown(mediaPlayPauseButton) && shown(mediaExtraButton));
        assertFalse(shown(mediaPreviousButton) || shown(mediaNextButton));
        assertEquals(R.drawable.ic_round_pause_24, res(mediaPlayPauseButton));
        // A zero duration keeps the progress row hidden.
        assertFalse(shown(mediaProgressLayout));
        post("com.player", null, note("m", Notification.CATEGORY_TRANSPORT, "a", "b", "c", "d"));
        assertTrue(shown(mediaPreviousButton) && shown(mediaExtraButton));
        assertEquals(R.drawable.ic_round_play_arrow_24, res(mediaPlayPauseButton));
        post("com.player", null, note("m", Notification.CATEGORY_TRANSPORT, "next"));
        assertTrue(shown(mediaNextButton));
        assertFalse(shown(mediaPlayPauseButton));
        // Without actions the card shows no buttons.
        post("com.player", null, note("m", Notification.CATEGORY_TRANSPORT));
        assertFalse(shown(mediaNextButton) || shown(mediaPlayPauseButton));
    }

    @Test
    public void progressNotificationShowsTimeAndIconTogglesPlayback() {
        // A progress-category post from another package shows the active session's position, 61 s
        // as 1:01, and its icon drives that session.
        MediaController player = session("com.player", PlaybackState.STATE_PLAYING, 61000L, 0L);
        // A session that has reported no state yet shows nothing.
        shadowOf(player).setPlaybackState(null);
        post("com.dl", null, note("c", Notification.CATEGORY_PROGRESS));
        assertFalse(shown(progressIcon) || shown(progressText));
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 61000L, 1f).build());
        StatusBarNotification sbn = post("com.dl", null, note("c", Notification.CATEGORY_PROGRESS));
        assertTrue(shown(progressIcon));
        assertEquals("1:01", text(progressText));
        // The session is playing, so the icon tap must send pause.
        progressIcon.performClick();
        assertEquals(List.of("pause"), calls);
        listener.onNotificationRemoved(sbn);
        assertFalse(shown(progressIcon) || shown(progressText));
    }

    @Test
    public void callShowsAnswerAndEndThenCountsElapsedTime() {
        // Two call actions show answer and end buttons: answer sends the second action and end the
        // first, hence Answer then Decline.
        StatusBarNotification ringing = post("com.phone", null, note("calls", Notification.CATEGORY_CALL, "Decline", "Answer"));
        assertTrue(shown(callAnswerButton) && shown(callEndButton));
        assertFalse(shown(callTimeText));
        callAnswerButton.performClick();
        callEndButton.performClick();
        assertEquals(List.of("Answer", "Decline"), sentBroadcasts());

        // One action marks an ongoing call: the answer button hides and elapsed time counts from
        // the post, three seconds reading 0:03.
        StatusBarNotification ongoing = post("com.phone", null, note("calls", Notification.CATEGORY_CALL, "Hang up"));
        assertFalse(shown(callAnswerButton));
        idle(3);
        assertEquals("0:03", text(callTimeText));
        assertEquals(R.drawable.ic_round_access_time_24, res(statusIcon));
        listener.onNotificationRemoved(ongoing);
        assertFalse(shown(callTimeText) || shown(callEndButton));
    }

    @Test
    public void systemUiFlashlightChargingAndLowBattery() {
        // System UI notifications are told apart by tag: Flashlight shows the flashlight icon and
        // button until removed.
        StatusBarNotification flashlight = post(SYS, "Flashlight", note("c", null));
        assertTrue(shown(flashlightIcon) && shown(flashlightButton));
        listener.onNotificationRemoved(flashlight);
        assertFalse(shown(flashlightIcon) || shown(flashlightButton));

        // The percentage comes from batteryLevel, not the notification: 42 gives 42%; the label is
        // the title up to the opening parenthesis, "Charging ".
        batteryLevel = 42;
        post(SYS, "charging_state", note("c", null).setContentTitle("Charging (fast)").setContentText(null));
        assertEquals("Charging ", text(chargingLabel));
        assertEquals("42%", text(batteryText));
        assertFalse(shown(chargingText));
        assertTrue(shown(chargingContainer) && IslandSettings.chargingShown);
        // After five seconds the charging card closes and BatteryDynamicService.timeoutReached is
        // set.
        idle(5);
        assertTrue(BatteryDynamicService.timeoutReached);
        assertFalse(shown(chargingContainer));

        // low_battery uses the notification card with a fixed large icon and no extra or reply
        // rows; the small icon opens it and a card tap closes it.
        post(SYS, "low_battery", note("c", null).setContentTitle("Battery low"));
        assertEquals("Battery low", text(titleView));
        assertEquals(R.drawable.icon_explore_24px, res(largeIcon));
        assertFalse(shown(extraContainer) || shown(panelReplyRow));
        smallIcon.performClick();
        assertTrue(shown(notificationPanel));
        notificationPanel.performClick();
        assertFalse(shown(notificationPanel) || shown(extraContainer));
        // A further low_battery post hides the pill after displaySeconds, and removing a shown one
        // hides it at once.
        post(SYS, "low_battery", note("c", null));
        idle(5);
        assertFalse(shown(smallIcon) || shown(largeIcon));
        StatusBarNotification low = post(SYS, "low_battery", note("c", null));
        assertTrue(shown(smallIcon));
        listener.onNotificationRemoved(low);
        assertFalse(shown(smallIcon) || shown(largeIcon));
        // A chat card opened after the low-battery card must show its action slot again; isShown
        // checks ancestors too, so the slot really is on screen.
        post("com.chat", null, note("c", null, "Reply"));
        largeIcon.performClick();
        assertTrue(actionOneText.isShown());
    }

    @Test
    public void chargingNotificationIgnoredWhileChargerReceiverRuns() {
        // While the charger receiver runs, the charging notification is ignored and chargingShown
        // stays false.
        BatteryDynamicService.isRunning = true;
        post(SYS, "charging_state", note("c", null));
        assertFalse(shown(chargingContainer));
        assertFalse(IslandSettings.chargingShown);
    }
}
