/*
 * Serves the home screen with two requests. One fetches the certification list for an exam
 * registration and shows either the list or the empty view. The other fetches the unread-message
 * count, reduced to a boolean for the view. Both use the token client.
 */
package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.CountOfUnreadBean;
import com.valvinix.colexiu.bean.ExaminationBean;
import com.valvinix.colexiu.contract.HomeFranmentContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

import java.util.List;

public class HomeFragmentPresenter extends BasePresenter<HomeFranmentContract.view> implements HomeFranmentContract.Presenter {
    @Override
    public void queryCertificationPage(String examRegistrationId) {
        addSubscribe(create(APIService.class).queryCertificationPage(examRegistrationId), new BaseObserver<List<ExaminationBean>>(getView()) {
            @Override
            protected void onSuccess(List<ExaminationBean> response) {
                getView().hideNoDataView();
                // A null or empty list shows the empty view with its refresh button.
                if (response != null && response.size() > 0) {
                    getView().onCertifacation(response);
                } else {
                    getView().showNoDataView(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An error leaves the same empty view as an empty result.
                getView().showNoDataView(true);
            }
        });
    }

    @Override
    public void queryCountOfUnread() {
        // Uses the no-argument BaseObserver constructor, so no view is handed to the observer for
        // this count.
        addSubscribe(create(APIService.class).queryCountOfUnread(), new BaseObserver<CountOfUnreadBean>() {
            @Override
            protected void onSuccess(CountOfUnreadBean data) {
                // Any positive count becomes true, and zero, a negative count or a null body
                // become false. For example, 3 unread gives true and 0 gives false.
                if (data != null && data.getNum() > 0) {
                    getView().queryCountOfUnread(true);
                } else {
                    getView().queryCountOfUnread(false);
                }
            }
        });
    }

}
