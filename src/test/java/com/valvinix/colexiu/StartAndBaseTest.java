/*
 * Checks start-up and the shared base layer against the stub server. On start-up, the application
 * class and launcher activity must be right, and the first call without a login must open the
 * login screen. The tab clicks must each show their own fragment. In the base layer, BaseObserver
 * must turn 403s into a login start and other errors into toasts, and both presenter classes must
 * keep delivering after detach and reattach; a few UI helpers are checked as well. The helpers
 * observe and into subscribe a BaseObserver that records what arrives, so a test can wait on it.
 */
package com.valvinix.colexiu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.base.BaseFragment;
import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.UserLoginInfoData;
import com.valvinix.colexiu.http.RetrofitClient;
import com.valvinix.colexiu.http.RetrofitClientNoToken;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.interceptor.LoginInterceptor;
import com.valvinix.colexiu.mvp.view.IView;
import com.valvinix.colexiu.ui.MainActivity;
import com.valvinix.colexiu.ui.user.LoginActivity;
import com.valvinix.colexiu.ui.user.NetworkMonitoringActivity;
import com.valvinix.colexiu.util.BlurUtil;
import com.valvinix.colexiu.widget.loading.style.ThreeBounce;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start (MyAPP, MainActivity, the 403 to the login screen through ARouter's generated routes, the tabs) and the
 * rules of the base layer (BaseObserver through ExceptionHandler, presenters, the loading dialog and indicator, placeholders).
 */
public class StartAndBaseTest extends AppTestSupport {

    /** Subscribes an observer that records the data or the error, and runs the looper until one came. */
    static <T> AtomicReference<Object> observe(Observable<com.valvinix.colexiu.base.BaseResponse<T>> o) {
        // Holds either the data or the Throwable; the wait ends on any non-null value, so a
        // success carrying null data would never end it.
        AtomicReference<Object> got = new AtomicReference<>();
        o.subscribeOn(Schedulers.io()).subscribe(new BaseObserver<T>() {
            @Override
            protected void onSuccess(T data) {
                got.set(data);
            }

            @Override
            public void onError(Throwable e) {
                // Calling super keeps the base handling, a login start or a toast, that the tests
                // assert on.
                super.onError(e);
                got.set(e);
            }
        });
        waitFor("the reply", () -> got.get() != null);
        return got;
    }

    static APIService api() {
        // Uses the client that sends the stored token, unlike RetrofitClientNoToken.
        return RetrofitClient.getInstance().getRetrofit().create(APIService.class);
    }

    @Test
    public void appStartsAndWithoutLoginTheFirstCallsOpenLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyAPP);
        assertTrue(BaseApplication.getApplication() instanceof MyAPP);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        start(MainActivity.class, launch);
        // Without a login, the first calls are expected to lead to LoginActivity.
        LoginActivity login = next(LoginActivity.class);
        assertTrue(texts(login).contains("登录"));
        // ARouter's static interceptor list must contain LoginInterceptor; it is read by
        // reflection.
        Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("interceptors");
        f.setAccessible(true);
        assertTrue(((List<?>) f.get(null)).stream().anyMatch(i -> i instanceof LoginInterceptor));
    }

    @Test
    public void afterLoginEachTabShowsItsFragment() {
        login("student");
        MainActivity main = start(MainActivity.class);
        String[] tags = {"homeFragment", "examinationFragment", "meFragment"};
        int[] items = {R.id.menu_examination, R.id.menu_me, R.id.menu_home};
        // Gives, for each click in items, the index into tags of the one fragment expected to be
        // visible.
        int[] shown = {1, 2, 0};
        for (int k = 0; k < items.length; k++) {
            main.findViewById(items[k]).performClick();
            // The condition is always true, so this wait only lets pending main-thread work run.
            waitFor("the tab", () -> true);
            for (int t = 0; t < tags.length; t++) {
                Fragment fr = main.getSupportFragmentManager().findFragmentByTag(tags[t]);
                // The tag is the failure message; only the expected fragment may be both unhidden
                // and shown.
                assertEquals(tags[t], t == shown[k], !fr.isHidden() && fr.getView().isShown());
            }
        }
        waitFor("the main looper", () -> true);
        // After a login, none of the tab switches may lead to the login screen.
        assertNull(take(LoginActivity.class));
    }

    @Test
    public void a403ReplyOrStatusOpensLoginWithoutToast() {
        // Without a login the call fails, and observe returns the exception.
        assertTrue(observe(api().queryUserInfo()).get() instanceof Exception);
        next(LoginActivity.class);
        ResponseBody body = ResponseBody.create(MediaType.parse("text/plain"), "");
        // A 403 with an empty plain-text body is passed straight to onError.
        new BaseObserver<Object>() {
            @Override
            protected void onSuccess(Object data) {
            }
        }.onError(new HttpException(Response.error(403, body)));
        next(LoginActivity.class);
        // Neither 403 path may show a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherErrorsToastAChineseMessageOnly() {
        Observable<com.valvinix.colexiu.base.BaseResponse<UserLoginInfoData>> wrong = RetrofitClientNoToken.getInstance()
                .getRetrofit().create(APIService.class).loginIn("student", "student", "bad", "student");
        observe(wrong);
        toast("用户名或密码错误");
        new BaseObserver<Object>() {
            @Override
            protected void onSuccess(Object data) {
            }
        }.onError(new com.valvinix.colexiu.http.ApiException(500, "error"));
        waitFor("the main looper", () -> true);
        assertEquals(0, ShadowToast.shownToastCount());
        // With the server stopped, the call fails to connect and the connection-failure message is
        // shown.
        StubServer.stop();
        observe(api().queryUserInfo());
        toast("网络连接失败,请稍后重试");
    }

    static BaseObserver<Object> into(AtomicReference<Object> got) {
        // Records successes only; errors are left to BaseObserver's own handling.
        return new BaseObserver<Object>() {
            @Override
            protected void onSuccess(Object data) {
                got.set(data);
            }
        };
    }

    @Test
    public void presentersDetachedAndAttachedAgainStillGetReplies() {
        login("student");
        LoginActivity screen = start(LoginActivity.class);
        // Two presenter classes, the common base one and the app's own, are checked side by side.
        com.calvafen.common_base.mvp.BasePresenter<IView> base = new com.calvafen.common_base.mvp.BasePresenter<>();
        com.valvinix.colexiu.mvp.BasePresenter<IView> app = new com.valvinix.colexiu.mvp.BasePresenter<>();
        // Subscriptions made before detaching come first; the test requires that new ones added
        // after reattaching still deliver.
        base.addSubscribe(api().queryUserInfo(), into(new AtomicReference<>()));
        app.addSubscribe(api().queryUserInfo(), into(new AtomicReference<>()));
        base.detachView();
        app.detachView();
        base.attachView(screen);
        app.attachView(screen);
        AtomicReference<Object> toBase = new AtomicReference<>(), toApp = new AtomicReference<>();
        base.addSubscribe(api().queryUserInfo(), into(toBase));
        app.addSubscribe(api().queryUserInfo(), into(toApp));
        waitFor("both replies", () -> toBase.get() != null && toApp.get() != null);
    }

    @Test
    public void loadingHiddenBeforeItOpensStaysClosed() {
        LoginActivity screen = start(LoginActivity.class);
        // Hiding right after showing must leave no dialog once the looper has run.
        screen.showLoading();
        screen.hideLoading();
        waitFor("the main looper", () -> true);
        assertNull(dialog(screen.getSupportFragmentManager(), null));
        screen.showLoading();
        // A later show must still open the dialog.
        waitFor("the loading dialog", () -> dialog(screen.getSupportFragmentManager(), null) != null);
    }

    @Test
    public void placeholderShowsInATabViewMadeAgain() {
        login("student");
        MainActivity main = start(MainActivity.class);
        BaseFragment home = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        home.showNoDataView(true, 0, "暂无数据");
        // Detaching and attaching the fragment rebuilds its view, where the placeholder must
        // appear again.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        home.showNoDataView(true, 0, "暂无数据");
        View placeholder = home.getView().findViewById(R.id.view_no_data);
        assertTrue(placeholder != null && placeholder.isShown());
    }

    @Test
    public void delayedDotsOfTheIndicatorStayHiddenUntilTheirTurn() {
        NetworkMonitoringActivity check = start(NetworkMonitoringActivity.class);
        // The indicator of the sk_two progress bar is a ThreeBounce drawable.
        ThreeBounce dots = (ThreeBounce) ((ProgressBar) check.findViewById(R.id.sk_two)).getIndeterminateDrawable();
        dots.start();
        // The third dot starts at scale 0 because of its delay, both on the first start and after
        // a stop and restart.
        assertEquals(0f, dots.getChildAt(2).getScale(), 0f);
        dots.stop();
        dots.start();
        assertEquals(0f, dots.getChildAt(2).getScale(), 0f);
    }

    @Test
    public void blurOfAnImmutableBitmapIsANewBitmap() {
        // Copying with isMutable false gives an immutable bitmap; blurring it with radius 5 must
        // return a different object.
        Bitmap source = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        assertNotSame(source, BlurUtil.blur(RuntimeEnvironment.getApplication(), source, 5));
    }
}
