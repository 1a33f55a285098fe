/*
 * Logs the user out through the exit request and calls onExit whether the request succeeds or
 * fails, so the view's exit path runs either way.
 */
package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.contract.SettingContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

/**
 * @description: 设置界面
 */
public class SettingPresenter extends BasePresenter<SettingContract.view> implements SettingContract.Presenter {
    @Override
    public void exit() {
        addSubscribe(create(APIService.class).exit(null),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String s) {
                        getView().onExit();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first to keep the base observer's handling of the
                        // error, then onExit follows as it does in onSuccess.
                        super.onError(e);
                        getView().onExit();
                    }
                });
    }
}
