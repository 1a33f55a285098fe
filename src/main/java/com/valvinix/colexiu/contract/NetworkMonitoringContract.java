/*
 * Network check contract: the presenter's sendSms takes no input, and the view receives a boolean
 * result.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.mvp.view.IView;

/**
 * 网络检测contract类
 *
 */
public interface NetworkMonitoringContract {
    interface view extends IView {

        void onResult(boolean result);
    }

    interface Presenter {
        void sendSms();
    }
}
