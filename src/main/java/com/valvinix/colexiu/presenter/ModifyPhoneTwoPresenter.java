/*
 * Second phone-change step. A passed image check leads to an SMS code sent to the given phone,
 * which starts the view's countdown timer. updatePhone then submits the old phone, the code and
 * the new phone, and on success sends the view to the login screen. The SMS steps use the no-token
 * client, while updatePhone uses the token client.
 */
package com.valvinix.colexiu.presenter;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.bean.MessageSettingBean;
import com.valvinix.colexiu.contract.ModifyPhoneTwoContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;

public class ModifyPhoneTwoPresenter extends BasePresenter<ModifyPhoneTwoContract.view> implements ModifyPhoneTwoContract.Presenter {
    @Override
    public void sendSms(String phone) {
        addSubscribe(createNoToken(APIService.class).sendSms(phone), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String response) {
                if (isViewAttached()) {
                    getView().startTimer();
                }
            }
        });
    }

    @Override
    public void verifyLoginImage(String phone, String code) {
        addSubscribe(createNoToken(APIService.class).verifyLoginImage(phone, code), new BaseObserver<String>(getView()) {
            @Override
            protected void onSuccess(String response) {
                if (isViewAttached()) {
                    getView().dismissDialog();
                }
                // The chained SMS request is issued whether or not the view is still attached;
                // only its timer start is guarded.
                sendSms(phone);
            }
        });
    }

    @Override
    public void updatePhone(String oldPhone, String verifyCode, String newPhone) {
        // The MessageSettingBean body is not read; success alone triggers the move to login.
        addSubscribe(create(APIService.class).updatePhone(oldPhone, verifyCode, newPhone), new BaseObserver<MessageSettingBean>(getView()) {
            @Override
            protected void onSuccess(MessageSettingBean response) {
                if (isViewAttached()) {
                    getView().startLoginActivity();
                }
            }
        });
    }

}
