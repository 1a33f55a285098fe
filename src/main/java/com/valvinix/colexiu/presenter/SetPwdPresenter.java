/*
 * Finishes password setup as part of login. setPassword authorises with the token from the login
 * response, then on success calls queryUserInfo with that same response, and setUserData stores
 * the tokens and profile and tells the view the login succeeded. setUserData needs both the
 * fetched profile and infoData's authentication, so it runs only at the end of this chain.
 */
package com.valvinix.colexiu.presenter;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.bean.UserLoginInfoData;
import com.valvinix.colexiu.contract.SetPwdContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;

public class SetPwdPresenter extends BasePresenter<SetPwdContract.view> implements SetPwdContract.Presenter {
    public SetPwdPresenter(AppCompatActivity mContext) {
        super(mContext);
    }

    @Override
    public void setPassword(String phone, String pwd, UserLoginInfoData infoData, String realName) {
        // The authorization string is token_type, a space, then access_token, built from infoData;
        // this class writes those tokens to storage only in setUserData, after both requests
        // succeed.
        addSubscribe(createNoToken(APIService.class)
                        .setPassword(infoData.getAuthentication().getToken_type() + " " + infoData.getAuthentication().getAccess_token(),
                                phone, pwd, realName),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String o) {
                        queryUserInfo(infoData);
                    }
                });
    }

    @Override
    public void queryUserInfo(UserLoginInfoData infoData) {
        addSubscribe(createNoToken(APIService.class).queryUserInfo(infoData.getAuthentication().getToken_type() + " "
                        + infoData.getAuthentication().getAccess_token()),
                new BaseObserver<UserInfoData>(getView()) {
                    @Override
                    protected void onSuccess(UserInfoData userInfoData) {
                        // A null profile stops the chain: no tokens are stored, no success toast
                        // is shown and the view is not notified.
                        if (userInfoData == null) {
                            return;
                        }
                        setUserData(userInfoData, infoData);
                    }
                });
    }

    private void setUserData(final UserInfoData userInfoData, final UserLoginInfoData loginInfo) {
        // userId and the three tokens are written on the calling thread before the toast and the
        // view callback. The profile fields are written on a new thread, so they may not be stored
        // yet when onLoginSuccess runs.
        SharedPreferenceUtil.write("userId", userInfoData.getId());
        SharedPreferenceUtil.write("token_type", loginInfo.getAuthentication().getToken_type());
        SharedPreferenceUtil.write("accessToken", loginInfo.getAuthentication().getAccess_token());
        SharedPreferenceUtil.write("refresh_token", loginInfo.getAuthentication().getRefresh_token());
        ToastUtil.getInstance().show(mContext, "登录成功");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // "username" gets the real name here, whereas MyInformationPresenter.queryUserInfo
                // writes getUsername to the same key. birthdate and avatar are written only when
                // non-empty, so earlier stored values survive.
                SharedPreferenceUtil.write("username", userInfoData.getRealName());
                SharedPreferenceUtil.write("phone", userInfoData.getPhone());
                SharedPreferenceUtil.write("gender", userInfoData.getGender());
                SharedPreferenceUtil.write("certificatePhoto", userInfoData.getCertificatePhoto());
                SharedPreferenceUtil.write("nation", userInfoData.getNation());
                SharedPreferenceUtil.write("idCardNum", userInfoData.getIdCardNo());
                if (!TextUtils.isEmpty(userInfoData.getBirthdate())) {
                    SharedPreferenceUtil.write("birthdate", userInfoData.getBirthdate());
                }
                if (!TextUtils.isEmpty(userInfoData.getAvatar())) {
                    SharedPreferenceUtil.write("avatar", userInfoData.getAvatar());
                }
                SharedPreferenceUtil.write("imToken", userInfoData.getImToken());
            }
        }).start();
        getView().onLoginSuccess(userInfoData);
    }
}
