/*
 * Immutable state of one request, built only through loading, success and failed. The first two
 * carry code 0, and failed carries the code it is given.
 */
package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * State of an asynchronous request. getErrorCode() is never null: code 0 unless it failed.
 */
public class RequestState implements Serializable {
    public enum State { LOADING, SUCCESS, FAILED }

    public static class ErrorCode implements Serializable {
        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Fixed Chinese text with the code in parentheses; code 404, for example, gives text
         * ending in (404). ShowToastObserver shows this text.
         */
        public String getMessage() {
            return "操作失败(" + code + ")";
        }
    }

    private final State state;
    private final ErrorCode errorCode;

    private RequestState(State state, int code) {
        this.state = state;
        this.errorCode = new ErrorCode(code);
    }

    public static RequestState loading() {
        return new RequestState(State.LOADING, 0);
    }

    public static RequestState success() {
        return new RequestState(State.SUCCESS, 0);
    }

    /**
     * Takes any code, including 0, so a FAILED state may carry the same code as a success.
     */
    public static RequestState failed(int code) {
        return new RequestState(State.FAILED, code);
    }

    public State getState() {
        return state;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
