/*
 * Profile tab contract: queryUserInfo takes no arguments, and its result reaches the view through
 * onUserInfo.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.mvp.view.IView;

/**
 * 我的contract类
 *
 */
public interface MeFranmentContract {
    interface view extends IView {

        void onUserInfo(UserInfoData data);
    }

    interface Presenter {
        void queryUserInfo();
    }
}
