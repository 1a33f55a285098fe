/*
 * Fetches the certification list for one exam registration and shows either the list or the empty
 * view with a refresh option. An error also ends in the empty view.
 */
package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.ExaminationBean;
import com.valvinix.colexiu.contract.ExaminationContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

import java.util.List;

public class ExaminationPresenter extends BasePresenter<ExaminationContract.view> implements ExaminationContract.Presenter {
    @Override
    public void queryCertificationPage(String examRegistrationId, boolean showLoading) {
        // With showLoading false, BaseObserver gets null instead of the view, while onSuccess and
        // onError below still call getView directly.
        addSubscribe(create(APIService.class).queryCertificationPage(examRegistrationId), new BaseObserver<List<ExaminationBean>>(showLoading ? getView() : null) {
            @Override
            protected void onSuccess(List<ExaminationBean> response) {
                getView().hideNoDataView();

                // A null response and an empty list are treated alike.
                if (response != null && response.size() > 0) {
                    getView().onCertifacation(response);
                } else {
                    getView().showNoDataView(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showNoDataView(true);
            }
        });
    }

}
