/*
 * Lazily builds one Retrofit for calls sent without the token interceptor. It has the same
 * 15-second timeouts, logging, base URL and converters as the token client, through
 * RetrofitClient.build. Any header on these calls must come from the call itself.
 */
package com.valvinix.colexiu.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Client without the token header: login, SMS, captcha and calls that pass their own header.
 */
public class RetrofitClientNoToken {
    /**
     * volatile for the same double-checked lock as in RetrofitClient.
     */
    private static volatile RetrofitClientNoToken instance;
    private final Retrofit retrofit;

    private RetrofitClientNoToken() {
        // Only the log interceptor is added; leaving out InterceptorUtil.headerInterceptor keeps
        // the stored token off these requests.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.logInterceptor())
                .build();
        retrofit = RetrofitClient.build(client);
    }

    public static RetrofitClientNoToken getInstance() {
        if (instance == null) {
            synchronized (RetrofitClientNoToken.class) {
                if (instance == null) {
                    instance = new RetrofitClientNoToken();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
