/*
 * Drives a password change through three server calls: an image-code check, an SMS code send and
 * the password update. verifyLoginImage calls sendSms only after the server accepts the image
 * code, so the SMS goes to the same mobile number that passed the check. A successful update sends
 * the user to the login screen. Each request is built through createNoToken and registered with
 * addSubscribe, with a BaseObserver created on the current view.
 */
package com.valvinix.colexiu.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.contract.ModifyPwdContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;
import com.valvinix.colexiu.util.ToastUtil;

/**
 * @description: 修改密码
 */
public class ModifyPwdPresenter extends BasePresenter<ModifyPwdContract.view> implements ModifyPwdContract.Presenter {
    public ModifyPwdPresenter(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    /**
     * 发送验证码
     *
     * @param mobile
     */
    @Override
    public void sendSms(String mobile) {
        addSubscribe(createNoToken(APIService.class).sendSms(mobile),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String s) {
                        // Only startTimer depends on an attached view; the toast below uses
                        // mContext and is shown either way.
                        if (isViewAttached()) {
                            getView().startTimer();
                        }
                        ToastUtil.getInstance().show(mContext, "发送成功");
                    }
                });
    }

    /**
     * 图形验证
     */
    @Override
    public void verifyLoginImage(String mobile, String imageCode) {
        addSubscribe(createNoToken(APIService.class).verifyLoginImage(mobile, imageCode),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String s) {
                        if (isViewAttached()) {
                            // The image-code dialog is closed first, then the SMS request starts
                            // with the mobile number captured from this call, so a failed image
                            // check never reaches sendSms.
                            getView().dismissDialog();
                        }
                        sendSms(mobile);
                    }
                });
    }

    /**
     * 修改密码
     *
     * @param mobile
     * @param repeatPassword
     * @param smsCodeOrOldPwd
     */
    @Override
    public void updatePassword(String mobile, String repeatPassword, String smsCodeOrOldPwd) {
        // The third argument goes out as authCode, whether it holds an SMS code or the old password.
        addSubscribe(createNoToken(APIService.class).updatePassword(smsCodeOrOldPwd, mobile, repeatPassword),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String s) {
                        // The login screen opens only after the server accepts the update and only
                        // while a view is still attached.
                        if (isViewAttached()) {
                            getView().startLoginActivity();
                        }
                    }
                });
    }
}
