/*
 * Settings contract: the presenter's exit has the view's onExit as its completion callback.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.mvp.view.IView;

/**
 * 系统设置contract类
 *
 */
public interface SettingContract {
    interface view extends IView {

        void onExit();
    }

    interface Presenter {
        void exit();
    }
}
