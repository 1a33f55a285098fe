package com.valvinix.colexiu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvinix.colexiu.base.BaseApplication;

/**
 * Short toasts; a null context falls back to the application, and calls from other threads are
 * posted to the main thread.
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Context ctx = context != null ? context.getApplicationContext() : BaseApplication.getApplication();
        if (ctx == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(() -> Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
