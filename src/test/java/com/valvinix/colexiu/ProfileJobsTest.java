/*
 * Drives the Me tab, the personal information screen, the network check, the device test dialog
 * and the exam guide under Robolectric against the stub server, checking what each screen shows,
 * starts or stores. A test usually logs in, starts a screen, taps views and then compares screen
 * texts, SharedPreferences values and the server's getStudent reply. For photo and ID card
 * uploads, pick answers the gallery start with a prepared file. Network states are set on the
 * shadow ConnectivityManager by network before a screen reads them. dialogTexts reads only the
 * latest dialog that is still showing, so assertions follow the order of a dialog's steps.
 */
package com.valvinix.colexiu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valvinix.colexiu.ui.ExaminationGuideActivity;
import com.valvinix.colexiu.ui.MainActivity;
import com.valvinix.colexiu.ui.user.MyInformationActivity;
import com.valvinix.colexiu.ui.user.NetworkMonitoringActivity;
import com.valvinix.colexiu.ui.user.SettingActivity;
import com.valvinix.colexiu.util.FileUtils;
import com.valvinix.colexiu.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, personal information, network check, device test and exam guide. */
public class ProfileJobsTest extends AppTestSupport {
    /**
     * The Robolectric application, used to grant permissions, set system service shadows and read
     * activities started through the application rather than an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void meTabShowsStoredProfileRefreshesFromServerAndOpensItsRows() {
        // The profile values are stored before MainActivity starts so the Me tab can show them
        // before any server reply arrives.
        login("student");
        SharedPreferenceUtil.write("username", "王芳");
        SharedPreferenceUtil.write("birthdate", "2010-01-02");
        SharedPreferenceUtil.write("gender", "0");
        SharedPreferenceUtil.write("nation", "回族");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.menu_me).performClick();
        View me = main.getSupportFragmentManager().findFragmentByTag("meFragment").getView();
        // Birthdate, gender and nation are expected in one text joined by three spaces, with the
        // stored gender "0" shown as 女.
        waitFor("stored profile", () -> texts(me).contains("王芳") && texts(me).contains("2010-01-02   女   回族"));

        ((SmartRefreshLayout) me.findViewById(R.id.refreshLayout)).autoRefresh();
        until("profile from getStudent", () -> texts(me).contains("张小明") && texts(me).contains("2012-05-01   男   汉族"));

        ShadowActivity shadow = shadowOf(main);
        while (shadow.getNextStartedActivity() != null) ;
        int[] rows = {R.id.tv_network_monitoring, R.id.tv_me_information, R.id.tv_me_setting, R.id.tv_me_about};
        // The null entry is for the About row, which is expected to start no activity at all.
        Class<?>[] opened = {NetworkMonitoringActivity.class, MyInformationActivity.class, SettingActivity.class, null};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            // Idling the main looper lets any posted click handling run before the started
            // activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadow.getNextStartedActivity();
            // Compares class names, with null on both sides when nothing was started.
            assertEquals(opened[i] == null ? null : opened[i].getName(), started == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void deviceTestFromMeTabRecordsPlaysBackChecksNetworkAndNotifications() {
        // Both permissions are granted up front so the dialog opens without a permission request;
        // the refused case is covered by the next test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A Wi-Fi connection lets the network step of the dialog pass.
        network(ConnectivityManager.TYPE_WIFI, 0);
        String recording = FileUtils.getCacheDir(app) + "/麦克风测试.aac";
        // Registers the path the microphone step records to, with a 2000 ms duration, so the
        // shadow player can play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every player created so the one used for playback can be checked afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.menu_me).performClick();
        main.findViewById(R.id.tv_equipment_testing).performClick();
        waitFor("device test dialog", () -> dialogTexts().contains("设备检测"));
        Dialog d = ShadowDialog.getLatestDialog();

        // Each tap on next advances one step: from the intro to the microphone check, then to
        // stopping the recording, then to the speaker check.
        next(d);
        assertTrue(dialogTexts().contains("手机话筒检测"));
        next(d);
        assertTrue(dialogTexts().contains("停止录音"));
        next(d);
        assertTrue(dialogTexts().contains("扬声器检测"));
        // The most recently created player must be playing the file the microphone step recorded.
        assertEquals(DataSource.toDataSource(recording), players.get(players.size() - 1).getDataSource());
        // Confirming on the speaker step counts the device as working.
        d.findViewById(R.id.btn_confirm).performClick();
        assertTrue(dialogTexts().contains("设备检测成功"));
        next(d);
        assertTrue(dialogTexts().contains("网络检测成功"));
        next(d);
        // Notifications are left at the shadow's default here, which yields the enabled message;
        // the exam guide test turns them off.
        assertTrue(dialogTexts().contains("通知权限已开启，再也不会错过上课提醒了"));
        next(d);
        waitFor("dialog closed", () -> !d.isShowing());
    }

    @Test
    public void deviceTestWithPermissionRefusedOffersTheAppSettings() {
        // No permissions are granted, so the device test has to request them first.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.menu_me).performClick();
        main.findViewById(R.id.tv_equipment_testing).performClick();
        ShadowActivity shadow = shadowOf(main);
        waitFor("permission request", () -> shadow.getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // Builds a denied result for each requested permission and feeds them back as if the user
        // refused them all.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        waitFor("settings prompt", () -> dialogTexts().contains("设备检测需要麦克风、储存权限，去设置？"));
        while (shadow.getNextStartedActivity() != null) ;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        // The settings screen is read from the application's started activities, not the
        // activity's.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void personalInformationShowsProfileAndUploadsThePickedPhoto() throws Exception {
        // The token is kept so the server's copy of the profile can be read afterwards.
        String token = login("student");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyInformationActivity info = start(MyInformationActivity.class);
        waitFor("profile", () -> texts(info).containsAll(Arrays.asList("110101201205010011", "student", "2012-05-01", "汉族")));

        // Request code 100 identifies the portrait picker.
        pick(info, R.id.iv_portrait, 100, image("photo.png"));
        // Waits until the stored photo URL no longer holds the old portrait.png name and holds the
        // uploaded file's name instead.
        until("photo saved", () -> !SharedPreferenceUtil.read("certificatePhoto", "").contains("portrait.png")
                && SharedPreferenceUtil.read("certificatePhoto", "").contains("photo.png"));
        String url = SharedPreferenceUtil.read("certificatePhoto", "");
        // The stored URL must match what the server now holds for this account.
        assertEquals(url, profile(token).get("certificatePhoto").getAsString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2012-05-01", SharedPreferenceUtil.read("birthdate", "")); // the photo-only save keeps the rest
    }

    @Test
    public void idCardPictureIsReadByOcrAndSavedToTheProfile() throws Exception {
        // student2 starts with a different profile (ID 110101201109120022), so the OCR result is
        // visible as a change.
        String token = login("student2");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyInformationActivity info = start(MyInformationActivity.class);
        waitFor("profile", () -> texts(info).contains("110101201109120022"));

        // Request code 200 identifies the ID card picker.
        pick(info, R.id.tv_updata, 200, image("card.png"));
        until("ocr saved", () -> texts(info).contains("110101201205010011"));
        JsonObject p = profile(token);
        assertEquals("张小明", p.get("realName").getAsString());
        assertEquals("110101201205010011", p.get("idCardNo").getAsString());
        assertEquals("1", p.get("gender").getAsString());
        assertEquals("2012-05-01", p.get("birthdate").getAsString());
        // Nation is saved as the OCR returns it, without the 族 suffix.
        assertEquals("汉", p.get("nation").getAsString());
    }

    @Test
    public void ocrStatusOtherThanNormalShowsItsMessageAndChangesNothing() throws Exception {
        String token = login("student2");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyInformationActivity info = start(MyInformationActivity.class);
        waitFor("profile", () -> texts(info).contains("110101201109120022"));
        // A text file is not an image, so the stub reports it as containing no ID card.
        File notAnImage = new File(app.getCacheDir(), "note.txt");
        Files.write(notAnImage.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        pick(info, R.id.tv_updata, 200, notAnImage);
        until("non_idcard message", () -> "上传的图片中不包含身份证".equals(ShadowToast.getTextOfLatestToast()));

        // the replacement server only tells a card from no card: the other statuses are answered here
        String[][] statuses = {{"blurred", "身份证模糊"}, {"reversed_side", "身份证正反面颠倒"},
                {"other_type_card", "身份证关键字段反光或过曝"}, {"over_dark", "身份证欠曝（亮度过低）"}, {"unknown", "上传身份证有误"}, {null, "上传身份证有误"}};
        for (String[] status : statuses) {
            // Replaces the OCR handler so the next upload gets this status; a null status leaves
            // image_status out of the reply.
            ocrAnswers(status[0]);
            // Clears earlier toasts, so a message repeated from the previous round (unknown and
            // null both map to 上传身份证有误) cannot satisfy this round's wait.
            ShadowToast.reset();
            pick(info, R.id.tv_updata, 200, image("card.png"));
            until(status[0] + " message", () -> status[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // After every rejected answer the server profile still holds the original name and ID.
        assertEquals("李华", profile(token).get("realName").getAsString());
        assertEquals("110101201109120022", profile(token).get("idCardNo").getAsString());
    }

    @Test
    public void networkCheckRunsItsStagesToEachVerdictAndRetries() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        NetworkMonitoringActivity check = start(NetworkMonitoringActivity.class);
        // Window focus is delivered by hand, and the check run starts from it.
        check.onWindowFocusChanged(true);
        until("good verdict", () -> dialogTexts().contains("良好"));
        assertTrue(dialogTexts().contains("恭喜你！网络十分流畅"));
        // After a good run all four stage icons are shown.
        for (int id : new int[]{R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four})
            assertEquals(View.VISIBLE, check.findViewById(id).getVisibility());

        // Each row holds a connection type, a subtype and the verdict it should give; type -1
        // makes network clear the active connection.
        Object[][] states = {{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "不佳"}, {-1, 0, "无网络"}};
        for (Object[] s : states) {
            network((int) s[0], (int) s[1]);
            retry(check);
            until(s[2] + " verdict", () -> dialogTexts().contains((String) s[2]));
        }
        network(ConnectivityManager.TYPE_WIFI, 0);
        // With the server stopped, the route stage fails even though Wi-Fi is connected.
        StubServer.stop();
        retry(check);
        until("route failure", () -> dialogTexts().contains("失败"));
        // Cancel on the failure dialog finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(check.isFinishing());
    }

    @Test
    public void networkCheckLeftBeforeItsRunStartsChecksNothingAfterwards() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, 0);
        NetworkMonitoringActivity check = start(NetworkMonitoringActivity.class);
        check.onWindowFocusChanged(true);
        // The activity is paused, stopped and destroyed right after focus, before its run can go
        // on.
        controller(NetworkMonitoringActivity.class).pause().stop().destroy();
        // Advances fake time by 20 seconds so any posted stage work would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Field position = NetworkMonitoringActivity.class.getDeclaredField("position");
        position.setAccessible(true);
        // position is still 0, so no stage ran after the activity was destroyed.
        assertEquals(0, position.getInt(check));
    }

    @Test
    public void examGuideReportsFailedDeviceSlowNetworkAndOffNotificationsThenShowsTheGuide() {
        // An EDGE mobile connection is the slow case that produces the poor-network message.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        // Turns notifications off so the guide asks to open the notification settings.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        String recording = FileUtils.getCacheDir(app) + "/麦克风测试.aac";
        // Registers the recording so the speaker step can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ExaminationGuideActivity guide = start(ExaminationGuideActivity.class);
        View next = guide.findViewById(R.id.btn_next);
        // Three taps reach the speaker step, the same path as in the device test dialog.
        next.performClick();
        next.performClick();
        next.performClick();
        assertTrue(texts(guide).contains("扬声器检测"));
        // Cancel on the speaker step marks the device test as failed.
        guide.findViewById(R.id.btn_cancel).performClick();
        assertTrue(texts(guide).contains("设备检测失败"));
        next.performClick();
        assertTrue(texts(guide).contains("当前网络不畅，请检查网络状态"));
        next.performClick();
        waitFor("notification prompt", () -> dialogTexts().contains("是开启通知权限？"));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        // This string is the value of Settings.ACTION_APP_NOTIFICATION_SETTINGS.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The last tap leaves the testing panel and shows the guide.
        next.performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.sv_guide).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.cl_equipment_testing).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject profile(String auth) {
        // Fetches getStudent with the given token and returns its data object, the server's side
        // of what the screens store.
        return call("api-student/student/getStudent", auth).getAsJsonObject("data");
    }

    private static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty list when there is no dialog or the latest one was dismissed, so a wait
        // on dialog text keeps waiting until one is showing.
        return d == null || !d.isShowing() ? Collections.emptyList() : texts(d.getWindow().getDecorView());
    }

    private static void next(Dialog d) {
        // All dialogs in these tests advance through the same btn_next view.
        d.findViewById(R.id.btn_next).performClick();
    }

    private void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets no active network at all; any other type gives connected, available
        // network info with that type and subtype.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    private static void retry(NetworkMonitoringActivity check) {
        // Commit on the verdict dialog is the retry. Idling lets it take effect, and focus is
        // delivered again to start a new run.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        check.onWindowFocusChanged(true);
    }

    private File image(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        // Writes a valid 40 by 30 PNG; the photo test then finds the file name in the uploaded
        // URL.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /**
     * Taps the view and answers the gallery PictureSelector opens with the file as the picked (compressed) image.
     * PictureSelector ignores a second open within 800 ms of its (static, test-clock) last one, so that is cleared first.
     */
    private static void pick(Activity a, int view, int requestCode, File picked) throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so it is set with a null target.
        last.setLong(null, 0);
        a.findViewById(view).performClick();
        ShadowActivity shadow = shadowOf(a);
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        // The result is stored in an array because a lambda cannot assign a local variable.
        waitFor("gallery", () -> (opened[0] = shadow.getNextStartedActivityForResult()) != null);
        // The request code shows which picker the tapped view opened.
        assertEquals(requestCode, opened[0].requestCode);
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        // Path and compress path both point at the file, with compressed set, so the file is used
        // whichever path the screen reads.
        media.setCompressPath(picked.getPath());
        media.setCompressed(true);
        // Packs the list into a result intent the same way PictureSelector does, then delivers it
        // as a successful result for the opened intent.
        shadow.receiveResult(opened[0].intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    private static void ocrAnswers(String status) throws Exception {
        // Reaches the running stub server's HttpServer by reflection through its static current
        // instance.
        Field current = StubServer.class.getDeclaredField("current"), http = StubServer.class.getDeclaredField("http");
        current.setAccessible(true);
        http.setAccessible(true);
        HttpServer server = (HttpServer) http.get(current.get(null));
        try {
            // removeContext throws IllegalArgumentException when no handler is registered at that
            // path; the exception is ignored so first and repeated calls both work.
            server.removeContext("/api-student/examRegistration/ocr");
        } catch (IllegalArgumentException none) {
        }
        server.createContext("/api-student/examRegistration/ocr", x -> {
            // The reply always has code 200; its data object holds only image_status, or nothing
            // when the status is null.
            byte[] body = ("{\"code\":200,\"msg\":\"ok\",\"data\":{" + (status == null ? "" : "\"image_status\":\"" + status + "\"") + "}}").getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().add("Content-Type", "application/json");
            // The content length is the UTF-8 byte count, not the character count.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
    }
}
