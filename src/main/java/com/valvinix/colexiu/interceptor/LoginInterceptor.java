/*
 * Registers an ARouter interceptor at priority 1 that lets every navigation continue unchanged;
 * its init step only writes a log line.
 */
package com.valvinix.colexiu.interceptor;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

@Interceptor(priority = 1,name = "登陆拦截器")
public class LoginInterceptor implements IInterceptor {
    private static final String TAG = "LoginInterceptor";
    public LoginInterceptor(){

    }
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // ARouter waits until onContinue or onInterrupt is called, so this call passes each route
        // through unchanged.
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        Log.e(TAG, "init: " );
    }
}
