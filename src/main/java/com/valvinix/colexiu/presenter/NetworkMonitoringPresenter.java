/*
 * Checks reachability by sending an SMS request with a null mobile, then reports only whether a
 * response arrived: onSuccess gives true and onError gives false.
 */
package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.contract.NetworkMonitoringContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

public class NetworkMonitoringPresenter extends BasePresenter<NetworkMonitoringContract.view> implements NetworkMonitoringContract.Presenter {
    @Override
    public void sendSms() {
        addSubscribe(createNoToken(APIService.class).sendSms(null), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String o) {
                getView().onResult(true);
            }

            // super.onError is not called here, unlike SettingPresenter, so only onResult(false)
            // runs.
            @Override
            public void onError(Throwable e) {
                getView().onResult(false);
            }
        });
    }
}
