/*
 * Fetches the current user's profile through the token client and passes it to the view. A null
 * body is ignored.
 */
package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.UserInfoData;
import com.valvinix.colexiu.contract.MeFranmentContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

public class MeFragmentPresenter extends BasePresenter<MeFranmentContract.view> implements MeFranmentContract.Presenter {

    @Override
    public void queryUserInfo() {
        // Unlike the login flows, no authorization string is passed here; create uses the
        // RetrofitClient instance.
        addSubscribe(create(APIService.class).queryUserInfo(), new BaseObserver<UserInfoData>(getView()) {
            @Override
            protected void onSuccess(UserInfoData data) {
                if(data == null){
                    return;
                }
                getView().onUserInfo(data);
            }
        });
    }

}
