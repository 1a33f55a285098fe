/*
 * First step of changing the phone number: shows the stored number, asks for the login password,
 * and has ModifyPhonePresenter check the pair. On success onCheckUser moves on to
 * ModifyPhoneTwoActivity and passes the checked number as the oldPhone extra.
 */
package com.valvinix.colexiu.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.contract.ModifyPhoneContract;
import com.valvinix.colexiu.presenter.ModifyPhonePresenter;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;

/**
 * 修改手机号第一步：用当前手机号和登录密码验证身份
 */
public class ModifyPhoneActivity extends BaseMVPActivity<ModifyPhonePresenter> implements ModifyPhoneContract.view {

    private String phone;

    @Override
    protected ModifyPhonePresenter createPresenter() {
        return new ModifyPhonePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initView() {
        // Read once here, and the same value is both displayed and sent to checkUser, so the user
        // cannot edit which number is verified.
        phone = SharedPreferenceUtil.read(Constants.PHONE, "");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.modify_phone_title);
        ((TextView) findViewById(R.id.tv_phone_num)).setText(phone);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        EditText etPwd = findViewById(R.id.et_pwd);
        findViewById(R.id.iv_next).setOnClickListener(v -> {
            String pwd = etPwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.getInstance().show(this, "请输入登录密码");
                return;
            }
            // APIService.checkUser(phone, password)
            presenter.checkUser(phone, pwd);
        });
    }

    @Override
    public void onCheckUser() {
        Intent intent = new Intent(this, ModifyPhoneTwoActivity.class);
        intent.putExtra("oldPhone", phone);
        startActivity(intent);
        // Finishing means that back from step two skips this screen.
        finish();
    }
}
