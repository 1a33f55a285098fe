/*
 * Settings menu that opens the password, phone-number and feedback screens and signs the user out.
 * The exit button asks SettingPresenter to sign out, and the onExit callback then clears local
 * account data and restarts at the login screen.
 */
package com.valvinix.colexiu.ui.user;

import android.content.Intent;
import android.widget.TextView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.contract.SettingContract;
import com.valvinix.colexiu.presenter.SettingPresenter;

/**
 * 设置：修改密码、修改手机号、意见反馈、退出登录
 */
public class SettingActivity extends BaseMVPActivity<SettingPresenter> implements SettingContract.view {

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_modify_pwd).setOnClickListener(v ->
                startActivity(new Intent(this, ModifyPwdActivity.class)));
        findViewById(R.id.tv_modify_phone).setOnClickListener(v ->
                startActivity(new Intent(this, ModifyPhoneActivity.class)));
        findViewById(R.id.tv_proposal).setOnClickListener(v ->
                startActivity(new Intent(this, ProposalActivity.class)));
        // Local data is cleared only in onExit, not on the tap itself.
        findViewById(R.id.btn_exit).setOnClickListener(v -> presenter.exit());
    }

    @Override
    public void onExit() {
        // reLogin finishes this activity as well as clearing the task.
        LoginActivity.reLogin(this);
    }
}
