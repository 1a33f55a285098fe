/*
 * Robolectric tests of the mock exam: choosing a subject and level, recording one video per song,
 * submitting, and queueing in the waiting room until LiveActivity opens. The session is stored as
 * JSON under mock_recording_video_cache and is restored or dropped by its end time, so tests write
 * and read that entry directly. Recording results are fed back with receiveResult, and every click
 * or result is followed by idling the main looper so posted work runs before the asserts. Dialog
 * choices go through a helper that taps an item and then the positive button.
 */
package com.valvinix.colexiu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.Button;

import com.google.gson.Gson;
import com.midalix.grading_test_teaching.model.LoginResult;
import com.midalix.grading_test_teaching.ui.LiveActivity;
import com.valvinix.colexiu.bean.MockRecordingVideoBean;
import com.valvinix.colexiu.ui.MockExaminationActivity;
import com.valvinix.colexiu.ui.MockRecordingVideoActivity;
import com.valvinix.colexiu.ui.MockWaitExaminationAreaActivity;
import com.valvinix.colexiu.ui.SimplePlayer;
import com.valvinix.colexiu.ui.VideoRecordKitActivity;
import com.valvinix.colexiu.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mock exam (MockExamination → MockRecordingVideo / MockWaitExaminationArea → LiveActivity). */
public class MockExamJobsTest extends AppTestSupport {
    /**
     * All intents in these tests are built against this Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // Granted before each test so the recording and waiting screens find audio, camera and
        // storage permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.INTERNET);
    }

    @Test
    public void pickersSetTheChoiceAndTheButtonsOpenRecordingAndWaitingRoom() {
        MockExaminationActivity a = start(MockExaminationActivity.class);
        // With no subject chosen the button only shows a toast and opens nothing.
        click(a, R.id.btn_record_exam);
        assertEquals("请选择模拟专业", ShadowToast.getTextOfLatestToast());
        // Item 1 of the subject list is 长号 and item 2 of the level list is 叁级.
        pick(a, R.id.tv_subject, 1);
        pick(a, R.id.tv_level, 2);
        assertEquals("长号", text(a, R.id.tv_subject));
        assertEquals("叁级", text(a, R.id.tv_level));

        click(a, R.id.btn_record_exam);
        Intent rec = started(MockRecordingVideoActivity.class);
        MockRecordingVideoBean bean = (MockRecordingVideoBean) rec.getSerializableExtra("recordingVideoBean");
        assertEquals("长号", bean.getSubject());
        // The remaining time is in seconds: 20 minutes are 1200, and up to ten seconds of test
        // time may already have passed.
        assertTrue(bean.getSubTime() > 1190 && bean.getSubTime() <= 1200);
        assertTrue(bean.getSongJson().contains("曲目2"));
        // The chosen level is saved with the session so the screen can restore it later.
        assertTrue(SharedPreferenceUtil.read("mock_recording_video_cache", "").contains("叁级"));

        click(a, R.id.btn_wait_exam);
        Intent wait = started(MockWaitExaminationAreaActivity.class);
        assertEquals("长号", wait.getStringExtra("subject"));
        assertEquals("叁级", wait.getStringExtra("level"));
    }

    @Test
    public void recordingReturnsTheFileCountsSecondsPlaysDeletesAndSubmitClearsTheState() {
        MockRecordingVideoActivity r = openRecording();
        // 20 minutes counted in seconds, not in milliseconds
        assertTrue(text(r, R.id.tv_time), text(r, R.id.tv_time).matches("(19分5\\d|20分00)秒"));
        String file0 = record(r, 0);
        assertTrue(new File(file0).exists());
        assertEquals("已上传", state(r, 0));
        // Next becomes usable once a song has a recording.
        assertTrue(r.findViewById(R.id.btn_next).isEnabled());
        // The saved path is Base64-encoded; trim drops the trailing newline Base64.DEFAULT adds.
        assertTrue(SharedPreferenceUtil.read("RecordingVideoPath", "").contains(Base64.encodeToString(file0.getBytes(), Base64.DEFAULT).trim()));

        row(r, 0).performClick();
        Intent play = started(SimplePlayer.class);
        assertEquals(file0, play.getStringExtra("filePath"));

        // Deleting removes the file and puts the row back to 去录制, which disables next again.
        row(r, 0).findViewById(R.id.tv_delete).performClick();
        assertFalse(new File(file0).exists());
        assertEquals("去录制", state(r, 0));
        assertFalse(r.findViewById(R.id.btn_next).isEnabled());

        String file1 = record(r, 1);
        click(r, R.id.btn_next);
        // Submitting needs the confirmation dialog answered through btn_commit.
        answer(r, "请确认已上传所有录播曲目", R.id.btn_commit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(r.isFinishing());
        assertFalse(new File(file1).exists());
        // The "x" default tells a missing key apart: reading "" means the entry was written empty.
        assertEquals("", SharedPreferenceUtil.read("mock_recording_video_cache", "x"));
        assertEquals("", SharedPreferenceUtil.read("RecordingVideoUrl", "x"));
    }

    @Test
    public void timeLimit() {
        // an expired session is dropped when the screen opens
        MockRecordingVideoBean old = new MockRecordingVideoBean();
        old.setSubject("钢琴");
        old.setLevel("壹级");
        // An end time one second in the past makes the saved session expired.
        old.setEndTime(System.currentTimeMillis() - 1000);
        SharedPreferenceUtil.write("mock_recording_video_cache", new Gson().toJson(old));
        MockExaminationActivity expired = start(MockExaminationActivity.class);
        // The expired session is not restored, so no subject is shown and its entry is written
        // empty.
        assertEquals("", text(expired, R.id.tv_subject));
        assertEquals("", SharedPreferenceUtil.read("mock_recording_video_cache", "x"));

        // a session about to end is restored, counts down to zero and offers to submit
        MockRecordingVideoActivity r = openRecording();
        String cache = SharedPreferenceUtil.read("mock_recording_video_cache", "");
        MockRecordingVideoBean bean = new Gson().fromJson(cache, MockRecordingVideoBean.class);
        // The end is moved four seconds ahead so the session runs out while the test waits.
        bean.setEndTime(System.currentTimeMillis() + 4000);
        SharedPreferenceUtil.write("mock_recording_video_cache", new Gson().toJson(bean));
        String file = record(r, 0);
        r.finish();
        // Reopening the picker restores 长号 from the saved session.
        MockExaminationActivity again = start(MockExaminationActivity.class);
        assertEquals("长号", text(again, R.id.tv_subject));
        click(again, R.id.btn_record_exam);
        r = next(MockRecordingVideoActivity.class);
        assertEquals("已上传", state(r, 0));
        // The end-of-time dialog appears once the countdown reaches zero; confirming submits and
        // finishes.
        answer(r, "考试时间已结束，是否提交？", R.id.btn_commit);
        assertTrue(r.isFinishing());
        // Submitting deletes the recorded file and empties the saved session.
        assertFalse(new File(file).exists());
        assertEquals("", SharedPreferenceUtil.read("mock_recording_video_cache", "x"));
    }

    @Test
    public void songsOfAQuotedListAndAStoredPathWithAPlusAreRestored() {
        MockRecordingVideoBean bean = new MockRecordingVideoBean();
        bean.setExamEndTime("18:00");
        bean.setSingleSongRecordMinutes(5);
        // The song list is itself wrapped in quotes as a JSON string, and must still yield one
        // row.
        bean.setSongJson("\"[{\"id\":1,\"type\":\"PERFORM\",\"songName\":\"曲目1\"}]\"");
        Intent open = new Intent(app, MockRecordingVideoActivity.class).putExtra("recordingVideoBean", bean);
        MockRecordingVideoActivity r = start(MockRecordingVideoActivity.class, open);
        row(r, 0).performClick();
        Intent ask = started(VideoRecordKitActivity.class);
        String path = pathWithPlus(app.getFilesDir().getPath());
        // The result echoes the request's id so the screen can match it to the row.
        shadowOf(r).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("filePath", path).putExtra("id", ask.getStringExtra("id")));
        // A second screen opened with the same intent reads the saved path; the player must get it
        // back with its '+' intact.
        row(start(MockRecordingVideoActivity.class, open), 0).performClick();
        assertEquals(path, started(SimplePlayer.class).getStringExtra("filePath"));
    }

    @Test
    public void waitingRoomSignsInQueuesAndEntersTheLiveRoom() throws Exception {
        login("student");
        Intent i = new Intent(app, MockWaitExaminationAreaActivity.class)
                .putExtra("examRegistrationId", "10001").putExtra("subject", "钢琴").putExtra("level", "壹级");
        MockWaitExaminationAreaActivity w = start(MockWaitExaminationAreaActivity.class, i);
        assertTrue(text(w, R.id.tv_information).contains("报考专业：    钢琴"));
        w.findViewById(R.id.tv_sign_in).performClick();
        assertEquals("已签到", text(w, R.id.tv_sign_in));
        Button next = w.findViewById(R.id.btn_next);
        // Three people ahead at three seconds each gives about 9 seconds.
        assertEquals("前面等待3人，大约9秒", next.getText().toString());
        List<String> queue = new ArrayList<>();
        // The looper is advanced 500 ms at a time and each new label is kept once; the cap of ten
        // stops a queue that never opens.
        while (!next.isEnabled() && queue.size() < 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            String s = next.getText().toString();
            if (!queue.contains(s)) queue.add(s);
        }
        assertEquals(Arrays.asList("前面等待2人，大约6秒", "前面等待1人，大约3秒", "即将考试，请准备", "到你了，进入教室"), queue);
        assertTrue(next.isEnabled());
        next.performClick();
        Intent live = started(LiveActivity.class);
        // The live room id is the student id with a mock- prefix.
        LoginResult result = (LoginResult) live.getSerializableExtra("extra_login_result");
        assertEquals("mock-S10001", result.getRoomId());
        assertEquals("钢琴", live.getStringExtra("exam_name"));
    }

    // ---------------------------------------------------------------- helpers

    /** MockExamination with 长号 / 叁级 picked, then 一键录制. */
    private MockRecordingVideoActivity openRecording() {
        MockExaminationActivity a = start(MockExaminationActivity.class);
        pick(a, R.id.tv_subject, 1);
        pick(a, R.id.tv_level, 2);
        click(a, R.id.btn_record_exam);
        return next(MockRecordingVideoActivity.class);
    }

    /** Records the song of the row and hands the file back to the screen; returns the file's path. */
    private String record(MockRecordingVideoActivity r, int position) {
        // The pair holds the recorder's request intent and the result intent it returns.
        Intent[] k = record((Activity) r, position);
        // Each row asks with the id examRegistrationId followed by its position, and five minutes
        // per song.
        assertEquals("examRegistrationId" + position, k[0].getStringExtra("id"));
        assertEquals(5, k[0].getIntExtra("muinutes", 0));
        assertNotNull(k[1].getStringExtra("filePath"));
        // The result is delivered and the looper idled so the row state updates before the caller
        // checks it.
        shadowOf(r).receiveResult(k[0], Activity.RESULT_OK, k[1]);
        shadowOf(Looper.getMainLooper()).idle();
        return k[1].getStringExtra("filePath");
    }

    private static void pick(Activity a, int field, int index) {
        // Opening the field shows a list dialog; the item is tapped, then OK confirms it.
        click(a, field);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(index);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        // Idling after the click runs any work the click posted.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
