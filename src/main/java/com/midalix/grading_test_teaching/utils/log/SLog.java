package com.midalix.grading_test_teaching.utils.log;

import android.util.Log;

/**
 * Log helper of the live room.
 */
public class SLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
