package com.valvinix.colexiu.util;

import android.util.Log;

import com.valvinix.colexiu.base.BaseApplication;

/**
 * isDebug copies BaseApplication.isDebug once when this class loads. Later changes there are not
 * seen unless LOG.isDebug is set too.
 */
public class LOG {
    /**
     * log switch
     * you can define the global variable in application and init the value,
     * but keep in mind that update the value every time when start the application
     */
    public static boolean isDebug = BaseApplication.isDebug;
    /**
     * Tag used by the overloads that take no tag.
     */
    private static final String TAG = "log_des";

    /**
     * Static helpers only. The constructor throws.
     */
    private LOG() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug) Log.v(TAG, msg);
    }


    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, msg);
    }

}
