/*
 * Signs in with a phone number and password, and holds the shared logout routine reLogin. A tap on
 * login trims and checks both fields, then passes them to LoginPresenter. The presenter reports
 * back through onLoginSuccess, which opens MainActivity, or through onLoginError, which offers the
 * password reset screen. Links on the screen lead to code login and to ModifyPwdActivity.
 */
package com.valvinix.colexiu.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.contract.LoginContract;
import com.valvinix.colexiu.presenter.LoginPresenter;
import com.valvinix.colexiu.ui.MainActivity;
import com.valvinix.colexiu.util.ARouterConstace;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;

/**
 * 密码登录
 */
@Route(path = ARouterConstace.ACTIVITY_USER_LOGIN)
public class LoginActivity extends BaseMVPActivity<LoginPresenter> implements LoginContract.view {

    private EditText etPhoneNumber;
    private EditText etPwd;

    /**
     * 清除本地登录信息，回到登录页（退出登录、改密码、改手机号之后）
     */
    public static void reLogin(Activity activity) {
        // These are the stored account keys that reLogin blanks; a new key saved at login must be
        // added here or it survives logout.
        String[] keys = {Constants.ACCESS_TOKEN, Constants.TOKEN_TYPE, Constants.REFRESH_TOKEN, Constants.USERID,
                Constants.USERNAME, Constants.PHONE, Constants.GENDER, Constants.AVATAR, Constants.BIRTHDATE,
                Constants.NATION, Constants.IMTOKEN, Constants.CERTIFICATE_PHOTO, Constants.ID_CARD_NUM};
        for (String key : keys) {
            // Keys are overwritten with an empty string rather than removed. ModifyPwdActivity,
            // for one, treats an empty REFRESH_TOKEN as signed out.
            SharedPreferenceUtil.write(key, "");
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the whole back stack, so pressing back on the
        // login screen cannot return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etPwd = findViewById(R.id.et_pwd);
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(view -> {
            // trim makes input of only spaces count as empty. The phone is checked before the
            // password, so only one toast shows at a time.
            String phone = etPhoneNumber.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.getInstance().show(this, "请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.getInstance().show(this, "请输入密码");
                return;
            }
            // APIService.loginIn order: clientId, clientSecret, password, username
            presenter.loginIn(Constants.CLIENT, Constants.CLIENT, pwd, phone);
        });
        findViewById(R.id.tv_code_login).setOnClickListener(view ->
                startActivity(new Intent(this, VerificationCodeLoginActivity.class)));
        // With no stored refresh token, ModifyPwdActivity opens in its forgot-password mode and
        // asks for a phone number.
        findViewById(R.id.tv_forget_pwd).setOnClickListener(view -> startModifyPwd());
    }

    private void startModifyPwd() {
        startActivity(new Intent(this, ModifyPwdActivity.class));
    }

    @Override
    public void onLoginSuccess(UserInfoData data) {
        // Sets the shared static flag before MainActivity starts; finish then removes the login
        // screen from the back stack.
        BaseApplication.isRefresh = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onLoginError() {
        // Commit leads to the same reset screen as the forgot-password link, while cancel only
        // closes the dialog.
        DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.common_popu, "登录失败",
                "密码多次错误，是否找回密码？", new DailogUtil.OnDialogButtonClickListener() {
                    @Override
                    public void onCommit(View view) {
                        startModifyPwd();
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                });
    }
}
