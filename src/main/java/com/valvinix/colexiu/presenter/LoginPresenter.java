/*
 * Password login in two requests. loginIn obtains tokens and on success calls queryUserInfo, which
 * fetches the profile with those tokens. setUserData then stores the id and tokens, starts a
 * thread that stores profile fields, shows a toast and notifies the view. Failed loginIn calls are
 * counted in errorCount, and the view hears of them only from the second failure on. Both requests
 * use the no-token client.
 */
package com.valvinix.colexiu.presenter;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.bean.UserLoginInfoData;
import com.valvinix.colexiu.contract.LoginContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;

public class LoginPresenter extends BasePresenter<LoginContract.view> implements LoginContract.Presenter {

    public LoginPresenter(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * Counts failed loginIn calls over this presenter's lifetime. Nothing in this class resets it,
     * not even a successful login.
     */
    int errorCount = 0;

    @Override
    public void loginIn(String clientId, String clientSecret, String password, String username) {
        addSubscribe(createNoToken(APIService.class).loginIn(clientId, clientSecret, password, username), new BaseObserver<UserLoginInfoData>(getView()) {
            @Override
            protected void onSuccess(UserLoginInfoData data) {
                // A null body stops here, so no profile request is made.
                if(data == null){
                    return;
                }
                queryUserInfo(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                errorCount++;
                // The first failure gets only BaseObserver's handling. Failures 2, 3 and so on
                // each call onLoginError; for example, errorCount 2 passes the check 2 > 1.
                if (errorCount > 1) {
                    getView().onLoginError();
                }
            }
        });
    }

    @Override
    public void queryUserInfo(UserLoginInfoData loginInfo) {
        // The authorization value is the token type, a space, then the access token from loginIn's
        // result.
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
     * The id and tokens are written on the calling thread. The remaining profile fields go to a
     * separate thread, so they may still be pending when the view is told of success.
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
                // Birthdate and avatar are written only when non-empty, so an empty value keeps
                // any earlier stored value.
                if (!TextUtils.isEmpty(data.getBirthdate())) {
                    SharedPreferenceUtil.write("birthdate", data.getBirthdate());
                }
                if (!TextUtils.isEmpty(data.getAvatar())) {
                    SharedPreferenceUtil.write("avatar", data.getAvatar());
                }
                SharedPreferenceUtil.write("imToken", data.getImToken());
            }
        }).start();
        // Called right after the writer thread starts, on the main thread where onSuccess is
        // observed.
        getView().onLoginSuccess(data);
    }
}
