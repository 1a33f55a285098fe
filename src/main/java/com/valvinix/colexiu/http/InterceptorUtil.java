/*
 * Builds the OkHttp interceptors for the client. headerInterceptor reads the stored access token
 * and token type on each request and adds an Authorization header, while logInterceptor logs
 * headers through HttpLogger. Because the header is built inside the interceptor, it carries
 * whatever token is stored at the moment the call runs.
 */
package com.valvinix.colexiu.http;

import android.text.TextUtils;

import com.valvinix.colexiu.constants.Constants;
import com.valvinix.colexiu.util.SharedPreferenceUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONObject;

public class InterceptorUtil {

    /**
     * 添加HttpHeader的拦截器
     * @return
     */
    public static Interceptor headerInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // newBuilder starts from the original request, so its URL, method and body are
                // kept and only a header is added.
                Request.Builder builder = chain.request().newBuilder();

                String token = SharedPreferenceUtil.read(Constants.ACCESS_TOKEN,"");
                String tokentype = SharedPreferenceUtil.read(Constants.TOKEN_TYPE,"");

                // With no stored token, no header is sent. For example, token "abc" with type
                // "Bearer" gives "Bearer abc"; an empty type with a token present gives a value
                // that starts with a space.
                if (!TextUtils.isEmpty(token)) {
                    builder.addHeader("Authorization", tokentype + " " + token);
                }
                return chain.proceed(builder.build());
            }
        };
    }

    private static boolean isTokenExpired(Response response) {
        try {
            Buffer buffer = response.body().source().buffer();
            // 读取克隆的缓冲区，不消耗原响应体
            Charset charset = Charset.forName("UTF-8");
            String bodyString = buffer.clone().readString(charset);
            return response.code() == 403 || new JSONObject(bodyString).getString("code").equals("403");
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static Interceptor logInterceptor() {
        // HEADERS level logs each request and response line and headers through HttpLogger, with the
        // Authorization header redacted; bodies (passwords, codes, ID numbers) are not logged.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.HEADERS);
        interceptor.redactHeader("Authorization");
        return interceptor;
    }

    private static String getNewToken(String refreshToken) throws IOException {
        return "";
    }
}
