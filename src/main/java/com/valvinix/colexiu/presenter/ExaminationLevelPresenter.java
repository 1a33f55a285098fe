package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.ExaminationLevelListBean;
import com.valvinix.colexiu.contract.ExaminationLevelContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * list accumulates rows across calls, and the same instance is passed to the view every time.
 */
public class ExaminationLevelPresenter extends BasePresenter<ExaminationLevelContract.view> implements ExaminationLevelContract.Presenter {
    List<ExaminationLevelListBean.RowsBean> list = new ArrayList<>();

    @Override
    public void studentBaseExams(int pageSize,int pageNumber) {
        addSubscribe(create(APIService.class).studentBaseExams(pageSize,pageNumber), new BaseObserver<ExaminationLevelListBean>(getView()) {
            @Override
            protected void onSuccess(ExaminationLevelListBean response) {

                if (response == null) return;
                getView().hideNoDataView();
                getView().hideNetWorkErrView();
                if (response.getRows().size() > 0) {
                    // The list is reset only when pageSize is 1; otherwise new rows are appended
                    // to what earlier calls loaded.
                    if (1 == pageSize) {
                        list.clear();
                    }
                    list.addAll(response.getRows());
                } else {
                    // An empty result clears the list and shows the empty view only under the same
                    // pageSize-1 condition; otherwise the list is left as it is.
                    if (1 == pageSize) {
                        list.clear();
                        getView().showNoDataView(true, R.mipmap.ic_no_examination_info, "暂无考级信息");

                    }
                }
                getView().onStudentBaseExams(list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the view receives an empty list, then the network error view.
                list.clear();
                getView().onStudentBaseExams(list);
                getView().showNetWorkErrView();
            }
        });
    }

}
