package com.midalix.grading_test_teaching.common;

/**
 * Result of a repository call, delivered on the main thread: the value, a numeric error code or
 * an error message.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(int errorCode);

    void onFail(String errorMsg);
}
