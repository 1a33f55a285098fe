package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.RecordingVideoBean;
import com.valvinix.colexiu.bean.WaitExaminationAreaBean;
import com.valvinix.colexiu.contract.WaitExaminationAreaContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

public class WaitExaminationAreaPresenter extends BasePresenter<WaitExaminationAreaContract.view> implements WaitExaminationAreaContract.Presenter {

    @Override
    public void needCheckingDetail(String examRegistrationId, boolean showLoading) {
        // When showLoading is false, the observer gets null instead of the view; the refresh
        // calls in this class pass false.
        addSubscribe(create(APIService.class).needCheckingDetail(examRegistrationId),
                new BaseObserver<WaitExaminationAreaBean>(showLoading ? getView() : null) {
                    @Override
                    protected void onSuccess(WaitExaminationAreaBean bean) {
                        getView().onNeedCheckingDetail(bean);
                    }
                });
    }

    @Override
    public void signIn(String examRegistrationId) {
        addSubscribe(create(APIService.class).signIn(examRegistrationId),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String result) {
                        // After sign-in, the detail is fetched again with showLoading set to
                        // false.
                        getView().onSignIn();
                        needCheckingDetail(examRegistrationId, false);
                    }
                });
    }

    @Override
    public void stuRecordDetail(String examRegistrationId) {
        addSubscribe(create(APIService.class).stuRecordDetail(examRegistrationId),
                new BaseObserver<RecordingVideoBean>(getView()) {
                    @Override
                    protected void onSuccess(RecordingVideoBean data) {
                        getView().onStuRecordDetail(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the default error handling, a failed record-detail request falls
                        // back to reloading the checking detail with showLoading set to false.
                        super.onError(e);
                        needCheckingDetail(examRegistrationId, false);
                    }
                });
    }
}
