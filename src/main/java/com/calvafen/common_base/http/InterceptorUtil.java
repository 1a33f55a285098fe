/*
 * Builds OkHttp interceptors for the authorization header and for header-level logging, plus
 * private helpers that detect an expired login and fetch a new token. The header interceptor reads
 * the stored token pair on every request. getNewToken refreshes the tokens through its own client
 * and writes the new values back under the same preference keys, so later requests pick them up.
 */
package com.calvafen.common_base.http;

import android.text.TextUtils;

import com.valvinix.colexiu.base.BaseResponse;
import com.valvinix.colexiu.bean.UserLoginInfo;
import com.calvafen.common_base.constants.Constants;
import com.valvinix.colexiu.http.api.APIService;
import com.valvinix.colexiu.util.SharedPreferenceUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InterceptorUtil {



    /**
     * 用于头部数据添加
     */
    public static Interceptor headerInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request.Builder newBuilder = original.newBuilder();
                // Read per request rather than cached, so a token written after login or refresh
                // applies to the next call. For example, type "bearer" and token "abc" give
                // "Authorization: bearer abc"; with no stored token the request goes out
                // unchanged.
                String accessToken = SharedPreferenceUtil.read(Constants.ACCESS_TOKEN, "");
                String tokenType = SharedPreferenceUtil.read(Constants.TOKEN_TYPE, "");
                //添加 jwt auth 的头
                if (!TextUtils.isEmpty(accessToken))
                    newBuilder.addHeader("Authorization", tokenType + " " + accessToken);

                Request request = newBuilder.build();
                return chain.proceed(request);
            }
        };
    }
    // 是否登录
    private static boolean isTokenExpired(Response response) {
        try {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            // Reads a clone of the buffered bytes, so the original body stays unread for whoever
            // consumes the response next.
            String s = buffer.clone().readString(UTF8);
            // Counts as expired on HTTP 403 or on a JSON body whose code field equals "403"; any
            // failure while reading or parsing also returns true.
            if (response.code() == 403 || (new JSONObject(s).getString("code").equals("403"))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }
    // 刷新票据
    private static String getNewToken(String refreshToken) throws IOException {
        // A separate client with 15 second connect and read timeouts and only the logging
        // interceptor, so the refresh call carries no stored Authorization header.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(logInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        APIService apiService = retrofit.create(APIService.class);
        // execute() is synchronous and blocks the calling thread, so this must not run on the
        // Android main thread.
        retrofit2.Response<BaseResponse<UserLoginInfo>> response = apiService.refreshToken(Constants.CLIENT, Constants.CLIENT, refreshToken).execute();
        if (200 == response.body().getErrorCode()) {
            String accessToken = response.body().getData().getValue();
            String tokenType = response.body().getData().getTokenType();
            // The preference writes run on a separate thread, so headerInterceptor may still read
            // the old token briefly after this returns.
            new Thread(() -> {
                SharedPreferenceUtil.write(Constants.ACCESS_TOKEN, response.body().getData().getValue());
                SharedPreferenceUtil.write(Constants.REFRESH_TOKEN, response.body().getData().getRefreshToken().getValue());
                SharedPreferenceUtil.write(Constants.TOKEN_TYPE, response.body().getData().getTokenType());
            }).start();
            return tokenType + " " + accessToken;
        }
        // Any error code other than 200 yields an empty string and leaves the stored tokens as
        // they were.
        return "";
    }

    /**
     * 日志拦截器
     */
    public static Interceptor logInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        //显示日志
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        httpLoggingInterceptor.redactHeader("Authorization");
        return httpLoggingInterceptor;
    }
}
