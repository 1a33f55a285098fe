/*
 * Lazily builds one Retrofit for uploads. It shares the header interceptor and
 * RetrofitClient.build with the token client, but has longer timeouts and its own logger that logs
 * headers only.
 */
package com.valvinix.colexiu.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Client for file uploads: token header, long timeouts, and header-only logging so the file body
 * is neither logged nor written twice.
 */
public class RetrofitClientUpFile {
    private static volatile RetrofitClientUpFile instance;
    private final Retrofit retrofit;

    private RetrofitClientUpFile() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .addInterceptor(InterceptorUtil.headerInterceptor())
                .addInterceptor(new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.HEADERS))
                .build();
        retrofit = RetrofitClient.build(client);
    }

    public static RetrofitClientUpFile getInstance() {
        if (instance == null) {
            synchronized (RetrofitClientUpFile.class) {
                if (instance == null) {
                    instance = new RetrofitClientUpFile();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
