package com.midalix.grading_test_teaching.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the live room screens: sets the layout from getLayoutResId() and hands the views to
 * onInitView. It does not add itself to ActivityManager; LiveActivity does that.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        onInitView(savedInstanceState, getIntent());
    }

    protected abstract int getLayoutResId();

    protected abstract void onInitView(Bundle savedInstanceState, Intent intent);

    /** LiveActivity queues its toasts in the room view. */
    public abstract void showToast(String message);

    /**
     * No live screen reacts to the soft keyboard, so nothing is watched.
     */
    public void enableKeyboardStateListener(boolean enable) {
    }
}
