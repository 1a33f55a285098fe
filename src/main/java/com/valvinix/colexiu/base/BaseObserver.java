/*
 * Turns an RxJava stream of BaseResponse envelopes into a success callback. When a view is passed
 * in, a loading indicator is shown on start and hidden on each next, error or completion event.
 * onNext hands the data to onSuccess only for code 200. Any other code becomes an ApiException,
 * which goes to the shared ExceptionHandler.
 */
package com.valvinix.colexiu.base;

import com.valvinix.colexiu.http.ApiException;
import com.valvinix.colexiu.http.ExceptionHandler;
import com.valvinix.colexiu.mvp.view.IView;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseObserver<T> extends DisposableObserver<BaseResponse<T>> {

    private IView baseView;

    public BaseObserver() {
    }

    public BaseObserver(IView baseView) {
        this.baseView = baseView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (baseView != null) {
            baseView.showLoading();
        }
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (baseView != null) {
            baseView.hideLoading();
        }
        int code = response.getErrorCode();
        String message = response.getErrorMsg();
        //200请求成功
        if (code == 200) {
            onSuccess(response.getData());
        } else {
            // The error goes through this observer's own onError, so a subclass that overrides
            // onError sees API error codes and network failures alike.
            onError(new ApiException(code, message));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (baseView != null) {
            baseView.hideLoading();
        }
        ExceptionHandler.handleException(e);
    }

    @Override
    public void onComplete() {
        if (baseView != null) {
            baseView.hideLoading();
        }
    }

    protected abstract void onSuccess(T data);

    public void onProgress(long total, long progress) {

    }
}
