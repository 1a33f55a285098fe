package com.midalix.grading_test_teaching.repository;

import android.content.Context;
import android.text.TextUtils;

import com.calvafen.common_base.BuildConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midalix.grading_test_teaching.common.ResultCallback;
import com.midalix.grading_test_teaching.im.IMManager;
import com.midalix.grading_test_teaching.model.LoginResult;
import com.midalix.grading_test_teaching.rtc.RtcManager;
import com.valvinix.colexiu.util.SharedPreferenceUtil;

import java.io.IOException;

import cn.rongcloud.rtc.room.RongRTCRoom;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Entering the exam room: the server's join, then the IM connection, then the RTC room, so the
 * room exists when the live screen opens. Results arrive on the main thread.
 */
public class UserRepository {
    /** Failure code when the server can't be reached or answers no envelope. */
    public static final int ERROR_NETWORK = -1;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public UserRepository(Context context) {
    }

    public void login(String registrationId, String authorization, String imToken, ResultCallback<LoginResult> callback) {
        login(registrationId, null, authorization, imToken, callback);
    }

    /**
     * @param registrationId the exam registration, or null for a mock exam
     * @param account        the mock exam account, or null
     * @param authorization  "type token"; null uses the stored login
     */
    public void login(String registrationId, String account, String authorization, final String imToken,
                      ResultCallback<LoginResult> callback) {
        final ResultCallback<LoginResult> caller = new MainThreadCallback<>(callback);
        FormBody.Builder form = new FormBody.Builder();
        if (registrationId != null) form.add("registrationId", registrationId);
        if (account != null) form.add("account", account);
        post("api-student/live/join", form, authorization, new MainThreadCallback.Step<JsonElement>(caller) {
            @Override
            public void onSuccess(JsonElement data) {
                final LoginResult loginResult = new Gson().fromJson(data, LoginResult.class);
                if (loginResult == null) {
                    onFail(ERROR_NETWORK);
                    return;
                }
                String token = TextUtils.isEmpty(loginResult.getImToken()) ? imToken : loginResult.getImToken();
                IMManager.getInstance().login(token, new MainThreadCallback.Step<String>(caller) {
                    @Override
                    public void onSuccess(String userId) {
                        RtcManager.getInstance().joinRoom(loginResult.getRoomId(), new MainThreadCallback.Step<RongRTCRoom>(caller) {
                            @Override
                            public void onSuccess(RongRTCRoom room) {
                                caller.onSuccess(loginResult);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * POSTs a form to the live API and hands on the envelope's data (code 200) or its code, on the
     * HTTP thread. The base URL is the system property colexiu.base.url when set.
     */
    static void post(String path, FormBody.Builder form, String authorization, final ResultCallback<JsonElement> callback) {
        String base = System.getProperty("colexiu.base.url", BuildConfig.BASE_SERVER_URL);
        if (authorization == null) {
            authorization = SharedPreferenceUtil.read("token_type", "") + " " + SharedPreferenceUtil.read("accessToken", "");
        }
        Request request = new Request.Builder().url(base + (base.endsWith("/") ? "" : "/") + path)
                .header("Authorization", authorization).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(ERROR_NETWORK);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject envelope;
                try (ResponseBody body = response.body()) {
                    envelope = JsonParser.parseString(body.string()).getAsJsonObject();
                } catch (IOException | RuntimeException e) {
                    callback.onFail(ERROR_NETWORK);
                    return;
                }
                int code = envelope.has("code") ? envelope.get("code").getAsInt() : response.code();
                if (code == 200) {
                    callback.onSuccess(envelope.get("data"));
                } else {
                    callback.onFail(code);
                }
            }
        });
    }
}
