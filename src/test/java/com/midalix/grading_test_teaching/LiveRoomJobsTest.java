/*
 * Robolectric tests of LiveActivity, the live exam room. Each test logs a student in, joins room-4
 * through UserRepository and opens the room screen with the login result. It then taps the top
 * bar, delivers IM messages as the examiner, and checks the RTC capture state, the room's message
 * history and the server's member map. Time moves only when a test advances the main looper, which
 * is why enter, tap and receive end with run. The live field holds the test's one controller,
 * which leaveScreen tears down afterwards.
 */
package com.midalix.grading_test_teaching;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.midalix.grading_test_teaching.common.ResultCallback;
import com.midalix.grading_test_teaching.im.message.DeviceStateChangedMessage;
import com.midalix.grading_test_teaching.im.message.MemberChangedMessage;
import com.midalix.grading_test_teaching.im.message.PlayMidiMessage;
import com.midalix.grading_test_teaching.im.message.RoleChangedMessage;
import com.midalix.grading_test_teaching.model.DeviceType;
import com.midalix.grading_test_teaching.model.LoginResult;
import com.midalix.grading_test_teaching.repository.UserRepository;
import com.midalix.grading_test_teaching.rtc.RtcManager;
import com.midalix.grading_test_teaching.ui.LiveActivity;
import com.midalix.grading_test_teaching.ui.view.RadioRtcVideoView;
import com.midalix.grading_test_teaching.widget.OperateButtonGroupView;
import com.valvinix.colexiu.AppTestSupport;
import com.valvinix.colexiu.ui.RecordingVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.engine.report.StatusBean;
import cn.rongcloud.rtc.engine.report.StatusReport;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live exam room, entered as the waiting room does (registration 5004, room-4, examiner T-room-4). */
public class LiveRoomJobsTest extends AppTestSupport {
    /**
     * ME is the student's id in messages and in the server's member map. EXAMINER is the sender of
     * every examiner message. ROOM names both the group conversation and the server's room.
     */
    private static final String ME = "S10001", EXAMINER = "T-room-4", ROOM = "room-4";
    /**
     * Set by enter. It stays null if a test fails before the screen opens, hence the guard in
     * leaveScreen.
     */
    private ActivityController<LiveActivity> live;

    @After
    public void leaveScreen() {
        // Drives pause, stop and destroy in lifecycle order so the activity's own teardown runs
        // before the next test.
        if (live != null) live.pause().stop().destroy();
    }

    /** Logs student 10001 in on the server, joins room-4 as the waiting room does and opens the room screen with the result. */
    LiveActivity enter() throws Exception {
        String auth = login("student");
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the anonymous callback can only write through an
        // effectively final reference.
        LoginResult[] result = new LoginResult[1];
        new UserRepository(app).login("5004", auth, "im-S10001",
                new ResultCallback<LoginResult>() {
                    public void onSuccess(LoginResult r) {
                        result[0] = r;
                    }

                    public void onFail(int code) {
                        // A failed join becomes an AssertionError carrying the error code or text.
                        throw new AssertionError("join failed " + code);
                    }

                    public void onFail(String msg) {
                        throw new AssertionError("join failed " + msg);
                    }
                });
        // The screen cannot be built before the result exists, because the result travels in its
        // intent.
        waitFor("join", () -> result[0] != null);
        // setup runs create, start and resume. extra_open_camera false is passed alongside the
        // login result.
        live = Robolectric.buildActivity(LiveActivity.class, new Intent(app, LiveActivity.class)
                .putExtra("extra_login_result", result[0]).putExtra("extra_open_camera", false)).setup();
        // Lets work posted during start-up run before the test inspects the screen.
        run(100);
        return live.get();
    }

    /** Advances the main looper's clock. */
    static void run(long ms) {
        // idleFor moves the clock forward and runs each task that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns whatever fragment currently sits in the container view, or null if there is none.
     */
    static Fragment fragment(LiveActivity a, int container) {
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    /** Item of the top bar: left REFRESH 0, CAMERA_CHANGE 1, MIC 2, CAMERA 3, BANED_SOUND 4; right HANGUP 0. */
    static <T extends View> T item(LiveActivity a, int side, int id) {
        // side is left_operate_view or right_operate_view, and the result is cast unchecked to the
        // caller's type.
        return ((OperateButtonGroupView) fragment(a, R.id.top_operate_control_fragment).getView().findViewById(side)).getView(id);
    }

    /** A tap on a check box, pressed as by a finger. */
    static void tap(CheckBox box) {
        // Holding the pressed state around performClick makes the tap look like a finger's to any
        // listener that checks isPressed.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        run(100);
    }

    static String toastText(LiveActivity a) {
        TextView t = a.findViewById(R.id.toastTv);
        // Returns "" while the toast view is hidden, so polls can compare text without checking
        // visibility, and stale text never matches.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    static boolean receive(String sender, MessageContent content) {
        // The returned flag reports delivery; examinerTurnsTheStudentsDevicesOffAndOn asserts it
        // for a message aimed at another student.
        boolean delivered = RongIMClient.receive(Conversation.ConversationType.GROUP, ROOM, sender, content);
        run(100);
        return delivered;
    }

    static MemberChangedMessage member(String action, String userId, String name, int role) {
        // For example, ("LEAVE", "T2", name, 2) gives
        // {"action":"LEAVE","userId":"T2","userName":name,"role":2}.
        return new MemberChangedMessage(String.format("{\"action\":\"%s\",\"userId\":\"%s\",\"userName\":\"%s\",\"role\":%d}",
                action, userId, name, role).getBytes(StandardCharsets.UTF_8));
    }

    /** The last message of the room's conversation: "sender body". */
    static String lastMessage() {
        List<Message> h = RongIMClient.history(ROOM);
        // Throws IndexOutOfBoundsException on an empty history. The result reads like "S10001
        // {"userId":"S10001",...}", as the asserts expect.
        Message m = h.get(h.size() - 1);
        return m.getSenderUserId() + " " + new String(m.getContent().encode(), StandardCharsets.UTF_8);
    }

    /** The server's members of the room. */
    @SuppressWarnings("unchecked")
    static Map<String, JsonObject> serverRoom() {
        try {
            // Reads the static field current, then that object's rooms map, keyed by room id,
            // whose values map user id to member JSON. The result is null if room-4 is absent.
            Field current = StubServer.class.getDeclaredField("current"), rooms = StubServer.class.getDeclaredField("rooms");
            current.setAccessible(true);
            rooms.setAccessible(true);
            return ((Map<String, Map<String, JsonObject>>) rooms.get(current.get(null))).get(ROOM);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // there (soundPool on the metronome fragment, tvTime on LiveActivity), not in a
        // superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void entersWithOwnCameraExaminerTileAndAHidingTopBar() throws Exception {
        LiveActivity a = enter();
        RongRTCRoom room = RtcManager.getInstance().getRTCRoom();
        assertTrue(room.getLocalUser().isPublished());
        ViewGroup share = fragment(a, R.id.share_screen_fragment).getView().findViewById(R.id.class_share_videoview);
        assertTrue(texts(share).contains("张小明"));
        assertTrue(find(share).isBindVideo());
        View tiles = fragment(a, R.id.video_list_fragment).getView();
        // The view texts are the failure message, so a missing tile shows what was there instead.
        assertTrue(texts(tiles).toString(), texts(tiles).contains("主考官"));

        View bar = a.findViewById(R.id.top_operate_control_fragment);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // After 5.5 s without interaction the top bar is hidden, and a click on the room's
        // background shows it again.
        run(5500);
        assertEquals(View.GONE, bar.getVisibility());
        a.findViewById(R.id.cl_live).performClick();
        run(200);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void turningMicOrCameraOffAsksAndSyncsTheRoomOnNeedsNoConfirmation() throws Exception {
        LiveActivity a = enter();
        CheckBox mic = item(a, R.id.left_operate_view, 2), camera = item(a, R.id.left_operate_view, 3);
        int sent = RongIMClient.history(ROOM).size();
        // Cancelling the camera prompt leaves the box unchecked, the camera on and the history
        // length unchanged, so a cancelled prompt sends nothing.
        tap(camera);
        answer(a, "确定要关闭摄像头吗?", R.id.btn_cancel);
        assertFalse(camera.isChecked());
        assertFalse(RongRTCCapture.getInstance().isLocalVideoMuted());
        assertEquals(sent, RongIMClient.history(ROOM).size());

        tap(mic);
        // The box stays unchecked until the prompt is confirmed. After that, checked means muted,
        // and an enable false message goes to the room.
        assertFalse(mic.isChecked());
        answer(a, "确定要关闭麦克风吗?", R.id.btn_commit);
        assertTrue(mic.isChecked());
        assertTrue(RongRTCCapture.getInstance().isMicrophoneMuted());
        assertEquals(ME + " {\"userId\":\"S10001\",\"deviceType\":\"Microphone\",\"enable\":false}", lastMessage());

        // Turning the mic back on shows no prompt and sends enable true.
        tap(mic);
        assertNull(dialog(a.getSupportFragmentManager(), "确定要关闭麦克风吗?"));
        assertFalse(mic.isChecked());
        assertFalse(RongRTCCapture.getInstance().isMicrophoneMuted());
        assertEquals(ME + " {\"userId\":\"S10001\",\"deviceType\":\"Microphone\",\"enable\":true}", lastMessage());
    }

    @Test
    public void switchesCamera() throws Exception {
        LiveActivity a = enter();
        // Compares with the starting side rather than a fixed one, so the test holds whichever
        // camera capture starts on.
        boolean front = RongRTCCapture.getInstance().isFrontCamera();
        ((View) item(a, R.id.left_operate_view, 1)).performClick();
        assertEquals(!front, RongRTCCapture.getInstance().isFrontCamera());
    }

    @Test
    public void lineSwitchLeavesQuitsJoinsAgainAndIgnoresASecondTap() throws Exception {
        LiveActivity a = enter();
        RongRTCRoom before = RtcManager.getInstance().getRTCRoom();
        ((View) item(a, R.id.left_operate_view, 0)).performClick();
        answer(a, "确认切换线路吗?", R.id.btn_commit);
        ((View) item(a, R.id.left_operate_view, 0)).performClick();
        run(100);
        assertNull(dialog(a.getSupportFragmentManager(), "确认切换线路吗?"));
        assertEquals("线路切换中，请稍后", toastText(a));
        until("line switched", () -> toastText(a).equals("线路切换成功"));
        RongRTCRoom after = RtcManager.getInstance().getRTCRoom();
        // A new room object proves the client really left and rejoined, rather than keeping the
        // old room.
        assertNotSame(before, after);
        assertTrue(after.getLocalUser().isPublished());
        assertTrue(serverRoom().containsKey(ME));
        // Status reports from the rejoined room still drive the signal icon.
        assertEquals(R.drawable.ic_network_signal_strength1, poorLine(a));
    }

    @Test
    public void failedRejoinOnALineSwitchReleasesTheButton() throws Exception {
        LiveActivity a = enter();
        // Sets classroomSwitch to 0 on the server's copy of registration 5004 before the switch;
        // the test then expects the switch never to report success.
        serverRegistration("5004").addProperty("classroomSwitch", 0);
        ((View) item(a, R.id.left_operate_view, 0)).performClick();
        answer(a, "确认切换线路吗?", R.id.btn_commit);
        until("left", () -> RtcManager.getInstance().getRTCRoom() == null);
        // Keeps tapping until the prompt reappears, which shows the button was released after the
        // failure, since a tap while it is busy shows no prompt.
        until("dialog again", () -> {
            ((View) item(a, R.id.left_operate_view, 0)).performClick();
            return dialog(a.getSupportFragmentManager(), "确认切换线路吗?") != null;
        });
        // Searches every text in the activity, not only the toast view.
        assertFalse(texts(a).contains("线路切换成功"));
    }

    @Test
    public void exitConfirmedLeavesQuitsAndCloses() throws Exception {
        LiveActivity a = enter();
        ((View) item(a, R.id.right_operate_view, 0)).performClick();
        // Cancelling keeps the room open. Only the confirmed exit finishes, leaves the RTC room
        // and drops the student from the server's members.
        answer(a, "是否退出考场?", R.id.btn_cancel);
        assertFalse(a.isFinishing());
        ((View) item(a, R.id.right_operate_view, 0)).performClick();
        answer(a, "是否退出考场?", R.id.btn_commit);
        until("closed", a::isFinishing);
        assertNull(RtcManager.getInstance().getRTCRoom());
        assertFalse(serverRoom().containsKey(ME));
    }

    @Test
    public void examinerTurnsTheStudentsDevicesOffAndOn() throws Exception {
        LiveActivity a = enter();
        CheckBox camera = item(a, R.id.left_operate_view, 3);
        // A message for S10002 is delivered but changes nothing here. Only messages naming ME move
        // the box, where checked means the camera is muted.
        assertTrue(receive(EXAMINER, new DeviceStateChangedMessage("S10002", DeviceType.Camera, false)));
        assertFalse(camera.isChecked());
        assertFalse(RongRTCCapture.getInstance().isLocalVideoMuted());
        receive(EXAMINER, new DeviceStateChangedMessage(ME, DeviceType.Camera, false));
        assertTrue(camera.isChecked());
        assertTrue(RongRTCCapture.getInstance().isLocalVideoMuted());
        receive(EXAMINER, new DeviceStateChangedMessage(ME, DeviceType.Camera, true));
        assertFalse(camera.isChecked());
        assertFalse(RongRTCCapture.getInstance().isLocalVideoMuted());
    }

    @Test
    public void leaveBroadcastIsNotExportedAndTheAppsOwnLeavesTheRoom() throws Exception {
        LiveActivity a = enter();
        String action = "colexiuLiveAcivityLeaveRoom";
        // Finds the receiver registered for the leave action; get throws if none is registered.
        ShadowApplication.Wrapper leave = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(action)).findFirst().get();
        // Masks the flags so only the not-exported bit is compared, whatever other flags are set.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, leave.flags & Context.RECEIVER_NOT_EXPORTED);
        // setPackage addresses the app itself, as an in-app broadcast would.
        a.sendBroadcast(new Intent(action).setPackage(a.getPackageName()));
        until("left", () -> RtcManager.getInstance().getRTCRoom() == null && !serverRoom().containsKey(ME));
        assertTrue(a.isFinishing());
    }

    @Test
    public void musicModeFromTheExaminerAppliesTheMusicAudioSettings() throws Exception {
        // Sets a 1280×720 config before entering, so the assert on videoWidth shows music mode
        // keeps the video size while turning on stereo and AEC_MODE2.
        RongRTCCapture.getInstance().setRTCConfig(new RongRTCConfig.Builder().setVideoResolution(1280, 720).build());
        enter();
        receive(EXAMINER, new DeviceStateChangedMessage(ME, DeviceType.musicMode, true));
        RongRTCConfig config = RongRTCCapture.getInstance().getRTCConfig();
        assertTrue(config.stereo);
        assertEquals(RongRTCConfig.AECMode.AEC_MODE2, config.echoCancel);
        assertEquals(1280, config.videoWidth);
    }

    @Test
    public void kickedShowsTheNoticeThenLeaves() throws Exception {
        LiveActivity a = enter();
        // A kick naming another student raises no dialog. Only the kick naming ME makes the screen
        // leave and then show the notice, and confirming it closes the screen.
        receive(EXAMINER, member("KICK", "S10002", "李华", 3));
        assertNull(dialog(a.getSupportFragmentManager(), "提示！"));
        receive(EXAMINER, member("KICK", ME, "张小明", 3));
        until("left", () -> RtcManager.getInstance().getRTCRoom() == null && !serverRoom().containsKey(ME));
        answer(a, "您已完成考试，请耐心等待考试结果。 ", R.id.btn_commit);
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordedOffersTheRecordingScreen() throws Exception {
        LiveActivity a = enter();
        // Confirming the offer starts RecordingVideoActivity carrying registration 5004 and closes
        // the room screen.
        receive(EXAMINER, member("Action_Recorded", ME, "张小明", 3));
        answer(a, "去录播", R.id.btn_commit);
        assertEquals("5004", started(RecordingVideoActivity.class).getStringExtra("examRegistrationId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void membersJoinPublishAndLeave() throws Exception {
        LiveActivity a = enter();
        View tiles = fragment(a, R.id.video_list_fragment).getView();
        receive(EXAMINER, member("JOIN", "T2", "副考官", 2));
        assertTrue(texts(tiles).toString(), texts(tiles).contains("副考官"));
        // After the member joins, the published stream must bind video in that member's tile and
        // subscribe stream 1 of that user.
        RtcManager.getInstance().getRTCRoom().remotePublish("T2", "");
        run(100);
        RadioRtcVideoView video = null;
        // Scans the tiles for the one showing the new member's title and takes the first video
        // view inside it.
        for (int i = 0; i < ((ViewGroup) tiles.findViewById(R.id.ll_video_list)).getChildCount(); i++) {
            ViewGroup tile = (ViewGroup) ((ViewGroup) tiles.findViewById(R.id.ll_video_list)).getChildAt(i);
            if (texts(tile).contains("副考官")) video = find(tile);
        }
        assertTrue(video != null && video.isBindVideo());
        assertTrue(RtcManager.getInstance().getRTCRoom().getRemoteUser("T2").getRemoteAVStreams().get(1).isSubscribed());
        // The RTC leave comes first, then the LEAVE message. Afterwards the tile text is gone and
        // the video view is detached from any parent.
        RtcManager.getInstance().getRTCRoom().remoteLeave("T2");
        receive(EXAMINER, member("LEAVE", "T2", "副考官", 2));
        assertFalse(texts(tiles).contains("副考官"));
        assertNull(video.getParent());
    }

    /**
     * Depth-first and pre-order: returns the first RadioRtcVideoView under v, v included, or null
     * if there is none.
     */
    static RadioRtcVideoView find(View v) {
        if (v instanceof RadioRtcVideoView) return (RadioRtcVideoView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RadioRtcVideoView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void roleChangeGivesTheMainExaminersControls() throws Exception {
        LiveActivity a = enter();
        View sound = item(a, R.id.left_operate_view, 4);
        // Item 4 starts hidden for a student. Becoming role 1 through the role message shows it,
        // and the screen then posts a message carrying the student's own user name.
        assertEquals(View.GONE, sound.getVisibility());
        receive(EXAMINER, new RoleChangedMessage(("{\"opUserName\":\"主考官\",\"users\":[{\"userId\":\"S10001\",\"role\":1}]}")
                .getBytes(StandardCharsets.UTF_8)));
        assertEquals(View.VISIBLE, sound.getVisibility());
        assertTrue(lastMessage(), lastMessage().contains("\"userName\":\"张小明\""));
    }

    @Test
    public void metronomePlaysTickAndTockWithTheBeatLitUntilStopped() throws Exception {
        LiveActivity a = enter();
        Fragment metronome = fragment(a, R.id.play_metronome_fragment);
        SoundPool pool = (SoundPool) field(metronome, "soundPool");
        // After the start message the test expects the music stream at full volume, a 3/4 display,
        // three beats and a tick but no tock yet.
        receive(EXAMINER, new PlayMidiMessage(EXAMINER, true, 2, 120, 100));
        AudioManager audio = (AudioManager) a.getSystemService(android.content.Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("3/4", ((TextView) metronome.getView().findViewById(R.id.tv_tick)).getText().toString());
        GridView beats = metronome.getView().findViewById(R.id.recyclerView);
        assertEquals(3, beats.getAdapter().getCount());
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.tick));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.tock));
        // 500 ms later the tock has played, and beat 1, not beat 0, is lit.
        run(500);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.tock));
        assertTrue(beats.getAdapter().getView(1, null, beats).isSelected());
        assertFalse(beats.getAdapter().getView(0, null, beats).isSelected());

        receive(EXAMINER, new PlayMidiMessage(EXAMINER, false, 2, 120, 100));
        // Cleared after the stop message, so the next 2000 ms show only sounds played after
        // stopping.
        shadowOf(pool).clearPlayed();
        run(2000);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.tick) || shadowOf(pool).wasResourcePlayed(R.raw.tock));
    }

    @Test
    public void countdownShowsTheTimeLeftAndBlinksInTheLastFiveMinutes() throws Exception {
        // The exam ends in 5 min 2 s.
        serverRegistration("5004").addProperty("examEndTime", LocalDateTime.now().plusSeconds(302).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        LiveActivity a = enter();
        TextView time = (TextView) field(a, "tvTime");
        // Either 4 or 5 minutes is accepted, since time passes between setting the end time and
        // the first display.
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:0[45]:\\d\\d"));
        // Comparing strings works because the display is fixed-width and zero-padded, so text
        // order matches time order.
        until("blinking", () -> time.getText().toString().compareTo("00:05:00") <= 0);
        // Blinking means the view turns invisible and then visible again.
        until("blink off", () -> time.getVisibility() == View.INVISIBLE);
        until("blink on", () -> time.getVisibility() == View.VISIBLE);
    }

    /** The room reports 20 % loss twice (the first report only fills the window); the signal icon then shown. */
    static int poorLine(LiveActivity a) {
        StatusReport report = new StatusReport();
        StatusBean lost = new StatusBean();
        lost.packetLostRate = 20;
        report.statusVideoSends.put("v", lost);
        RtcManager.getInstance().getRTCRoom().reportStatus(report);
        RtcManager.getInstance().getRTCRoom().reportStatus(report);
        run(100);
        ImageView signal = fragment(a, R.id.top_operate_control_fragment).getView().findViewById(R.id.iv_network_signal_strength);
        // Compares the resource id the drawable was loaded from, not the pixels.
        return shadowOf(signal.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void poorLineSetsTheSignalIconAndWarns() throws Exception {
        LiveActivity a = enter();
        // A second member joins first; the test then expects both the weak-signal icon and a toast
        // warning.
        receive(EXAMINER, member("JOIN", "T2", "副考官", 2));
        assertEquals(R.drawable.ic_network_signal_strength1, poorLine(a));
        until("warning", () -> "当前通话连接质量不佳".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void threeMinutesInTheBackgroundLeaveTheRoom() throws Exception {
        LiveActivity a = enter();
        live.pause().stop();
        // 179 s away does not close the room, and returning means the next absence is counted
        // afresh: 180 s after the second stop, the screen finishes and leaves.
        run(179_000);
        live.restart().resume();
        run(60_000);
        assertFalse(a.isFinishing());
        live.pause().stop();
        run(180_000);
        assertTrue(a.isFinishing());
        until("left", () -> RtcManager.getInstance().getRTCRoom() == null && !serverRoom().containsKey(ME));
    }
}
