package com.valvinix.colexiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvinix.colexiu.ui.VideoRecordKitActivity;
import com.valvinix.colexiu.util.SharedPreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh replacement server (seeded from stubs/server/data.json) on the one port that the app's
 * base-URL setting names for this JVM, ARouter pointed at the test's app, and helpers to run the main looper until the app has answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    private static int port;
    /** Activity starts seen and not yet taken by started(), oldest first. */
    private static final List<Intent> starts = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        StubServer.start(port);
        if (port == 0) {
            port = StubServer.port();
            System.setProperty("colexiu.base.url", StubServer.baseUrl());
        }
        starts.clear();
        // ARouter initialises once per class loader, which Robolectric keeps across tests: hand it this test's app.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Like waitFor, with the main looper's clock moving on 100 ms a round (animations, delayed posts). */
    public static void until(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** The controller of the newest open screen of the type that start() opened, or null: to take it through the host's steps. */
    public static ActivityController<?> controller(Class<? extends Activity> type) {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            if (OPEN.get(i).get().getClass() == type && !OPEN.get(i).get().isDestroyed()) return OPEN.get(i);
        }
        return null;
    }

    /** Closes the screens a test opened, so that none of their listeners runs on into the next test. */
    @After
    public void closeScreens() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen the test finished and destroyed itself
            }
        }
        OPEN.clear();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits for the next activity started, of the given type, and starts it with its intent. */
    public static <T extends Activity> T next(Class<T> type) {
        return start(type, started(type));
    }

    /** Waits until an activity of the type has been started (without starting it); the oldest such start not yet taken. */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> (found[0] = take(type)) != null);
        return found[0];
    }

    /** Takes the oldest start of an activity of the type not yet taken, or null if there is none. */
    public static Intent take(Class<? extends Activity> type) {
        List<Intent> newer = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) newer.add(0, i);
        starts.addAll(newer);
        for (Intent i : starts) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                starts.remove(i);
                return i;
            }
        }
        return null;
    }

    /** Waits for the toast, then forgets it so the same text can be waited for again. */
    public static void toast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The view of a showing dialog (a DialogFragment, also one of a fragment) that shows the text (any, if null), or null. */
    public static View dialog(FragmentManager fm, String shows) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && f.isAdded() && f.getView() != null && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing() && (shows == null || texts(f.getView()).contains(shows))) return f.getView();
            View v = f.isAdded() ? dialog(f.getChildFragmentManager(), shows) : null;
            if (v != null) return v;
        }
        return null;
    }

    /** Waits for the dialog of the screen that shows the text and taps its button. */
    public static void answer(FragmentActivity a, String shows, int button) {
        waitFor("dialog " + shows, () -> dialog(a.getSupportFragmentManager(), shows) != null);
        dialog(a.getSupportFragmentManager(), shows).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of the screen's list (R.id.recyclerView), scrolled to and laid out. */
    public static View row(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.scrollToPosition(i);
        until("row " + i, () -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The state shown on a row of a recorded exam's song list. */
    public static String state(Activity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.tv_state)).getText().toString();
    }

    /** Taps the song row, records in the camera screen it opens and saves: {request, result}. */
    public static Intent[] record(Activity songs, int i) {
        row(songs, i).performClick();
        Intent ask = started(VideoRecordKitActivity.class);
        VideoRecordKitActivity kit = start(VideoRecordKitActivity.class, ask);
        kit.findViewById(R.id.record_button).performClick();
        kit.findViewById(R.id.record_button).performClick();
        assertEquals(View.VISIBLE, kit.findViewById(R.id.rl_preview).getVisibility());
        kit.findViewById(R.id.iv_save).performClick();
        assertTrue(kit.isFinishing());
        return new Intent[]{ask, shadowOf(kit).getResultIntent()};
    }

    /** A video path in the folder whose standard Base64 form holds a "+", which a query parser reads as a space. */
    public static String pathWithPlus(String folder) {
        String path;
        for (int k = 0; !Base64.encodeToString((path = folder + "/VID_" + k + "~.mp4").getBytes(), Base64.DEFAULT).contains("+"); k++) ;
        return path;
    }

    /** Calls the server (a form POST if form fields are given); returns the envelope. */
    public static JsonObject call(String path, String auth, String... form) {
        Request.Builder b = new Request.Builder().url(StubServer.baseUrl() + path);
        if (auth != null) b.header("Authorization", auth);
        if (form.length > 0) {
            FormBody.Builder f = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) f.add(form[i], form[i + 1]);
            b.post(f.build());
        }
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Logs the user (password 123456) in on the server and stores what the login screen stores: the id and tokens, and of
     * the rest the phone and IM token. Returns the Authorization header.
     */
    public static String login(String user) {
        JsonObject a = call("api-auth/usernameLogin", null, "clientId", "student", "clientSecret", "student", "username", user,
                "password", "123456").getAsJsonObject("data").getAsJsonObject("authentication");
        String auth = a.get("token_type").getAsString() + " " + a.get("access_token").getAsString();
        JsonObject profile = call("api-student/student/getStudent", auth).getAsJsonObject("data");
        SharedPreferenceUtil.write("userId", profile.get("id").getAsString());
        SharedPreferenceUtil.write("token_type", a.get("token_type").getAsString());
        SharedPreferenceUtil.write("accessToken", a.get("access_token").getAsString());
        SharedPreferenceUtil.write("refresh_token", a.get("refresh_token").getAsString());
        SharedPreferenceUtil.write("phone", profile.get("phone").getAsString());
        SharedPreferenceUtil.write("imToken", profile.get("imToken").getAsString());
        return auth;
    }

    /** The registration as the server holds it (changes to it change the server's). */
    public static JsonObject serverRegistration(String id) throws ReflectiveOperationException {
        Field current = StubServer.class.getDeclaredField("current"), db = StubServer.class.getDeclaredField("db");
        current.setAccessible(true);
        db.setAccessible(true);
        for (JsonElement e : ((JsonObject) db.get(current.get(null))).getAsJsonArray("registrations")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The texts of the visible TextViews under the view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
