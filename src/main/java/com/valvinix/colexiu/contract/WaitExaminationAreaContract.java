/*
 * Waiting-area contract keyed by one exam record id. signIn, needCheckingDetail and
 * stuRecordDetail each take that id, and the view receives onSignIn, the waiting-area detail or
 * the recording detail in return.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.bean.RecordingVideoBean;
import com.valvinix.colexiu.bean.WaitExaminationAreaBean;
import com.valvinix.colexiu.mvp.view.IView;

/**
 * 待考区contract类
 *
 */
public interface WaitExaminationAreaContract {
    interface view extends IView {

        void onSignIn();
        void onNeedCheckingDetail(WaitExaminationAreaBean data);

        void onStuRecordDetail(RecordingVideoBean data);
    }

    interface Presenter {
        void signIn(String recordId);
        /**
         * showLoading decides whether the loading dialog is shown while the detail loads.
         */
        void needCheckingDetail(String recordId,boolean showLoading);

        void stuRecordDetail(String recordId);
    }
}
