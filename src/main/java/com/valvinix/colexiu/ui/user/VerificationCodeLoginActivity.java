/*
 * Signs in or registers with an SMS code, switching between the two modes with the register link.
 * The send-code button goes through SendCodeHelper's image-code dialog and
 * presenter.verifyLoginImage. Next submits the phone, code, channel and a register flag to
 * presenter.smsLogin. The answer arrives in startSetPwdActivity, which in login mode fetches user
 * info and, when registering, opens SetPwdActivity with the login data and phone number.
 * onLoginSuccess opens MainActivity.
 */
package com.valvinix.colexiu.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.bean.UserLoginInfoData;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.contract.CodeLoginContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.presenter.CodeLoginPresenter;
import com.valvinix.colexiu.ui.MainActivity;
import com.valvinix.colexiu.util.ToastUtil;

/**
 * 验证码登录 / 注册：注册时登录成功后去设置密码，登录时直接取用户信息
 */
public class VerificationCodeLoginActivity extends BaseMVPActivity<CodeLoginPresenter> implements CodeLoginContract.view {

    /**
     * Bound by ButterKnife before initView runs; several of these, such as tvPhone, view and
     * ivHead, are bound but not used in this class.
     */
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_send_code)
    TextView btnSendCode;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_next)
    Button btnNext;
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_privacy)
    LinearLayout llPrivacy;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    private SendCodeHelper sendCodeHelper;
    /**
     * Starts false, so the screen opens in login mode; each tap on tvRegister flips it and swaps
     * both button labels.
     */
    private boolean isRegister;
    /**
     * Saved on Next so that startSetPwdActivity can forward the submitted number to
     * SetPwdActivity.
     */
    private String phone;

    @Override
    protected CodeLoginPresenter createPresenter() {
        return new CodeLoginPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verification_code_login;
    }

    @Override
    protected void initView() {
        sendCodeHelper = new SendCodeHelper(btnSendCode);
        ivBank.setOnClickListener(v -> finish());
        tvRegister.setOnClickListener(v -> {
            isRegister = !isRegister;
            btnNext.setText(isRegister ? R.string.code_login_register : R.string.code_login_login);
            tvRegister.setText(isRegister ? R.string.code_login_to_login : R.string.code_login_to_register);
        });
        tvPrivacy.setOnClickListener(v -> {
            Intent intent = new Intent(this, HtmlActivity.class);
            // Opens the privacy page in HtmlActivity with a fixed title.
            intent.putExtra("url", APIService.USER_PRIVACY);
            intent.putExtra("title", getString(R.string.code_login_privacy));
            startActivity(intent);
        });
        btnSendCode.setOnClickListener(v -> {
            // Read separately from phone, so a code can be requested for a different number from
            // the one later submitted.
            String mobile = etPhoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.getInstance().show(this, "请输入手机号");
                return;
            }
            sendCodeHelper.showImageCode(getSupportFragmentManager(), mobile,
                    code -> presenter.verifyLoginImage(mobile, code));
        });
        btnNext.setOnClickListener(v -> {
            phone = etPhoneNumber.getText().toString().trim();
            String smsCode = etPwd.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.getInstance().show(this, "请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.getInstance().show(this, "请输入验证码");
                return;
            }
            // APIService.smsLogin order: clientId, clientSecret, phone, smsCode, channel, registerFlag
            presenter.smsLogin(Constants.CLIENT, Constants.CLIENT, phone, smsCode, BaseApplication.channel,
                    isRegister ? "1" : "0");
        });
    }

    @Override
    public void startSetPwdActivity(UserLoginInfoData data) {
        // isRegister is read when the response arrives, so it reflects the mode at that moment,
        // not at submit time.
        if (!isRegister) {
            // Login mode fetches user info instead of asking for a password.
            presenter.queryUserInfo(data);
            return;
        }
        Intent intent = new Intent(this, SetPwdActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("phone", phone);
        startActivity(intent);
        // Finished so that back from SetPwdActivity does not return to the code form.
        finish();
    }

    @Override
    public void startTimer() {
        sendCodeHelper.startTimer();
    }

    @Override
    public void dismissDialog() {
        sendCodeHelper.dismissDialog();
    }

    @Override
    public void onLoginSuccess(UserInfoData data) {
        BaseApplication.isRefresh = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates btnSendCode after this screen is gone.
        sendCodeHelper.cancel();
    }
}
