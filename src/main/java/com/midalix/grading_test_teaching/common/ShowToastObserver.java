/*
 * LiveData observer that shows a toast with the error message whenever a request state turns
 * FAILED. Null and non-failed states do nothing, so subclasses can call super.onChanged first and
 * then react to every state.
 */
package com.midalix.grading_test_teaching.common;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.midalix.grading_test_teaching.model.RequestState;
import com.valvinix.colexiu.util.ToastUtil;

/**
 * Shows a toast when a request fails; subclasses add their own reaction after super.onChanged.
 */
public class ShowToastObserver<T extends RequestState> implements Observer<T> {
    private final Context context;

    public ShowToastObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onChanged(T requestState) {
        if (requestState != null && requestState.getState() == RequestState.State.FAILED) {
            ToastUtil.getInstance().show(context, requestState.getErrorCode().getMessage());
        }
    }
}
