package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.bean.ExaminationBean;
import com.valvinix.colexiu.mvp.view.IView;

import java.util.List;

/**
 * 考级contract类
 *
 */
public interface ExaminationContract {
    /**
     * The screen that receives the grading list.
     */
    interface view extends IView {

        void onCertifacation(List<ExaminationBean> data);

    }

    interface Presenter {
        /**
         * showLoading decides whether the loading dialog is shown while the list loads.
         */
        void queryCertificationPage(String examRegistrationId,boolean showLoading);
    }
}
