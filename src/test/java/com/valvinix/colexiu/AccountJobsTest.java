/*
 * Drives the account screens through Robolectric against the stub server. Each test starts an
 * activity, types into its fields and clicks. It then waits for the started intent, toast or
 * dialog, and checks both the stored preferences and what the server now answers over direct API
 * calls. The shared sms() helper runs the send-code flow by reading the captcha and SMS code the
 * stub server holds for the phone, so registration, code login, password reset and phone change
 * can all complete.
 */
package com.valvinix.colexiu;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.ui.MainActivity;
import com.valvinix.colexiu.ui.user.LoginActivity;
import com.valvinix.colexiu.ui.user.ModifyPhoneActivity;
import com.valvinix.colexiu.ui.user.ModifyPhoneTwoActivity;
import com.valvinix.colexiu.ui.user.ModifyPwdActivity;
import com.valvinix.colexiu.ui.user.ProposalActivity;
import com.valvinix.colexiu.ui.user.SetPwdActivity;
import com.valvinix.colexiu.ui.user.SettingActivity;
import com.valvinix.colexiu.ui.user.VerificationCodeLoginActivity;
import com.valvinix.colexiu.util.LOG;
import com.valvinix.colexiu.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account jobs: password and code login, registration, reset password, change phone, logout, feedback. */
public class AccountJobsTest extends AppTestSupport {
    /**
     * PHONE and PWD are the seeded student's phone and password, as the profile stored after a
     * "student" login shows; CAPTCHA is the text by which dialog() finds the image-code dialog.
     */
    static final String PHONE = "13800000001", PWD = "123456", CAPTCHA = "请输入图形验证码";

    @Test
    public void passwordLoginStoresTokenAndProfileThenReloadsTheMainScreenUnderIt() {
        // the launcher's MainActivity gets 403 with no login, and the login screen opens over it
        MainActivity main = start(MainActivity.class);
        // The login screen is started with the very intent MainActivity fired, so the test follows
        // the app's own redirect instead of opening login fresh.
        LoginActivity a = start(LoginActivity.class, started(LoginActivity.class));
        // MainActivity is paused and stopped as the host would do once login covers it, so the
        // later restart and resume match a real return.
        controller(MainActivity.class).pause().stop();
        type(a, R.id.et_phone_number, "student");
        type(a, R.id.et_pwd, PWD);
        a.findViewById(R.id.btn_login).performClick();
        // singleTask: the start reaches the MainActivity under the login screen
        controller(MainActivity.class).newIntent(started(MainActivity.class)).restart().resume();
        assertTrue(a.isFinishing());
        // homeFragment is looked up on the same MainActivity instance, which shows the instance
        // was reused and its tab reloaded.
        View home = main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView();
        ViewPager banner = home.findViewById(R.id.banner);
        // The wait ends only once the banner adapter holds seven pages and the dot view is
        // visible, the state the seeded data gives a logged-in home tab.
        waitFor("home tab reloaded", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 7
                && home.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE);
        // The profile is saved after the token arrives, so the phone is awaited before the user id
        // is read.
        waitFor("profile stored", () -> PHONE.equals(SharedPreferenceUtil.read(Constants.PHONE, "")));
        assertEquals("10001", SharedPreferenceUtil.read(Constants.USERID, ""));
        // Token type and access token are joined with one space, as an Authorization header; a 200
        // from getStudent shows the stored token is live on the server.
        String auth = SharedPreferenceUtil.read(Constants.TOKEN_TYPE, "") + " " + SharedPreferenceUtil.read(Constants.ACCESS_TOKEN, "");
        assertEquals(200, code(call("api-student/student/getStudent", auth)));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndSecondFailureOffersReset() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.et_phone_number, PHONE);
        // A wrong password for the valid phone.
        type(a, R.id.et_pwd, "654321");
        a.findViewById(R.id.btn_login).performClick();
        toast("用户名或密码错误");
        // After one failure no dialog of any text is showing; the reset offer needs a second
        // failure.
        assertNull(dialog(a.getSupportFragmentManager(), null));
        a.findViewById(R.id.btn_login).performClick();
        toast("用户名或密码错误");
        // The second failure brings the find-password dialog; its commit button starts
        // ModifyPwdActivity while the login screen stays open.
        answer(a, "密码多次错误，是否找回密码？", R.id.btn_commit);
        started(ModifyPwdActivity.class);
        assertFalse(a.isFinishing());
        // Failed logins store no token.
        assertEquals("", SharedPreferenceUtil.read(Constants.ACCESS_TOKEN, ""));
    }

    @Test
    public void codeLoginRefusesWrongCodesThenLogsIn() {
        VerificationCodeLoginActivity a = start(VerificationCodeLoginActivity.class);
        type(a, R.id.et_phone_number, PHONE);
        // Passing "0000x" makes sms() first submit a wrong image code and check that it is refused
        // and no SMS code exists yet.
        String sms = sms(a, PHONE, "0000x");
        // Builds a six-digit code that always differs from the real one: 123456 becomes 123457,
        // and 999999 wraps to 0 through the modulo and is padded to 000000.
        type(a, R.id.et_pwd, String.format("%06d", (Integer.parseInt(sms) + 1) % 1000000));
        a.findViewById(R.id.iv_next).performClick();
        toast("验证码错误");
        // The correct code replaces the wrong one in the same field.
        type(a, R.id.et_pwd, sms);
        a.findViewById(R.id.iv_next).performClick();
        started(MainActivity.class);
        waitFor("profile stored", () -> PHONE.equals(SharedPreferenceUtil.read(Constants.PHONE, "")));
        assertEquals("10001", SharedPreferenceUtil.read(Constants.USERID, ""));
    }

    @Test
    public void codeRegistrationSetsPasswordAndName() {
        // A phone distinct from the seeded PHONE, registered by this test.
        String phone = "13900000009";
        VerificationCodeLoginActivity a = start(VerificationCodeLoginActivity.class);
        // Switches the code screen into registration mode before any input.
        a.findViewById(R.id.tv_register).performClick();
        type(a, R.id.et_phone_number, phone);
        type(a, R.id.et_pwd, sms(a, phone, null));
        a.findViewById(R.id.iv_next).performClick();
        // After the code is accepted, registration continues on SetPwdActivity, started with the
        // intent the code screen fired.
        SetPwdActivity s = next(SetPwdActivity.class);
        type(s, R.id.et_name, "王小红");
        type(s, R.id.et_pwd, "abc123");
        s.findViewById(R.id.iv_next).performClick();
        started(MainActivity.class);
        // The IM token is the profile field awaited; once it is set, name and phone are checked.
        waitFor("profile stored", () -> !SharedPreferenceUtil.read(Constants.IMTOKEN, "").isEmpty());
        assertEquals("王小红", SharedPreferenceUtil.read(Constants.USERNAME, ""));
        assertEquals(phone, SharedPreferenceUtil.read(Constants.PHONE, ""));
        // An API login with the new password shows the server stored it.
        assertEquals(200, code(passwordLogin(phone, "abc123")));
    }

    @Test
    public void resetPasswordFromLoginReplacesThePassword() {
        LoginActivity l = start(LoginActivity.class);
        // The forgot-password link opens ModifyPwdActivity with the phone still to be typed.
        l.findViewById(R.id.tv_forget_pwd).performClick();
        ModifyPwdActivity a = next(ModifyPwdActivity.class);
        type(a, R.id.et_phone_number, PHONE);
        type(a, R.id.et_code, sms(a, PHONE, null));
        type(a, R.id.et_pwd, "newpwd1");
        a.findViewById(R.id.iv_next).performClick();
        // Success returns to LoginActivity with a toast asking for a fresh login.
        started(LoginActivity.class);
        toast("密码修改成功，请重新登录");
        assertEquals(200, code(passwordLogin(PHONE, "newpwd1")));
        // The old password is now refused with envelope code 500.
        assertEquals(500, code(passwordLogin(PHONE, PWD)));
    }

    @Test
    public void resetPasswordFromSettingsUsesTheStoredPhone() {
        // login() stores the phone that the settings screen passes on.
        login("student");
        SettingActivity s = start(SettingActivity.class);
        s.findViewById(R.id.tv_modify_pwd).performClick();
        ModifyPwdActivity a = next(ModifyPwdActivity.class);
        // Coming from settings, the phone is shown as text taken from storage instead of being
        // typed.
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.tv_phone_num)).getText().toString());
        // Only the code flow with the stored phone is checked; nothing is submitted.
        sms(a, PHONE, null);
    }

    @Test
    public void changePhoneChecksPasswordThenMovesToTheNewPhone() {
        String newPhone = "13900000001";
        // login() returns "type token"; the token part is kept to search the log for it.
        String token = login("student").split(" ")[1];
        LOG.isDebug = true; // with debug logging on, no password or token reaches the log
        SettingActivity s = start(SettingActivity.class);
        s.findViewById(R.id.tv_modify_phone).performClick();
        ModifyPhoneActivity one = next(ModifyPhoneActivity.class);
        // The first step checks the current password before the new phone is asked for.
        type(one, R.id.et_pwd, PWD);
        one.findViewById(R.id.iv_next).performClick();
        ModifyPhoneTwoActivity a = next(ModifyPhoneTwoActivity.class);
        type(a, R.id.et_phone_number, newPhone);
        type(a, R.id.et_code, sms(a, newPhone, null));
        a.findViewById(R.id.iv_next).performClick();
        // Changing the phone logs the user out: the app goes to LoginActivity and the token is
        // cleared.
        started(LoginActivity.class);
        assertEquals("", SharedPreferenceUtil.read(Constants.ACCESS_TOKEN, ""));
        assertEquals(200, code(passwordLogin(newPhone, PWD)));
        assertEquals(500, code(passwordLogin(PHONE, PWD)));
        // The static debug flag is reset so it does not carry into later tests.
        LOG.isDebug = false;
        // The checkUser request must appear in the log, so the absence check below cannot pass
        // merely because nothing was logged.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("checkUser")));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(PWD) || l.msg.contains(token)));
    }

    @Test
    public void logoutClearsLoginAndOldTokenGets403() {
        // auth is kept to replay the old token after logout.
        String auth = login("student");
        SettingActivity s = start(SettingActivity.class);
        s.findViewById(R.id.btn_exit).performClick();
        started(LoginActivity.class);
        assertEquals("", SharedPreferenceUtil.read(Constants.ACCESS_TOKEN, ""));
        assertEquals("", SharedPreferenceUtil.read(Constants.PHONE, ""));
        // The server itself has revoked the token, not only the app forgetting it.
        assertEquals(403, code(call("api-student/student/getStudent", auth)));
        // the app, still sending the old token, is sent to login (ARouter) by the 403
        SharedPreferenceUtil.write(Constants.TOKEN_TYPE, auth.split(" ")[0]);
        SharedPreferenceUtil.write(Constants.ACCESS_TOKEN, auth.split(" ")[1]);
        ProposalActivity p = start(ProposalActivity.class);
        type(p, R.id.tv_content, "好");
        // Submitting feedback with the revoked token meets the server's 403.
        p.findViewById(R.id.btn_login).performClick();
        started(LoginActivity.class);
        // The feedback screen stays open; login is only started over it.
        assertFalse(p.isFinishing());
    }

    @Test
    public void feedbackIsSentAndClosesTheScreenButNotWhenEmpty() {
        login("student");
        ProposalActivity a = start(ProposalActivity.class);
        // Both an empty field and one of only spaces are refused with the same toast.
        a.findViewById(R.id.btn_login).performClick();
        toast("请输入意见或建议");
        type(a, R.id.tv_content, "   ");
        a.findViewById(R.id.btn_login).performClick();
        toast("请输入意见或建议");
        assertFalse(a.isFinishing());
        type(a, R.id.tv_content, "希望增加练习曲目");
        type(a, R.id.tv_phone_num, PHONE);
        a.findViewById(R.id.btn_login).performClick();
        toast("提交成功");
        // A successful submit finishes the screen.
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Presses the send-code button, answers the captcha with the code the server drew (after a wrong one, if given)
     * and returns the SMS code the server sent; the button counts down.
     */
    static String sms(AppCompatActivity a, String phone, String wrongImageCode) {
        a.findViewById(R.id.tv_send_code).performClick();
        FragmentManager fm = a.getSupportFragmentManager();
        // Both the dialog and the server's image code are awaited, since either may be ready
        // first.
        waitFor("captcha", () -> dialog(fm, CAPTCHA) != null && StubServer.imageCode(phone) != null);
        View d = dialog(fm, CAPTCHA);
        EditText code = d.findViewById(R.id.et_image_code);
        // Wrong-code path: the dialog must stay open and no SMS code may exist for the phone yet.
        if (wrongImageCode != null) {
            code.setText(wrongImageCode);
            d.findViewById(R.id.btn_commit).performClick();
            toast("图形验证码错误");
            assertNotNull(dialog(fm, CAPTCHA));
            assertNull(StubServer.smsCode(phone));
        }
        // The right image code is read straight from the stub server.
        code.setText(StubServer.imageCode(phone));
        d.findViewById(R.id.btn_commit).performClick();
        TextView send = a.findViewById(R.id.tv_send_code);
        // Sending succeeded once the button is disabled and shows a seconds count such as "59s".
        waitFor("countdown", () -> !send.isEnabled() && send.getText().toString().matches("\\d+s"));
        // A right image code closes the dialog.
        assertNull(dialog(fm, CAPTCHA));
        // Returns the code the stub recorded for the phone, or null if it holds none.
        return StubServer.smsCode(phone);
    }

    static int code(JsonObject envelope) {
        // Reads the envelope's numeric code field; if the field is absent, get returns null and
        // the call throws.
        return envelope.get("code").getAsInt();
    }

    static JsonObject passwordLogin(String user, String pwd) {
        // Logs in over the API with the fixed student client id and secret; the raw envelope is
        // returned so callers can check refused logins as well.
        return call("api-auth/usernameLogin", null, "clientId", "student", "clientSecret", "student", "username", user, "password", pwd);
    }
}
