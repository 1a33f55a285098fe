/*
 * Unchecked error that carries the server's envelope code and message. The message also goes to
 * RuntimeException, so getMessage and getErrmsg return the same text.
 */
package com.valvinix.colexiu.http;

/**
 * A reply whose envelope code is not 200.
 */
public class ApiException extends RuntimeException {
    private final int errcode;
    private final String errmsg;

    public ApiException(int code, String msg) {
        super(msg);
        this.errcode = code;
        this.errmsg = msg;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
