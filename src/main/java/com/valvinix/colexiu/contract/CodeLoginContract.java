package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.bean.UserLoginInfoData;
import com.valvinix.colexiu.mvp.view.IView;

/**
 * 验证码登录contract类
 *
 */
public interface CodeLoginContract  {
    /**
     * Callbacks for the SMS-code login screen, which the presenter calls back into.
     */
    interface view extends IView {
        void startSetPwdActivity(UserLoginInfoData data);

        void startTimer();

        void dismissDialog();

        void onLoginSuccess(UserInfoData data);
    }

    interface Presenter {

        void sendSms(String phone);

        /**
         * The client id and secret, channel and register flag are sent along with the phone and code.
         */
        void smsLogin(String clientId,String clientSecret,String phone, String smsCode,String channel, String registerFlag);

        void verifyLoginImage(String mobile, String code);

        /**
         * Called after a login step, with the login result as input.
         */
        void queryUserInfo(UserLoginInfoData data);
    }


}
