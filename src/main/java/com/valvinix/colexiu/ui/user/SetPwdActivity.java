/*
 * Last step of code registration: asks for a real name and a password, then submits them with the
 * phone number and login data passed in by VerificationCodeLoginActivity. On success
 * onLoginSuccess sets BaseApplication.isRefresh and opens MainActivity.
 */
package com.valvinix.colexiu.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.bean.UserLoginInfoData;
import com.valvinix.colexiu.contract.SetPwdContract;
import com.valvinix.colexiu.presenter.SetPwdPresenter;
import com.valvinix.colexiu.ui.MainActivity;
import com.valvinix.colexiu.util.ToastUtil;

/**
 * 设置密码（验证码注册之后）
 */
public class SetPwdActivity extends BaseMVPActivity<SetPwdPresenter> implements SetPwdContract.view {

    @Override
    protected SetPwdPresenter createPresenter() {
        return new SetPwdPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initView() {
        // Both extras come from VerificationCodeLoginActivity.startSetPwdActivity; if the screen
        // is started any other way they are null and reach the presenter as null.
        UserLoginInfoData data = (UserLoginInfoData) getIntent().getSerializableExtra("data");
        String phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.set_pwd_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        EditText etName = findViewById(R.id.et_name);
        EditText etPwd = findViewById(R.id.et_pwd);
        findViewById(R.id.iv_next).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            // The name is checked before the password, and both are trimmed, so input of only
            // spaces counts as empty.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.getInstance().show(this, "请输入姓名");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.getInstance().show(this, "请输入密码");
                return;
            }
            // the 4th argument goes to APIService.setPassword's realNmae field
            presenter.setPassword(phone, pwd, data, name);
        });
    }

    @Override
    public void onLoginSuccess(UserInfoData data) {
        BaseApplication.isRefresh = true;
        startActivity(new Intent(this, MainActivity.class));
        // Finishing leaves MainActivity on top; the code form was already finished before this
        // screen opened.
        finish();
    }
}
