/*
 * Password login contract: loginIn sends the credentials and queryUserInfo takes the login data as
 * input. The view is told of success with a user profile, or of failure with no details.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.bean.UserLoginInfoData;
import com.valvinix.colexiu.mvp.view.IView;

/**
 * 登录页面的contract类
 *
 */
public interface LoginContract {
    interface view extends IView {

        void onLoginSuccess(UserInfoData data);
        void onLoginError();
    }

    interface Presenter {
        /**
         * The client id and secret are passed through as given.
         */
        void loginIn(String clientId,String clientSecret,String password,String username);

        void queryUserInfo(UserLoginInfoData data);
    }

}
