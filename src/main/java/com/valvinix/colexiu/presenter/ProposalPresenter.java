/*
 * Submits a feedback entry (content, mobile number and client type) and, on success, shows a
 * confirmation toast and closes the activity given to the constructor.
 */
package com.valvinix.colexiu.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.contract.ProposalContract;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.mvp.BasePresenter;
import com.valvinix.colexiu.mvp.view.IView;
import com.valvinix.colexiu.util.ToastUtil;

/**
 * @description: 意见反馈
 */
public class ProposalPresenter extends BasePresenter<IView> implements ProposalContract.Presenter{
    public ProposalPresenter(AppCompatActivity mContext) {
        super(mContext);
    }

    @Override
    public void suggestionAdd(String content, String mobileNo, String clientType) {
        addSubscribe(create(APIService.class).suggestionAdd(content,mobileNo,clientType),
                new BaseObserver<String>(getView()) {
                    @Override
                    protected void onSuccess(String s) {
                        ToastUtil.getInstance().show(mContext,"提交成功");
                        // mContext is the activity passed to the constructor, so finishing it here
                        // closes the feedback screen directly rather than through the view, which
                        // is typed only as IView.
                        mContext.finish();
                    }
                });
    }
}
