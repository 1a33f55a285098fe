/*
 * Receives a deep-link Intent, reads its memo, examRegistrationId and url query parameters, and
 * passes them to MainActivity. When MainActivity is already open and its static instance is set,
 * that instance's startActivity method gets the values. Otherwise a new MainActivity is started
 * with them as extras. The splash screen then finishes in both cases.
 */
package com.valvinix.colexiu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.manager.ActivityManager;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setStatusBlackBarColor();
        initView();

    }

    protected void initView() {
        Uri uri = getIntent().getData();


        MainActivity activity = MainActivity.instance;

        // Both conditions must hold, the ActivityManager record and a non-null static instance,
        // before the running instance is reused.
        if (ActivityManager.getInstance().isOpenActivity(MainActivity.class) && activity != null) {
            activity.startActivity(uri.getQueryParameter("memo"), uri.getQueryParameter("examRegistrationId"), uri.getQueryParameter("url"));
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);

            // The extras use the same three names as the query parameters, so MainActivity reads
            // both paths by one set of keys.
            intent.putExtra("memo", uri.getQueryParameter("memo"));
            intent.putExtra("examRegistrationId", uri.getQueryParameter("examRegistrationId"));
            intent.putExtra("url", uri.getQueryParameter("url"));

            startActivity(intent);
        }

        // Finishes right after forwarding, so the splash screen does not stay on the back stack.
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Makes the status bar transparent through ImmersionBar. keyboardEnable(true) lets the library
     * adjust the layout when the soft keyboard opens.
     */
    public void setStatusBlackBarColor() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .transparentStatusBar()
                .init();

    }
}
