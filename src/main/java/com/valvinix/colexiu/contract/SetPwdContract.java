/*
 * Set-password contract reached after code login. setPassword carries phone, password, login data
 * and real name, queryUserInfo takes login data, and the view receives the profile through
 * onLoginSuccess.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.bean.UserLoginInfoData;
import com.valvinix.colexiu.mvp.view.IView;

/**
 * 设置密码界面的contract类
 *
 */
public interface SetPwdContract {
    interface view extends IView {

        void onLoginSuccess(UserInfoData data);
    }

    interface Presenter {
        void setPassword(String phone, String password, UserLoginInfoData data,String realName);

        void queryUserInfo(UserLoginInfoData data);

    }

}
