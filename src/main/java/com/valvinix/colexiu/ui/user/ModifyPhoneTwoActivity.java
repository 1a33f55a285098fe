/*
 * Second step of changing the phone number. The send-code button opens an image-code dialog
 * through SendCodeHelper and hands the entered code, with the new number, to the presenter; the
 * countdown and the dialog are then driven through the startTimer and dismissDialog callbacks.
 * Next sends the old number, the SMS code and the new number, and on success the user is signed
 * out through LoginActivity.reLogin.
 */
package com.valvinix.colexiu.ui.user;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.contract.ModifyPhoneTwoContract;
import com.valvinix.colexiu.presenter.ModifyPhoneTwoPresenter;
import com.valvinix.colexiu.util.ToastUtil;

/**
 * 修改手机号第二步：新手机号收短信验证码后更换
 */
public class ModifyPhoneTwoActivity extends BaseMVPActivity<ModifyPhoneTwoPresenter> implements ModifyPhoneTwoContract.view {

    private SendCodeHelper sendCodeHelper;

    @Override
    protected ModifyPhoneTwoPresenter createPresenter() {
        return new ModifyPhoneTwoPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_phone_two;
    }

    @Override
    protected void initView() {
        // Set by ModifyPhoneActivity.onCheckUser; if this screen is started any other way it is
        // null.
        String oldPhone = getIntent().getStringExtra("oldPhone");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.modify_phone_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        EditText etPhoneNumber = findViewById(R.id.et_phone_number);
        EditText etCode = findViewById(R.id.et_code);
        sendCodeHelper = new SendCodeHelper(findViewById(R.id.tv_send_code));
        findViewById(R.id.tv_send_code).setOnClickListener(v -> {
            // The number is read again on each tap, so a code may be requested for one number and
            // the form then submitted with an edited one.
            String newPhone = etPhoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(newPhone)) {
                ToastUtil.getInstance().show(this, "请输入新手机号");
                return;
            }
            sendCodeHelper.showImageCode(getSupportFragmentManager(), newPhone,
                    code -> presenter.verifyLoginImage(newPhone, code));
        });
        findViewById(R.id.iv_next).setOnClickListener(v -> {
            String newPhone = etPhoneNumber.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(newPhone)) {
                ToastUtil.getInstance().show(this, "请输入新手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.getInstance().show(this, "请输入验证码");
                return;
            }
            // APIService.updatePhone order: oldPhone, authCode, newPhone
            presenter.updatePhone(oldPhone, code, newPhone);
        });
    }

    @Override
    public void startLoginActivity() {
        ToastUtil.getInstance().show(this, "手机号修改成功，请重新登录");
        // reLogin clears the stored account data and restarts at the login screen on a new task.
        LoginActivity.reLogin(this);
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer write to the button of a destroyed screen.
        sendCodeHelper.cancel();
    }
}
