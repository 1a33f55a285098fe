/*
 * Home screen contract where each presenter query has a matching view callback: certification
 * records go to onCertifacation and the unread-message check goes to queryCountOfUnread as a
 * Boolean.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.bean.ExaminationBean;
import com.valvinix.colexiu.mvp.view.IView;

import java.util.List;

/**
 * 首页的contract类
 *
 */
public interface HomeFranmentContract {
    interface view extends IView {

        void onCertifacation(List<ExaminationBean> data);

        void queryCountOfUnread(Boolean has);
    }

    interface Presenter {
        void queryCertificationPage(String examRegistrationId);

        void queryCountOfUnread();
    }
}
