/*
 * Robolectric tests that drive the home, message, exam, repertoire, web, deep-link and picture/PDF
 * screens against a stub server. Most tests log in as the student, start a screen, wait for its
 * data to load, then tap views and check the extras of the activity each tap launches. Some checks
 * read the server back (unread count) or reach into private fields by reflection, so the UI and
 * the server state are both verified. Refresh and load-more gestures go through one helper that
 * waits for the layout to be idle first.
 */
package com.valvinix.colexiu;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.midalix.grading_test_teaching.im.IMManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valvinix.colexiu.ui.ExaminationActivity;
import com.valvinix.colexiu.ui.ExaminationLevelListActivity;
import com.valvinix.colexiu.ui.ImageLoadActivity;
import com.valvinix.colexiu.ui.LookVideoActivity;
import com.valvinix.colexiu.ui.MainActivity;
import com.valvinix.colexiu.ui.MessageActivity;
import com.valvinix.colexiu.ui.PDFActivity;
import com.valvinix.colexiu.ui.PdfDisplayActivity;
import com.valvinix.colexiu.ui.QuLibrayActivity;
import com.valvinix.colexiu.ui.SplashActivity;
import com.valvinix.colexiu.ui.ViewBigPictureActivity;
import com.valvinix.colexiu.ui.WaitExaminationAreaActivity;
import com.valvinix.colexiu.ui.user.HtmlActivity;
import com.valvinix.colexiu.ui.user.LoginActivity;
import com.valvinix.colexiu.util.FileUtils;
import com.valvinix.colexiu.util.JsInterfaceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import io.rong.imlib.RongIMClient;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, messages, exam tab and ticket, repertoire, web pages, deep links, picture/PDF screens. */
public class HomeJobsTest extends AppTestSupport {

    /**
     * Asks the stub server, with the caller's auth token, for the unread message count in
     * data.num; tests use it to prove a tap marked a message read on the server, not only in the
     * list.
     */
    private static int unread(String auth) {
        return call("api-auth/sysMessage/queryCountOfUnread", auth).getAsJsonObject("data").get("num").getAsInt();
    }

    /** A pull to refresh, or to load more, once the layout is idle. */
    private static void pull(SmartRefreshLayout layout, boolean more) {
        // autoRefresh and autoLoadMore report whether they started, and the assert needs that to
        // be true, so a gesture is only triggered once any earlier refresh or load has returned to
        // RefreshState.None.
        until("idle refresh layout", () -> layout.getState() == RefreshState.None);
        assertTrue(more ? layout.autoLoadMore() : layout.autoRefresh());
    }

    /**
     * Counts the adapter's items; tests poll it inside wait conditions to know when a page has
     * arrived.
     */
    private static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void homeTabShowsBannerDotAndOpensItsLinks() throws Exception {
        String auth = login("student");
        MainActivity main = start(MainActivity.class);
        // The home tab is found by its fragment tag, so it must already be attached when
        // MainActivity starts.
        View home = main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView();
        ViewPager banner = home.findViewById(R.id.banner);
        // The banner counts as loaded only with all 7 pages and a built view for page 0;
        // instantiateItem hands back the page-0 fragment so its texts can be read.
        waitFor("banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 7
                && ((Fragment) banner.getAdapter().instantiateItem(banner, 0)).getView() != null);
        Fragment first = (Fragment) banner.getAdapter().instantiateItem(banner, 0);
        // The first card must show the piano level-3 exam dated today with a zero-day countdown;
        // the assert message prints the texts actually found.
        assertTrue(texts(first.getView()).toString(), texts(first.getView()).containsAll(Arrays.asList("钢琴（三级）", LocalDate.now().toString(), "倒计时 0天")));
        // The stub server starts with unread messages, so the dot must become visible once the
        // count loads.
        waitFor("unread dot", () -> home.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE);

        // Each tap below is checked by the extras of the activity it launched, so the taps must
        // stay in this order.
        first.getView().findViewById(R.id.cl_group).performClick();
        assertEquals("5001", started(ExaminationActivity.class).getStringExtra("examRegistrationId"));
        home.findViewById(R.id.iv_message).performClick();
        started(MessageActivity.class);
        home.findViewById(R.id.ll_examination_record).performClick();
        assertEquals("https://m.exam.example/#/examRecord", started(HtmlActivity.class).getStringExtra("url"));
        home.findViewById(R.id.ll_registration_record).performClick();
        assertEquals("https://m.exam.example/#/appRecord", started(HtmlActivity.class).getStringExtra("url"));
        home.findViewById(R.id.ll_qu_libray).performClick();
        started(ExaminationLevelListActivity.class);

        // all read elsewhere: a pull to refresh clears the dot
        for (String id : new String[]{"9001", "9002", "9003"}) call("api-auth/sysMessage/setRead", auth, "id", id);
        // The three messages were marked read straight on the server, so only a fresh load can
        // clear the dot; it goes INVISIBLE, not GONE.
        pull(home.findViewById(R.id.refreshLayout), false);
        until("dot cleared", () -> home.findViewById(R.id.iv_dot).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void messageTapMarksReadAndRoutesEachMemo() throws Exception {
        String auth = login("student");
        MessageActivity m = start(MessageActivity.class);
        RecyclerView rv = m.findViewById(R.id.recyclerView);
        // The stub server holds five messages, one per kind of memo routed below.
        waitFor("messages", () -> rows(rv) == 5);

        row(m, 0).performClick(); // "3?examRegistrationId=5001": waiting room, and read on the server
        assertEquals("5001", started(WaitExaminationAreaActivity.class).getStringExtra("examRegistrationId"));
        // Three messages start unread, so the first tap drops the server count to 2.
        waitFor("setRead", () -> unread(auth) == 2);
        row(m, 1).performClick(); // "2?examRegistrationId=5001": ticket
        assertEquals("5001", started(ExaminationActivity.class).getStringExtra("examRegistrationId"));
        row(m, 2).performClick(); // "1?<url>": web page
        assertEquals(StubServer.baseUrl() + "files/notice.html", started(HtmlActivity.class).getStringExtra("url"));
        row(m, 3).performClick(); // "4": exam record page
        assertEquals("https://m.app.example/#/examRecord", started(HtmlActivity.class).getStringExtra("url"));
        row(m, 4).performClick(); // a bare URL: opened whole
        assertEquals(StubServer.baseUrl() + "files/notice.html", started(HtmlActivity.class).getStringExtra("url"));
        // After every row has been tapped, nothing on the server is left unread.
        waitFor("all read", () -> unread(auth) == 0);
        String page = StubServer.baseUrl() + "files/notice.html?from=message"; // a web link with a query: opened whole
        // This startActivity overload takes a memo string; a URL with a query must reach
        // HtmlActivity unchanged rather than be split at '?' like the numbered memos.
        m.startActivity(page);
        assertEquals(page, started(HtmlActivity.class).getStringExtra("url"));
    }

    @Test
    public void messagesLoadPageByPageUntilTheServerHasNoMore() throws Exception {
        login("student");
        MessageActivity m = start(MessageActivity.class);
        RecyclerView rv = m.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = m.findViewById(R.id.refreshLayout);
        waitFor("messages", () -> rows(rv) == 5);
        // The page size is forced to 2 by reflection so the five messages span three pages: 2,
        // then 4, then 5.
        Field rows = MessageActivity.class.getDeclaredField("rows");
        rows.setAccessible(true);
        rows.setInt(m, 2);
        // A refresh reloads page 1 with the new size, so the list shrinks from 5 to 2.
        pull(refresh, false);
        until("page 1", () -> rows(rv) == 2);
        // Each load-more appends the next page: 2 + 2 = 4, then 4 + 1 = 5.
        for (int expected : new int[]{4, 5}) {
            pull(refresh, true);
            until(expected + " rows", () -> rows(rv) == expected);
        }
        // One more load after the short last page must set the footer's private no-more-data flag,
        // which is read by reflection, and leave the count at 5.
        pull(refresh, true);
        Field end = SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
        end.setAccessible(true);
        until("no more data", () -> {
            try {
                return end.getBoolean(refresh);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(5, rows(rv));
    }

    @Test
    public void examTabTicketLogsInToImAndOpensWaitingRoom() throws Exception {
        login("student");
        // Starting disconnected proves that opening the exam tab is what connects the IM client.
        RongIMClient.setConnectionStatus(RongIMClient.ConnectionStatus.DISCONNECTED);
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_examination);
        View exam = main.getSupportFragmentManager().findFragmentByTag("examinationFragment").getView();
        // The ticket text loads from the server; waiting on the ticket number means the whole
        // ticket has been shown.
        waitFor("ticket", () -> ((TextView) exam.findViewById(R.id.tv_information)).getText().toString().contains("准考证号：A2025030001"));
        assertTrue(((TextView) exam.findViewById(R.id.tv_information)).getText().toString().contains("考试地点：网络教室"));
        assertEquals(RongIMClient.ConnectionStatus.CONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());
        // The IM login uses the student's id S10001.
        assertEquals("S10001", IMManager.getInstance().getCurrentUserId());
        exam.findViewById(R.id.btn_next).performClick();
        assertEquals("5001", started(WaitExaminationAreaActivity.class).getStringExtra("examRegistrationId"));
    }

    @Test
    public void ticketShowsNextOnlyForOnlineExams() throws Exception {
        login("student");
        // Registration 5002 is an online exam, so the next button is shown and leads to the
        // waiting room.
        ExaminationActivity online = start(ExaminationActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExaminationActivity.class)
                .putExtra("examRegistrationId", "5002"));
        waitFor("online ticket", () -> text(online, R.id.tv_information).contains("准考证号：A2025030002"));
        assertEquals(View.VISIBLE, online.findViewById(R.id.btn_next).getVisibility());
        online.findViewById(R.id.btn_next).performClick();
        assertEquals("5002", started(WaitExaminationAreaActivity.class).getStringExtra("examRegistrationId"));

        // Registration 5007 has a physical venue, so the ticket hides the next button entirely
        // (GONE).
        ExaminationActivity offline = start(ExaminationActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExaminationActivity.class)
                .putExtra("examRegistrationId", "5007"));
        waitFor("offline ticket", () -> text(offline, R.id.tv_information).contains("考试地点：市文化馆三楼301室"));
        assertEquals(View.GONE, offline.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void repertoireOpensScoresAsImagesOrDownloadedPdf() throws Exception {
        login("student");
        ExaminationLevelListActivity levels = start(ExaminationLevelListActivity.class);
        RecyclerView exams = levels.findViewById(R.id.recyclerView);
        // The stub server lists two exams; tapping the first opens the repertoire for that exam.
        waitFor("exams", () -> rows(exams) == 2);
        row(levels, 0).performClick();
        QuLibrayActivity qu = next(QuLibrayActivity.class);
        TabLayout instruments = qu.findViewById(R.id.tab_musical_instruments);
        RecyclerView songs = qu.findViewById(R.id.recyclerView);
        // The first grade is selected by default: two instrument tabs and one song.
        waitFor("grade 1 songs", () -> instruments.getTabCount() == 2 && rows(songs) == 1);
        assertEquals("钢琴", instruments.getTabAt(0).getText());
        TabLayout grades = qu.findViewById(R.id.tab_grade);
        // Tab index 2 is the third grade, which has three songs for the first instrument.
        grades.getTabAt(2).select();
        waitFor("grade 3 songs", () -> rows(songs) == 3);

        row(qu, 0).performClick(); // two score pages
        ImageLoadActivity images = next(ImageLoadActivity.class);
        // tv_action shows the page counter as current/total, so moving the pager to index 1 of two
        // pages reads 2/2.
        assertEquals("1/2", text(images, R.id.tv_action));
        ((ViewPager) images.findViewById(R.id.recyclerView)).setCurrentItem(1);
        assertEquals("2/2", text(images, R.id.tv_action));

        row(qu, 1).performClick(); // a PDF score: downloaded into the files dir, then handed to the PDF view
        Intent toPdf = started(PDFActivity.class);
        // The launch intent is replayed into a real PDFActivity so the download itself runs.
        PDFActivity pdf = start(PDFActivity.class, toPdf);
        File file = new File(FileUtils.getFilesDir(pdf, "files_score-2.pdf"));
        // Done means the file has bytes and no DialogFragment (the loading dialog) is left.
        waitFor("PDF downloaded, loading closed", () -> file.length() > 0
                && pdf.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
        // ISO_8859_1 maps each byte to one char, so the file's first four bytes can be compared
        // with the PDF signature.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        instruments.getTabAt(1).select(); // 小提琴, still grade 3
        // The grade tab stays on the third grade, so the violin list has one song.
        until("violin songs", () -> rows(songs) == 1 && texts(songs).contains("加沃特"));
    }

    @Test
    public void pdfThatFailsToDownloadClosesLoadingAndSaysSo() {
        // No login is needed; missing.pdf answers 404, which must show a toast and still close the
        // loading dialog.
        PDFActivity pdf = start(PDFActivity.class, new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class)
                .putExtra("imageList", StubServer.baseUrl() + "files/missing.pdf"));
        toast("网络错误:404");
        waitFor("loading closed", () -> pdf.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
    }

    @Test
    public void webPageLoadsUrlAndBridgeHandlesBackLoginAndLookVideo() {
        String url = StubServer.baseUrl() + "files/notice.html";
        HtmlActivity html = start(HtmlActivity.class, new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class).putExtra("url", url));
        WebView web = html.findViewById(R.id.web_view);
        // The shadow WebView records the last URL loaded, proving the extra was passed through.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The bridge is registered under HtmlActivity.JS_NAME and takes JSON messages keyed by
        // "api".
        JsInterfaceUtils bridge = (JsInterfaceUtils) shadowOf(web).getJavascriptInterface(HtmlActivity.JS_NAME);
        bridge.postMessage("{\"api\":\"lookVideo\",\"url\":\"http://v.example/a.mp4\"}");
        assertEquals("http://v.example/a.mp4", started(LookVideoActivity.class).getStringExtra("url"));
        // The login api opens the login screen and finishes the web page.
        bridge.postMessage("{\"api\":\"login\"}");
        started(LoginActivity.class);
        assertTrue(html.isFinishing());

        // A new HtmlActivity is needed because the first one is already finishing.
        HtmlActivity other = start(HtmlActivity.class, new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class).putExtra("url", url));
        ((JsInterfaceUtils) shadowOf((WebView) other.findViewById(R.id.web_view)).getJavascriptInterface(HtmlActivity.JS_NAME))
                .postMessage("{\"api\":\"back\"}");
        // Back finishes the page possibly after posted work, hence the wait rather than a direct
        // assert.
        waitFor("back closes", other::isFinishing);
    }

    @Test
    public void deepLinkRoutesThroughSplashIntoMainAlsoWhenOpen() throws Exception {
        login("student");
        // With no MainActivity instance, the link must go Splash → MainActivity, which then routes
        // the memo.
        MainActivity.instance = null;
        // Memo 2 with an id, plus a url parameter: both a web page and the ticket for 5007 are
        // expected to open.
        Uri link = Uri.parse("colexiu://open?memo=2&examRegistrationId=5007&url=" + Uri.encode(StubServer.baseUrl() + "files/notice.html"));
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link));
        assertTrue(splash.isFinishing());
        next(MainActivity.class);
        assertEquals(StubServer.baseUrl() + "files/notice.html", started(HtmlActivity.class).getStringExtra("url"));
        assertEquals("5007", started(ExaminationActivity.class).getStringExtra("examRegistrationId"));

        // MainActivity is open: that instance routes the memo
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("colexiu://open?memo=" + Uri.encode("3?examRegistrationId=5001"))));
        // This time the live MainActivity routes memo 3 to the waiting room.
        assertEquals("5001", started(WaitExaminationAreaActivity.class).getStringExtra("examRegistrationId"));
        // No second MainActivity may be started while one is open.
        assertNull(take(MainActivity.class));
        String page = StubServer.baseUrl() + "files/notice.html?from=link"; // a web link with a query: opened whole
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("colexiu://open?memo=" + Uri.encode(page))));
        assertEquals(page, started(HtmlActivity.class).getStringExtra("url"));
    }

    @Test
    public void bigPictureShowsZoomableImageAndPdfDisplayOpens() {
        ViewBigPictureActivity big = start(ViewBigPictureActivity.class, new Intent(RuntimeEnvironment.getApplication(), ViewBigPictureActivity.class)
                .putExtra("url", StubServer.baseUrl() + "files/portrait.png"));
        ImageView img = big.findViewById(R.id.img);
        // the server's picture, cropped to the view, replaces the small placeholder
        until("picture", () -> img.getDrawable().getIntrinsicWidth() == img.getWidth() && img.getDrawable().getIntrinsicHeight() == img.getHeight());
        // A fresh down event at (10, 10) with down time and event time both now.
        long t = SystemClock.uptimeMillis();
        // True means a touch handler on the image took the event, which is how the zoom hook is
        // detected.
        assertTrue(img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // PdfDisplayActivity opens without extras and must not finish on start.
        assertTrue(!start(PdfDisplayActivity.class).isFinishing());
    }
}
