/*
 * Generic server reply parsed by Gson: the code and msg keys fill errorCode and errorMsg, and data
 * holds the typed payload.
 */
package com.valvinix.colexiu.base;

import com.google.gson.annotations.SerializedName;

/**
 * Server envelope {"code":..,"msg":..,"data":..}; code 200 means success.
 */
public class BaseResponse<T> {
    @SerializedName("code")
    private int errorCode;
    @SerializedName("msg")
    private String errorMsg;
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}
