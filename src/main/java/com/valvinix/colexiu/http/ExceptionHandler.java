/*
 * Turns a failed request's throwable into a user-facing toast, or sends the user to the login
 * screen on a 403. handleException tests the throwable types in order. A 403, whether it arrives
 * as an HTTP status or as the business error code, calls handleServerException, which routes to
 * login, and then clears the message so no toast follows. A message is shown only if it is
 * non-empty and contains at least one CJK character.
 */
package com.valvinix.colexiu.http;

import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParseException;
import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.util.ARouterConstace;
import com.valvinix.colexiu.util.ToastUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";
    /////////////////////////////////////////////////////////////////////////////////////////////
    //  HTTP Status code
    /////////////////////////////////////////////////////////////////////////////////////////////
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    private final static int BIZ_TO_LOGIN = 4002;

    /**
     * 异常处理
     * @param throwable
     */
    public static void handleException(Throwable throwable) {
        String errorMsg = "";
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            // For example, a 500 response gives the Chinese prefix followed by 500, and that
            // message is toasted.
            errorMsg = "网络错误:" + exception.code();
            if (exception.code() == FORBIDDEN) {
                handleServerException(FORBIDDEN);
                // Cleared so the final check skips the toast, leaving the login navigation as the
                // only feedback.
                errorMsg = "";
            }
        } else if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            // The server's own message; it is shown only if it contains a CJK character, so an
            // English-only message is dropped silently.
            errorMsg = apiException.getErrmsg();
            int code = apiException.getErrcode();
            if (code == FORBIDDEN) {
                handleServerException(code);
                errorMsg = "";
            }
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            errorMsg = "解析错误";
        } else if (throwable instanceof ConnectException) {
            errorMsg = "网络连接失败,请稍后重试";
        } else if (throwable instanceof SSLHandshakeException) {
            // The SSL case is the only branch that prints and logs the throwable before choosing
            // its message.
            throwable.printStackTrace();
            Log.d(TAG, "handleException: " + throwable.getMessage());
            errorMsg = "证书验证失败";
        } else if (throwable instanceof ConnectTimeoutException) {
            errorMsg = "网络连接超时";
        } else if (throwable instanceof SocketTimeoutException) {
            errorMsg = "连接超时";
        } else {
            // Any other throwable lands here, including null, since instanceof is false for null.
            errorMsg = "网络连接异常,请稍后重试";
        }

        // isEmpty runs first, so a null errmsg from an ApiException is never passed to the regex
        // and nothing is shown.
        if (!TextUtils.isEmpty(errorMsg) && containsChinese(errorMsg)) {
            ToastUtil.getInstance().show(BaseApplication.getApplication(), errorMsg);
        }
    }

    /**
     * 服务器常用的异常处理
     * @param code
     */
    private static void handleServerException(int code) {
        if (code == FORBIDDEN) {
            //token过期
            gotoLoginActivity();
        }
    }

    /**
     * 跳转到登录页
     */
    private static void gotoLoginActivity() {
        ARouter.getInstance().build(ARouterConstace.ACTIVITY_USER_LOGIN).navigation();
    }

    /**
     * Returns true if any character falls in the U+4E00 to U+9FA5 range; the pattern is compiled
     * again on every call.
     */
    public static boolean containsChinese(String text) {
        boolean found = false;
        String regex = "[\u4e00-\u9fa5]";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        if (m.find()) {
            found = true;
        }
        return found;
    }
}
