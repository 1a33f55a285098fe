/*
 * Sends one check request through the token client and, on success, calls onCheckUser. Failures
 * get only BaseObserver's handling.
 */
package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.contract.ModifyPhoneContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

/**
 * Checks the current phone number together with its login password.
 */
public class ModifyPhonePresenter extends BasePresenter<ModifyPhoneContract.view> implements ModifyPhoneContract.Presenter {

    @Override
    public void checkUser(String phone, String password) {
        addSubscribe(create(APIService.class).checkUser(phone, password), new BaseObserver<String>(getView()) {

            @Override
            protected void onSuccess(String response) {
                // The response body is ignored; reaching onSuccess is itself the positive result.
                getView().onCheckUser();
            }
        });
    }
}
