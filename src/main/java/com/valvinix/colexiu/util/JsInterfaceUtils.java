/*
 * Lets JavaScript in a web page drive the hosting activity. postMessage parses a JSON message and
 * reads its api field, then either finishes the activity, opens the login screen, or opens the
 * video screen with the message's url.
 */
package com.valvinix.colexiu.util;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.valvinix.colexiu.ui.LookVideoActivity;
import com.valvinix.colexiu.ui.user.LoginActivity;

import org.json.JSONObject;

public class JsInterfaceUtils {
    private Activity activity;

    public JsInterfaceUtils(Activity activity) {
        this.activity = activity;
    }

    JSONObject resultJson;

    @JavascriptInterface
    public void postMessage(final String json) {
        LOG.e(json);
        // Bridge calls arrive off the UI thread, so the activity work is posted to it.
        activity.runOnUiThread(() -> {
            try {
                JsInterfaceBean jsInterfaceBean;
                jsInterfaceBean = new Gson().fromJson(json, JsInterfaceBean.class);
                resultJson = new JSONObject();
                // Api values that match none of these checks do nothing.
                if ("back".equals(jsInterfaceBean.getApi())) {
                    activity.finish();
                }
                // login opens LoginActivity and finishes this activity, so going back does not
                // return to the page.
                if ("login".equals(jsInterfaceBean.getApi())) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                }
                if ("lookVideo".equals(jsInterfaceBean.getApi())) {
                    Intent intent = new Intent(activity, LookVideoActivity.class);
                    intent.putExtra("url", jsInterfaceBean.getUrl());
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                // malformed messages from the page are ignored
            }
        });
    }
}
