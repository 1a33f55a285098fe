/*
 * Pages through the studentBaseExams endpoint and keeps the accumulated rows in the list field,
 * which is handed to the view after every response. Page 1 replaces the rows and later pages
 * append theirs. A failure empties the list and shows the network error view.
 */
package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.ExaminationLevelListBean;
import com.valvinix.colexiu.contract.ExaminationLevelContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ExaminationLevelPresenter extends BasePresenter<ExaminationLevelContract.view> implements ExaminationLevelContract.Presenter {
    /**
     * Kept across calls so pages accumulate. The view receives this same list object each time.
     */
    List<ExaminationLevelListBean.RowsBean> list = new ArrayList<>();

    @Override
    public void studentBaseExams(int page,int pageSize) {
        addSubscribe(create(APIService.class).studentBaseExams(page,pageSize), new BaseObserver<ExaminationLevelListBean>(getView()) {
            @Override
            protected void onSuccess(ExaminationLevelListBean response) {

                if (response == null) return;
                // Both state views are hidden first, so any successful response, even an empty
                // later page, clears an earlier error or empty screen.
                getView().hideNoDataView();
                getView().hideNetWorkErrView();
                // Rows must be non-null here, since only the body itself is null-checked. Example:
                // pages 1 and 2 with 10 rows each give 20 rows, and a new page 1 of 5 rows leaves
                // 5.
                if (response.getRows().size() > 0) {
                    // Page 1 resets the list; later pages are appended to what earlier calls
                    // loaded.
                    if (1 == page) {
                        list.clear();
                    }
                    list.addAll(response.getRows());
                } else {
                    // An empty page 1 clears the list and shows the empty view; an empty later page
                    // leaves the list as it is.
                    if (1 == page) {
                        list.clear();
                        getView().showNoDataView(true, R.mipmap.ic_no_examination_info, "暂无考级信息");

                    }
                }
                getView().onStudentBaseExams(list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After an error the list is empty, so a following page 2 starts from nothing
                // until page 1 is loaded again.
                list.clear();
                getView().onStudentBaseExams(list);
                getView().showNetWorkErrView();
            }
        });
    }

}
