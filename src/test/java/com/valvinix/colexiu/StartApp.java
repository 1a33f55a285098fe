package com.valvinix.colexiu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app as its host starts it, MyAPP and then the manifest's launcher activity,
 * against the replacement server. Each screen it reaches is started in turn; with -Dlogin=account:password the
 * login screen is filled in and its login button pressed. The screen under a new one is paused and stopped, and a
 * start of an open singleTask screen reaches that one. The last screen's texts are printed and its picture
 * written to -Dshot (target/screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity screen = open(launch);
        String login = System.getProperty("login", "");
        boolean loggedIn = false;
        for (int round = 0; round < 5; round++) {
            screen = follow(screen);
            if (login.contains(":") && !loggedIn && screen.getClass().getSimpleName().equals("LoginActivity")) {
                List<EditText> fields = new ArrayList<>();
                find(screen.getWindow().getDecorView(), EditText.class, fields);
                fields.get(0).setText(login.substring(0, login.indexOf(':')));
                fields.get(1).setText(login.substring(login.indexOf(':') + 1));
                List<TextView> buttons = new ArrayList<>();
                find(screen.getWindow().getDecorView(), TextView.class, buttons);
                for (TextView b : buttons) {
                    if (!(b instanceof EditText) && b.isClickable() && b.getText().toString().equals("登录")) {
                        b.performClick();
                        break;
                    }
                }
                loggedIn = true;
            }
        }
        System.out.println("screen: " + screen.getClass().getName());
        for (String t : texts(screen)) System.out.println("  " + t);
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File(System.getProperty("shot", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<?> open = controller(type);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // as the host does, a start of an open singleTask activity goes to that one
        if (open != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) return open.newIntent(intent).restart().resume().get();
        return start(type, intent);
    }

    /** Lets the screen work for two seconds, then opens the last screen it started, if any, over it. */
    private static Activity follow(Activity screen) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 2000;
        Intent next = null;
        while (System.currentTimeMillis() < end) {
            waitFor("the main looper", () -> true);
            Intent i;
            while ((i = app.getNextStartedActivity()) != null) if (i.getComponent() != null) next = i;
        }
        if (next == null) return screen;
        ActivityController<?> under = controller(screen.getClass());
        under.pause().stop();
        if (screen.isFinishing()) under.destroy();
        return open(next);
    }

    private static <T> void find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
    }
}
