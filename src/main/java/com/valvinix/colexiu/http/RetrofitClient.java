/*
 * Builds, once per process, the Retrofit for calls that need the stored token. It uses an OkHttp
 * client with 15-second timeouts, the header interceptor and then the log interceptor. That client
 * goes to the shared build method, which sets the base URL, Gson conversion and the RxJava2 call
 * adapter.
 */
package com.valvinix.colexiu.http;

import com.valvinix.colexiu.http.api.APIService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for the API calls that carry the stored token (Authorization header).
 */
public class RetrofitClient {
    /**
     * volatile, so the double-checked lock in getInstance cannot hand another thread a half-built
     * client.
     */
    private static volatile RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        // OkHttp runs interceptors in the order they are added, so the log interceptor sees the
        // request as the header interceptor passes it on.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.headerInterceptor())
                .addInterceptor(InterceptorUtil.logInterceptor())
                .build();
        retrofit = build(client);
    }

    public static RetrofitClient getInstance() {
        // The first check skips the lock once the client exists. The second check, inside the
        // lock, stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Retrofit on APIService.base with Gson and RxJava2, shared by the three clients.
     */
    static Retrofit build(OkHttpClient client) {
        // Package-private so the no-token and upload clients reuse it; the three clients differ
        // only in the OkHttpClient passed in.
        return new Retrofit.Builder()
                .baseUrl(APIService.base)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
