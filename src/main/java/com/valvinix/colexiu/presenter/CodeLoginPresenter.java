/*
 * Drives SMS-code login. A passed image-code check leads to sendSms, whose success starts the
 * view's countdown timer. smsLogin hands its result to the view for the set-password screen.
 * queryUserInfo sends the login's token type and access token as one authorization string, and
 * setUserData stores the result in SharedPreferences before telling the view login succeeded.
 * Every request goes through the no-token client, and the activity given to the constructor is
 * used for toasts.
 */
package com.valvinix.colexiu.presenter;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.bean.UserLoginInfoData;
import com.valvinix.colexiu.contract.CodeLoginContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;

public class CodeLoginPresenter extends BasePresenter<CodeLoginContract.view> implements CodeLoginContract.Presenter {

    public CodeLoginPresenter(AppCompatActivity activity) {
        super(activity);
    }


    @Override
    public void sendSms(String phone) {
        // getView() is read when the request is made, not when the response arrives.
        addSubscribe(createNoToken(APIService.class).sendSms(phone), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String response) {
                if (isViewAttached()) {
                    getView().startTimer();
                }
                // Unlike the timer start, the toast is not guarded by isViewAttached.
                ToastUtil.getInstance().show(mContext, "发送成功");
            }
        });
    }

    @Override
    public void verifyLoginImage(String phone, String code) {
        addSubscribe(createNoToken(APIService.class).verifyLoginImage(phone, code), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String response) {
                if (isViewAttached()) {
                    getView().dismissDialog();
                }
                // A passed image check triggers the SMS send for the same phone number, so one
                // call of this method issues both requests in sequence.
                sendSms(phone);
            }
        });
    }


    @Override
    public void smsLogin(String clientId, String clientSecret, String phone, String smsCode, String channel, String registerFlag) {
        addSubscribe(createNoToken(APIService.class).smsLogin(clientId, clientSecret, phone, smsCode, channel, registerFlag),
                new BaseObserver<UserLoginInfoData>(getView()) {
                    @Override
                    protected void onSuccess(UserLoginInfoData data) {
                        // A null body ends the flow with nothing shown and nothing saved.
                        if(data == null){
                            return;
                        }
                        if (isViewAttached()) {
                            // This path stores no tokens; only setUserData writes them.
                            getView().startSetPwdActivity(data);
                        }
                    }
                });

    }

    @Override
    public void queryUserInfo(UserLoginInfoData loginInfo) {
        // The authorization value is the token type, one space, then the access token. For
        // example, type "Bearer" and token "abc" give "Bearer abc". It is passed explicitly
        // because the no-token client is used.
        addSubscribe(createNoToken(APIService.class).queryUserInfo(loginInfo.getAuthentication().getToken_type() + " "
                + loginInfo.getAuthentication().getAccess_token()), new BaseObserver<UserInfoData>(getView()) {
            @Override
            protected void onSuccess(UserInfoData data) {
                if(data == null){
                    return;
                }
                setUserData(data,loginInfo);
            }
        });
    }

    /**
     * The id and the three token values are written on the calling thread before the toast and the
     * view callback. The profile fields are written on a separate thread, so they may not be
     * stored yet when onLoginSuccess runs.
     */
    private void setUserData(UserInfoData data, UserLoginInfoData loginInfo) {
        SharedPreferenceUtil.write("userId", data.getId());

        SharedPreferenceUtil.write("token_type", loginInfo.getAuthentication().getToken_type());
        SharedPreferenceUtil.write("accessToken", loginInfo.getAuthentication().getAccess_token());
        SharedPreferenceUtil.write("refresh_token", loginInfo.getAuthentication().getRefresh_token());

        ToastUtil.getInstance().show(mContext, "登录成功");
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferenceUtil.write("username", data.getRealName());
                SharedPreferenceUtil.write("phone", data.getPhone());
                SharedPreferenceUtil.write("gender", data.getGender());
                SharedPreferenceUtil.write("certificatePhoto", data.getCertificatePhoto());
                SharedPreferenceUtil.write("nation", data.getNation());
                SharedPreferenceUtil.write("idCardNum", data.getIdCardNo());
                // Birthdate and avatar are written only when non-empty, so an empty value leaves
                // any previously stored value under that key unchanged.
                if (!TextUtils.isEmpty(data.getBirthdate())) {
                    SharedPreferenceUtil.write("birthdate", data.getBirthdate());
                }
                if (!TextUtils.isEmpty(data.getAvatar())) {
                    SharedPreferenceUtil.write("avatar", data.getAvatar());
                }
                SharedPreferenceUtil.write("imToken", data.getImToken());
            }
        }).start();
        // Runs on the main thread, because onSuccess is observed there, and right after the writer
        // thread starts.
        getView().onLoginSuccess(data);
    }

}
