/*
 * Shows a web page in a WebView under a title bar with a back button, and exposes a
 * JsInterfaceUtils object to page scripts under the name JS_NAME. initView reads the title and url
 * from the launching intent, turns on JavaScript and DOM storage, and loads the url. Back presses
 * walk the page history before leaving, and the WebView is destroyed with the activity.
 */
package com.valvinix.colexiu.ui.user;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseActivity;
import com.valvinix.colexiu.util.ARouterConstace;
import com.valvinix.colexiu.util.JsInterfaceUtils;

/**
 * 网页：加载 url，页面通过 JsInterfaceUtils.postMessage 调用原生（back / login / lookVideo）
 */
@Route(path = ARouterConstace.ACTIVITY_HTML)
public class HtmlActivity extends BaseActivity {
    /**
     * 页面里调用原生的对象名：window.Android.postMessage(json)
     */
    public static final String JS_NAME = "Android";

    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_html;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        // May be null or empty, in which case the page's own title replaces it once the page
        // loads.
        String title = getIntent().getStringExtra(ARouterConstace.TITLE);
        tvTitle.setText(title);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsInterfaceUtils(this), JS_NAME);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is the intent extra captured above, so a non-empty caller title always
                // wins over the page title.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra(ARouterConstace.URL);
        // Without a url extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after following two links, two back presses step back through the history and a
        // third closes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // webView is still null if onDestroy arrives before initView has set it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
