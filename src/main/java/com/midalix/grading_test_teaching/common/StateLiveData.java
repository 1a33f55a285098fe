package com.midalix.grading_test_teaching.common;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.midalix.grading_test_teaching.model.RequestState;

/**
 * The state of one request. On the main thread a state is set at once, so an observer sees
 * LOADING before the result; from other threads it is posted.
 */
public class StateLiveData<T> extends MutableLiveData<RequestState> {

    public void loading() {
        update(RequestState.loading());
    }

    public void success() {
        update(RequestState.success());
    }

    public void failed(int errorCode) {
        update(RequestState.failed(errorCode));
    }

    private void update(RequestState state) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(state);
        } else {
            postValue(state);
        }
    }
}
