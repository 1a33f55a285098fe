/*
 * Debug-only logging wrappers around android.util.Log, with fixed-tag and caller-tag overloads for
 * the i, d, e and v levels. Every method checks isDebug first, so nothing is written when it is
 * false.
 */
package com.calvafen.common_base.util;

import android.util.Log;

import com.valvinix.colexiu.base.BaseApplication;

public class LOG {

    /**
     * Copied from BaseApplication.isDebug when this class initializes, so later changes to that
     * field are not seen here. It is public and not final, so code can switch logging on or off at
     * run time.
     */
    public static boolean isDebug = BaseApplication.isDebug; // 是否打印日志

    private static final String TAG = "log_des";

    private LOG() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }

    // 下面是传入自定义tag的函数
    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }
}
