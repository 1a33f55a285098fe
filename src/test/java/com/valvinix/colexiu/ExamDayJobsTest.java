/*
 * Tests the exam-day screens against the stub server and the IM client: the waiting room's state
 * for each seeded registration, sign-in, queue messages, the guide overlay, joining the live room,
 * and the recorded exam's recording, upload, delete, submit and countdown. room() opens a waiting
 * room and waits for its detail, keeping its controller so a test can pause and resume it later.
 * queue() injects a group message as the examiner's room would send one, and record() and upload()
 * drive the camera screen and feed its result back. Server-side effects are read through
 * serverRegistration, whose object is the stub's live data, so edits to it change what the app
 * fetches next.
 */
package com.valvinix.colexiu;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.midalix.grading_test_teaching.im.message.MemberChangedMessage;
import com.midalix.grading_test_teaching.model.LoginResult;
import com.midalix.grading_test_teaching.rtc.RtcManager;
import com.midalix.grading_test_teaching.ui.LiveActivity;
import com.valvinix.colexiu.bean.RecordingVideoBean;
import com.valvinix.colexiu.ui.ExaminationGuideActivity;
import com.valvinix.colexiu.ui.RecordingVideoActivity;
import com.valvinix.colexiu.ui.SimplePlayer;
import com.valvinix.colexiu.ui.VideoRecordKitActivity;
import com.valvinix.colexiu.ui.WaitExaminationAreaActivity;
import com.valvinix.colexiu.util.FileUtils;
import com.valvinix.colexiu.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exam day: the waiting room in each state, entering the live room, the recorded exam (registrations 5001..5007). */
public class ExamDayJobsTest extends AppTestSupport {
    /**
     * Set by each room() call, so it holds the latest waiting room for a later pause and resume.
     */
    private ActivityController<WaitExaminationAreaActivity> roomController;

    /** The waiting room of the registration, once its detail has arrived. */
    WaitExaminationAreaActivity room(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WaitExaminationAreaActivity.class).putExtra("examRegistrationId", id);
        // Built directly instead of through start(), so it is not in the base class's open list
        // that closeScreens walks.
        roomController = Robolectric.buildActivity(WaitExaminationAreaActivity.class, i).setup();
        WaitExaminationAreaActivity a = roomController.get();
        // The information text is filled only when the detail arrives, so non-empty text marks it
        // as loaded.
        waitFor("detail of " + id, () -> text(a, R.id.tv_information).length() > 0);
        return a;
    }

    /** A queue message of the examiner to room-3: this student at position `at`, others before. */
    static boolean queue(String action, int at, int classroomSwitch) {
        JsonArray list = new JsonArray();
        // Builds at+1 entries with others first and this student (10001, registration 5003) last;
        // at=2 gives students 10090, 10091, then 10001.
        for (int k = 0; k <= at; k++) {
            JsonObject p = new JsonObject();
            p.addProperty("studentId", k == at ? "10001" : "1009" + k);
            p.addProperty("examRegistrationId", k == at ? "5003" : "590" + k);
            p.addProperty("finishedExam", 1);
            // Only this student's entry carries the given classroomSwitch; the others get 0.
            p.addProperty("classroomSwitch", k == at ? classroomSwitch : 0);
            p.addProperty("openFlag", 1);
            list.add(p);
        }
        JsonObject m = new JsonObject();
        m.addProperty("action", action);
        // The list goes into the message as a JSON string, not as a nested array.
        m.addProperty("appParamJson", list.toString());
        // Delivered to group room-3 from sender T-room-3; the tests assert the returned flag.
        return RongIMClient.receive(Conversation.ConversationType.GROUP, "room-3", "T-room-3",
                new MemberChangedMessage(m.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static void upload(RecordingVideoActivity rec, int i) {
        Intent[] r = record(rec, i);
        // Feeding the request and result back through receiveResult gives the screen what the
        // camera screen would return.
        shadowOf(rec).receiveResult(r[0], Activity.RESULT_OK, r[1]);
        waitFor("upload of row " + i, () -> state(rec, i).equals("已上传"));
    }

    static RecordingVideoActivity recorded(String id) {
        // Opens the recorded-exam screen with only the registration id, unlike the path through
        // the waiting room.
        return start(RecordingVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordingVideoActivity.class)
                .putExtra("examRegistrationId", id));
    }

    @Test
    public void waitingRoomShowsEachState() throws Exception {
        login("student");
        // Each row holds the registration id, the expected sign-in text, the button text, and
        // whether the button is enabled.
        String[][] states = {
                {"5002", "考试未开启", "进入教室", "false"},
                {"5001", "签到", "进入教室", "false"},
                {"5003", "已签到", "前面等待1人，大约10分钟", "false"},
                {"5004", "已签到", "到你了，进入教室", "true"},
                {"5005", "已签到", "录播考试", "true"},
                {"5006", "已签到", "考试已完成", "false"},
                {"5007", "考试未开启", "进入教室", "false"}};
        for (String[] s : states) {
            WaitExaminationAreaActivity a = room(s[0]);
            // The id is the assertion message, so a failure names the registration.
            assertEquals(s[0], s[1], text(a, R.id.tv_sign_in));
            assertEquals(s[0], s[2], text(a, R.id.btn_next));
            assertEquals(s[0], Boolean.parseBoolean(s[3]), a.findViewById(R.id.btn_next).isEnabled());
        }
        WaitExaminationAreaActivity a = room("5001");
        // (?s) lets .* cross newlines; the information must contain the exam name line and end
        // with the lines 钢琴 and 三级.
        assertTrue(text(a, R.id.tv_information), text(a, R.id.tv_information).matches("(?s).*春季音乐等级考试\n.*\n钢琴\n三级"));
        assertTrue(text(a, R.id.tv_considerations).contains("签到\n2."));
    }

    @Test
    public void signInMovesToTheQueueAndIsRefusedWhenClosed() throws Exception {
        login("student");
        WaitExaminationAreaActivity closed = room("5002");
        assertFalse(closed.findViewById(R.id.tv_sign_in).isEnabled());
        // performClick calls the listener even on a disabled view, which is how the refusal toast
        // is reached.
        closed.findViewById(R.id.tv_sign_in).performClick();
        assertEquals("当前考场未开启，无法签到，请等待考场开启。", ShadowToast.getTextOfLatestToast());
        // After the refusal the server's finishedExam is 3; a successful sign-in sets it to 1
        // below.
        assertEquals(3, serverRegistration("5002").get("finishedExam").getAsInt());

        WaitExaminationAreaActivity a = room("5001");
        a.findViewById(R.id.tv_sign_in).performClick();
        waitFor("signed in", () -> text(a, R.id.tv_sign_in).equals("已签到"));
        assertEquals("即将考试，请准备", text(a, R.id.btn_next));
        assertEquals(1, serverRegistration("5001").get("finishedExam").getAsInt());
    }

    @Test
    public void queueMessagesUpdateTheWaitAndKeepOnePulse() throws Exception {
        login("student");
        WaitExaminationAreaActivity a = room("5003");
        // Two students ahead gives "2 people, about 20 minutes": ten minutes each, matching the
        // seeded one-ahead state that shows 10.
        assertTrue(queue("Student_Queue", 2, 0));
        assertEquals("前面等待2人，大约20分钟", text(a, R.id.btn_next));
        // at=0 puts this student first with classroomSwitch 1, which enables the enter button.
        assertTrue(queue("Action_Recorded", 0, 1));
        assertEquals("到你了，进入教室", text(a, R.id.btn_next));
        assertTrue(a.findViewById(R.id.btn_next).isEnabled());
        // one pulse runs on the button, each render replacing the one before
        Object animations = Class.forName("android.animation.AnimationHandler").getMethod("getInstance").invoke(null);
        // mAnimationCallbacks is the platform handler's private list of running animators, read
        // through reflection.
        Field running = animations.getClass().getDeclaredField("mAnimationCallbacks");
        running.setAccessible(true);
        View next = a.findViewById(R.id.btn_next);
        // Counts animator sets whose first child animates this button; exactly one means each
        // render replaced the previous pulse.
        assertEquals(1, ((List<?>) running.get(animations)).stream().filter(o -> o instanceof AnimatorSet
                && ((ObjectAnimator) ((AnimatorSet) o).getChildAnimations().get(0)).getTarget() == next).count());
    }

    @Test
    public void guideOverlayShowsOnceAndGuideButtonOpensTheGuide() throws Exception {
        login("student");
        WaitExaminationAreaActivity a = room("5001");
        ViewGroup content = a.findViewById(android.R.id.content);
        // The overlay is the last child added to the content view.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertTrue(String.join("|", texts(overlay)).contains("点击这里签到"));
        // The looper is idled before each tap so work posted by the previous step has run.
        shadowOf(Looper.getMainLooper()).idle();
        overlay.performClick();
        assertTrue(String.join("|", texts(overlay)).contains("考试信息与考级曲目"));
        shadowOf(Looper.getMainLooper()).idle();
        overlay.performClick();
        // The second tap ends the guide and removes the overlay from its parent.
        assertNull(overlay.getParent());

        WaitExaminationAreaActivity again = room("5001");
        // The overlay shows once: a later waiting room has no continue prompt.
        assertFalse(String.join("|", texts(again)).contains("点击任意处继续"));
        again.findViewById(R.id.btn_guide).performClick();
        next(ExaminationGuideActivity.class);
    }

    @Test
    public void calledInEntersTheLiveRoom() throws Exception {
        login("student");
        // Permissions are granted up front so the join is not held by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET, Manifest.permission.CAMERA);
        WaitExaminationAreaActivity a = room("5004");
        // A fresh RTC config is set first; the join is expected to change its video width to 1280.
        RongRTCCapture.getInstance().setRTCConfig(new RongRTCConfig.Builder().build());
        // The room before the click, kept to show the join made a new one.
        Object before = RtcManager.getInstance().getRTCRoom();
        a.findViewById(R.id.btn_next).performClick();
        Intent live = started(LiveActivity.class);
        LoginResult result = (LoginResult) live.getSerializableExtra("extra_login_result");
        assertEquals("room-4", result.getRoomId());
        assertEquals("S10001", result.getUserInfo().getUserId());
        // The default is true, so false means the app put false in explicitly.
        assertFalse(live.getBooleanExtra("extra_open_camera", true));
        assertTrue(before != RtcManager.getInstance().getRTCRoom());
        assertEquals("room-4", RtcManager.getInstance().getRTCRoom().getRoomId());
        assertEquals(1280, RongRTCCapture.getInstance().getRTCConfig().videoWidth);
    }

    @Test
    public void failedJoinShowsItsMessageAndStays() throws Exception {
        login("student");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET, Manifest.permission.CAMERA);
        WaitExaminationAreaActivity a = room("5003");
        // classroomSwitch 1 at position 0 makes the button usable for 5003, whose join the stub
        // refuses.
        queue("Student_Queue", 0, 1);
        a.findViewById(R.id.btn_next).performClick();
        waitFor("join refused", () -> !a.findViewById(R.id.btn_next).isEnabled());
        assertEquals("加入课堂失败,请退出登录或重启手机重试500", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // take() rather than started(): it returns null immediately instead of waiting, so no
        // LiveActivity start may be pending.
        assertNull(take(LiveActivity.class));
    }

    @Test
    public void recordedExamRecordsAndUploadsWithProgress() throws Exception {
        login("student");
        room("5005").findViewById(R.id.btn_next).performClick();
        RecordingVideoActivity rec = next(RecordingVideoActivity.class);
        List<String> rows = new ArrayList<>();
        // Each row is flattened to its visible texts: song name, type and state.
        for (int i = 0; i < 3; i++) rows.add(texts(row(rec, i)).toString());
        assertEquals("[[车尔尼练习曲 Op.599 No.45, 练习曲, 去录制], [小步舞曲, 演奏曲, 去录制], [献给爱丽丝, 演奏曲, 去录制]]", rows.toString());
        assertFalse(rec.findViewById(R.id.btn_next).isEnabled());

        Intent[] r = record(rec, 0);
        // The muinutes extra carries the per-song limit of 5.
        assertEquals(5, r[0].getIntExtra("muinutes", 0));
        File video = new File(r[1].getStringExtra("filePath"));
        try (FileOutputStream out = new FileOutputStream(video, true)) {
            // 256 KiB of zeros are appended so the upload is large enough to report partial
            // progress.
            out.write(new byte[256 * 1024]);
        }
        shadowOf(rec).receiveResult(r[0], Activity.RESULT_OK, r[1]);
        List<String> shown = new ArrayList<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // The main looper is stepped one task at a time instead of idled, so each text the loading
        // dialog shows in between is seen; the loop ends once the uploaded URL is stored.
        while (SharedPreferenceUtil.read("RecordingVideoUrl", "").isEmpty() && System.currentTimeMillis() < end) {
            if (main.isIdle()) Thread.sleep(5);
            else main.runOneTask();
            View dialog = dialog(rec.getSupportFragmentManager(), null);
            TextView loading = dialog == null ? null : dialog.findViewById(R.id.tv_loading);
            // Only changes are recorded, so repeated frames of one text count once.
            if (loading != null && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(loading.getText().toString()))) {
                shown.add(loading.getText().toString());
            }
        }
        assertEquals("已上传", state(rec, 0));
        assertEquals("数据同步中...", shown.get(shown.size() - 1));
        boolean partial = false;
        for (String s : shown.subList(0, shown.size() - 1)) {
            // Digits are stripped out of each progress text, so a text holding 45% gives 45.
            int percent = Integer.parseInt(s.replaceAll("\\D", ""));
            assertTrue(s, percent <= 100);
            partial |= percent > 0 && percent < 100;
        }
        // At least one value strictly between 0 and 100 shows progress was reported, not only
        // start and end.
        assertTrue(shown.toString(), partial);
        assertTrue(rec.findViewById(R.id.btn_next).isEnabled());
        // The stored URL string starts with the key examRegistrationId5005 followed by "=".
        assertTrue(SharedPreferenceUtil.read("RecordingVideoUrl", "").startsWith("examRegistrationId50050="));
    }

    @Test
    public void recordedSongsPlayDeleteAreKeptAndSubmit() throws Exception {
        login("student");
        // The waiting room stays open so it can be resumed after the submit.
        WaitExaminationAreaActivity waiting = room("5005");
        RecordingVideoActivity rec = recorded("5005");
        upload(rec, 0);
        // The stored path is kept to check that delete changes it.
        String path = SharedPreferenceUtil.read("RecordingVideoPath", "");
        row(rec, 0).performClick();
        SimplePlayer player = next(SimplePlayer.class);
        // The player was handed the recorded .mp4 file.
        assertTrue(shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view)).getVideoPath().endsWith(".mp4"));

        row(rec, 0).findViewById(R.id.tv_delete).performClick();
        waitFor("row cleared", () -> state(rec, 0).equals("去录制"));
        assertFalse(rec.findViewById(R.id.btn_next).isEnabled());
        // Deleting changes the stored path, so the deleted video is not restored.
        assertFalse(path.equals(SharedPreferenceUtil.read("RecordingVideoPath", "")));
        upload(rec, 1);

        // A fresh screen restores row states from storage: row 0 deleted, row 1 uploaded.
        RecordingVideoActivity again = recorded("5005");
        assertEquals("去录制", state(again, 0));
        assertEquals("已上传", state(again, 1));
        again.findViewById(R.id.btn_next).performClick();
        answer(again, "请确认已上传所有录播曲目", R.id.btn_commit);
        waitFor("submitted", again::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The default "x" tells an emptied value from a missing key: the submit leaves an empty
        // string.
        assertEquals("", SharedPreferenceUtil.read("RecordingVideoUrl", "x"));
        JsonObject reg = serverRegistration("5005");
        // The server now holds the uploaded file's URL under its files path.
        assertTrue(reg.get("videoUrl").getAsString().matches("http://127.0.0.1:\\d+/files/\\w+-VID_\\w+\\.mp4"));
        // Pausing and resuming the waiting room makes it fetch its detail again.
        roomController.pause().resume();
        waitFor("exam finished", () -> text(waiting, R.id.btn_next).equals("考试已完成"));
    }

    @Test
    public void failedUploadOffersRetry() throws Exception {
        login("student");
        RecordingVideoActivity rec = recorded("5005");
        Intent[] r = record(rec, 0);
        // The port is kept so the server can come back on the one the app's base URL names.
        int port = StubServer.port();
        StubServer.stop();
        // The result arrives while the server is down, so the upload fails.
        shadowOf(rec).receiveResult(r[0], Activity.RESULT_OK, r[1]);
        waitFor("retry offer", () -> dialog(rec.getSupportFragmentManager(), "上传失败，是否重新提交？") != null);
        assertEquals("网络连接失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("去录制", state(rec, 0));
        StubServer.start(port);
        // login runs again after the restart so tokens the restarted server accepts are stored
        // before the retry.
        login("student");
        answer(rec, "上传失败，是否重新提交？", R.id.btn_commit);
        waitFor("upload on retry", () -> state(rec, 0).equals("已上传"));
    }

    @Test
    public void songsOfAQuotedListAndAStoredPathWithAPlusAreRestored() throws Exception {
        login("student");
        RecordingVideoBean bean = new RecordingVideoBean();
        bean.setExamEndTime("18:00");
        bean.setSingleSongRecordMinutes(5);
        // The song list is a JSON array wrapped in an extra pair of quotes, which the screen must
        // still read.
        bean.setSongJson("\"[{\"id\":1,\"type\":\"PERFORM\",\"songName\":\"小步舞曲\"}]\"");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecordingVideoActivity.class)
                .putExtra("examRegistrationId", "5005").putExtra("recordingVideoBean", bean);
        RecordingVideoActivity rec = start(RecordingVideoActivity.class, open);
        assertEquals("[小步舞曲, 演奏曲, 去录制]", texts(row(rec, 0)).toString());
        row(rec, 0).performClick();
        Intent ask = started(VideoRecordKitActivity.class);
        // pathWithPlus picks a file name whose Base64 form holds a "+", to check that it survives
        // storage and restore.
        String path = pathWithPlus(FileUtils.getFilesDir(rec));
        Files.write(Paths.get(path), new byte[16]);
        // The camera screen is skipped: a result carrying the file path and the request's id is
        // handed back directly.
        shadowOf(rec).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("filePath", path).putExtra("id", ask.getStringExtra("id")));
        waitFor("upload", () -> state(rec, 0).equals("已上传"));
        // A new screen opened with the same intent must hand the player the exact path, "+"
        // included.
        row(start(RecordingVideoActivity.class, open), 0).performClick();
        assertEquals(path, started(SimplePlayer.class).getStringExtra("filePath"));
    }

    @Test
    public void recorderStopsAtItsMinuteLimitAndLeavesTheSensorWhenClosed() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so the recorder has a sensor to register a listener with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        System.setProperty("robolectric.areWindowsMarkedVisible", "true"); // shown as on a device, so its chronometer runs
        VideoRecordKitActivity kit = start(VideoRecordKitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoRecordKitActivity.class).putExtra("muinutes", 1));
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        // The recorder registers exactly one sensor listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        kit.findViewById(R.id.record_button).performClick();
        // 62 seconds of looper time passes the one-minute limit, so recording has stopped and the
        // preview shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals(View.VISIBLE, kit.findViewById(R.id.rl_preview).getVisibility());
        // The timer text reads 00:00 after the automatic stop.
        assertEquals("00:00", text(kit, R.id.video_time));
        controller(VideoRecordKitActivity.class).pause().stop().destroy();
        // Destroying the screen removes its sensor listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void countdownRunsAndTimeOverOffersSubmit() throws Exception {
        login("student");
        // The live server object's end time is set four seconds ahead in yyyy-MM-dd HH:mm:ss form,
        // so the countdown reaches 00分01秒 and then runs out.
        serverRegistration("5005").addProperty("examEndTime",
                LocalDateTime.now().plusSeconds(4).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        RecordingVideoActivity rec = recorded("5005");
        waitFor("countdown", () -> text(rec, R.id.tv_time).equals("00分01秒"));
        // Running out of time offers a submit; committing it finishes the screen.
        answer(rec, "考试时间已结束，是否提交？", R.id.btn_commit);
        waitFor("exam over", rec::isFinishing);
    }
}
