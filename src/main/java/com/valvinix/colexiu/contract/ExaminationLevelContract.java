/*
 * Pairs the exam-list view with its presenter: the presenter fetches one page of student exams and
 * hands the rows to onStudentBaseExams.
 */
package com.valvinix.colexiu.contract;

import com.valvinix.colexiu.bean.ExaminationLevelListBean;
import com.valvinix.colexiu.mvp.view.IView;

import java.util.List;

/**
 * 考级列表contract类
 *
 */
public interface ExaminationLevelContract {
    interface view extends IView {

        void onStudentBaseExams(List<ExaminationLevelListBean.RowsBean> data);

    }

    interface Presenter {
        void studentBaseExams(int page,int pageSize);
    }
}
