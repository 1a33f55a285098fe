/*
 * Turns a failed request's Throwable into a short user message, or for a 403 status sends the user
 * to the login route instead. handleException picks the message by exception type and routes a 403
 * through handleServerException to gotoLoginActivity. It shows a toast only when the message is
 * non-empty and contains at least one character that containsChinese accepts.
 */
package com.calvafen.common_base.http;

import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParseException;
import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.http.ApiException;
import com.calvafen.common_base.util.ARouterConstace;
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

    /**
     * 未经许可
     */
    private static final int UNAUTHORIZED = 401;

    /**
     * 拒绝访问
     */
    private static final int FORBIDDEN = 403;

    /**
     * 未找到
     */
    private static final int NOT_FOUND = 404;

    /**
     * 内部服务错误
     */
    private static final int INTERNAL_SERVER_ERROR = 500;

    /** 错误网关 */
    private static final int BAD_GATEWAY = 502;

    /**
     * 不可用
     */
    private static final int SERVICE_UNAVAILABLE = 503;

    /**
     * 网关超时
     */
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * 未登录 token过期或无效
     */
    private final static int BIZ_TO_LOGIN = 4002;

    /**
     * 请求超时
     */
    private static final int REQUEST_TIMEOUT = 408;

    public static void handleException(Throwable t) {
          String  msg;
         // 访问获得对应的Exception
        if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            // The status for the 403 check comes from the response when it has no error body, and
            // from the exception otherwise; the message below always uses the exception's code.
            int code = httpException.response().errorBody() == null ? httpException.response().code() : httpException.code();
            // For a 500 this gives "网络错误:500", which contains Chinese and is therefore toasted.
            msg = "网络错误:" + httpException.code();
            if (code == FORBIDDEN){
                // A 403 opens the login route and empties the message, so no toast follows.
                handleServerException(code);
                msg = "";
            }
        }else if (t instanceof ApiException){
            ApiException apiException = (ApiException) t;
            // The server's own message is shown as is; an all-English message such as "Server
            // busy" has no character in the checked range and is dropped at the toast step.
            msg = apiException.getErrmsg();
            if (apiException.getErrcode() == FORBIDDEN){
                handleServerException(apiException.getErrcode());
                msg = "";
            }
        } else if ((t instanceof JsonParseException) || (t instanceof JSONException) || (t instanceof ParseException)) {
            msg = "解析错误";
        } else if (t instanceof ConnectException) {
            msg = "网络连接失败,请稍后重试";
        } else if (t instanceof SSLHandshakeException) {
            t.printStackTrace();
            Log.d(TAG,"handleException: "+t.getMessage());
            msg = "证书验证失败";
        } else if (t instanceof ConnectTimeoutException) {
            msg = "网络连接超时";
        } else if (t instanceof SocketTimeoutException) {
            msg = "连接超时";
        } else {
            msg = "网络连接异常,请稍后重试";
        }
        // isEmpty is tested first, so a null server message never reaches containsChinese.
        if (!TextUtils.isEmpty(msg)&&containsChinese(msg)) ToastUtil.getInstance().show(BaseApplication.getApplication(),msg);
    }

    /**
     * 处理服务器错误
     * @param errorCode 错误码
     */
    private static void handleServerException(int errorCode) {

        // Only 403 triggers navigation; any other code passed here does nothing.
        if (errorCode == FORBIDDEN){
            gotoLoginActivity();
        }
    }

    private static void gotoLoginActivity() {
        ARouter.getInstance().build(ARouterConstace.ACTIVITY_USER_DAYA_LOGIN).navigation();
    }

    //判断是否输入了汉字
    public static boolean containsChinese(String text) {
        //判断是否输入了中文
        boolean found = false;
        // The pattern is compiled on every call. find() succeeds on the first matching character
        // anywhere, so one ideograph in U+4E00 to U+9FA5 is enough.
        Pattern pattern_chinese = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher_chinese = pattern_chinese.matcher(text);
        if(matcher_chinese.find()){
            found = true;
        }
        return found;
    }
}
