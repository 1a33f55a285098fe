package com.valvinix.colexiu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvinix.colexiu.base.BaseApplication;

/**
 * One preferences file for the whole app (app, live room and base library), reached through the
 * application, so it works from any thread and without a context at hand.
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "colexiu";

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void write(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
