/*
 * Changes or recovers the password with an SMS code, in one of two modes chosen in initView. When
 * a refresh token and a phone number are both stored, the stored number is shown and used.
 * Otherwise the phone input is shown and the title switches to the forgot-password text. getPhone
 * hides this choice from the send-code and submit handlers, which otherwise follow the image-code,
 * SMS-code and submit flow of the other screens that use SendCodeHelper.
 */
package com.valvinix.colexiu.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.contract.ModifyPwdContract;
import com.valvinix.colexiu.presenter.ModifyPwdPresenter;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;

/**
 * 修改密码（设置页，已登录用本机号码）/ 找回密码（登录页，输入手机号）
 */
public class ModifyPwdActivity extends BaseMVPActivity<ModifyPwdPresenter> implements ModifyPwdContract.view {

    /**
     * Filled by ButterKnife's binding; initView uses these fields at once, so the binding must
     * have run before it.
     */
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_send_code)
    TextView btnSendCode;
    @BindView(R.id.iv_next)
    Button ivNext;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    private SendCodeHelper sendCodeHelper;
    private String storedPhone;

    @Override
    protected ModifyPwdPresenter createPresenter() {
        return new ModifyPwdPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initView() {
        sendCodeHelper = new SendCodeHelper(btnSendCode);
        btnBack.setOnClickListener(v -> finish());
        // Signed in means a non-empty stored refresh token; without one, any stored phone number
        // is ignored.
        boolean isLogin = !TextUtils.isEmpty(SharedPreferenceUtil.read(Constants.REFRESH_TOKEN, ""));
        storedPhone = isLogin ? SharedPreferenceUtil.read(Constants.PHONE, "") : "";
        // Example: a token present but an empty PHONE still gives the forgot-password layout,
        // since the choice rests on storedPhone alone.
        if (TextUtils.isEmpty(storedPhone)) {
            tvTitle.setText(R.string.modify_pwd_forget_title);
            tvPhoneNum.setVisibility(View.GONE);
        } else {
            tvTitle.setText(R.string.modify_pwd_title);
            tvPhoneNum.setText(storedPhone);
            etPhoneNumber.setVisibility(View.GONE);
        }
        btnSendCode.setOnClickListener(v -> {
            // Read at tap time, so in forgot mode the image code is fetched for whatever number is
            // typed at that moment.
            String phone = getPhone();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.getInstance().show(this, "请输入手机号");
                return;
            }
            sendCodeHelper.showImageCode(getSupportFragmentManager(), phone,
                    code -> presenter.verifyLoginImage(phone, code));
        });
        ivNext.setOnClickListener(v -> {
            String phone = getPhone();
            String code = etCode.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            // The checks run in the order phone, code, password and stop at the first empty field,
            // each with its own toast.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.getInstance().show(this, "请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.getInstance().show(this, "请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.getInstance().show(this, "请输入新密码");
                return;
            }
            presenter.updatePassword(phone, pwd, code);
        });
    }

    private String getPhone() {
        // An empty storedPhone means forgot mode, so the typed number is used; otherwise the input
        // is hidden and ignored.
        return TextUtils.isEmpty(storedPhone) ? etPhoneNumber.getText().toString().trim() : storedPhone;
    }

    @Override
    public void startLoginActivity() {
        ToastUtil.getInstance().show(this, "密码修改成功，请重新登录");
        // Success always signs the user out, even one who was signed in, so the new password is
        // needed to log back in.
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
        // Stops any running countdown so it does not keep updating btnSendCode after the screen is
        // gone.
        sendCodeHelper.cancel();
    }
}
