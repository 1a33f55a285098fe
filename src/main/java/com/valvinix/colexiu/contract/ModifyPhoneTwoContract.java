/*
 * Second phone-change step: the presenter sends codes, checks image codes and updates the phone.
 * The view starts a countdown, closes dialogs and returns to login.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.mvp.view.IView;

public interface ModifyPhoneTwoContract {
    interface view extends IView {

        void startLoginActivity();

        void startTimer();

        void dismissDialog();
    }

    interface Presenter {
        void sendSms(String phone);

        void updatePhone(String oldPhone,String verifyCode,String newPhone);

        void verifyLoginImage(String mobile, String code);
    }
}
