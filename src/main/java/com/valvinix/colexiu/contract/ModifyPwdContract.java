/*
 * Password-change contract with the same view callbacks as the second phone-change step. The
 * presenter sends codes, checks image codes and sets the new password using phone and SMS code.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.mvp.view.IView;

/**
 * 修改密码contract类
 *
 */
public interface ModifyPwdContract {
    interface view extends IView {

        void startLoginActivity();

        void startTimer();

        void dismissDialog();
    }

    interface Presenter {
        void sendSms(String phone);

        void updatePassword(String phone,String password,String code);

        void verifyLoginImage(String mobile, String code);
    }
}
