/*
 * First phone-change step: checkUser checks phone and password, and the view's onCheckUser reports
 * back without data.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.mvp.view.IView;

/**
 * 修改手机号一 contract类
 *
 */
public interface ModifyPhoneContract {
    interface view extends IView {

        void onCheckUser();

    }

    interface Presenter {
        void checkUser(String phone,String password);
    }
}
