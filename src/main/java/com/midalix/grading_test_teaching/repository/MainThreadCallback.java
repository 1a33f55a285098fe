package com.midalix.grading_test_teaching.repository;

import android.os.Handler;
import android.os.Looper;

import com.midalix.grading_test_teaching.common.ResultCallback;

/**
 * Hands a result on to the caller's callback on the main thread, always in a later message, so an
 * observer attached right after the call sees the loading state first.
 */
class MainThreadCallback<T> implements ResultCallback<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ResultCallback<T> callback;

    MainThreadCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(T result) {
        handler.post(() -> callback.onSuccess(result));
    }

    @Override
    public void onFail(int errorCode) {
        handler.post(() -> callback.onFail(errorCode));
    }

    @Override
    public void onFail(String errorMsg) {
        handler.post(() -> callback.onFail(errorMsg));
    }

    /** A step of a chain of calls: success goes on to the next step, a failure ends at the caller. */
    abstract static class Step<S> implements ResultCallback<S> {
        private final ResultCallback<?> caller;

        Step(ResultCallback<?> caller) {
            this.caller = caller;
        }

        @Override
        public void onFail(int errorCode) {
            caller.onFail(errorCode);
        }

        @Override
        public void onFail(String errorMsg) {
            caller.onFail(errorMsg);
        }
    }
}
