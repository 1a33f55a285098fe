package com.midalix.grading_test_teaching.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import com.valvinix.colexiu.util.ToastUtil;

/**
 * Base of the live room screens: sets the layout from getLayoutResId() and hands the views to
 * onInitView. It does not add itself to ActivityManager; LiveActivity does that.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private boolean keyboardShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        onInitView(savedInstanceState, getIntent());
    }

    protected abstract int getLayoutResId();

    protected abstract void onInitView(Bundle savedInstanceState, Intent intent);

    public void showToast(String message) {
        ToastUtil.getInstance().show(this, message);
    }

    /**
     * Watches the visible window height; a loss of more than a quarter of the screen counts as
     * the soft keyboard being shown, and onKeyboardStateChanged is called on each change.
     */
    public void enableKeyboardStateListener(boolean enable) {
        final View root = getWindow().getDecorView();
        if (keyboardListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        if (!enable) {
            return;
        }
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int height = root.getHeight();
                boolean shown = height > 0 && height - rect.bottom > height / 4;
                if (shown != keyboardShown) {
                    keyboardShown = shown;
                    onKeyboardStateChanged(shown);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    protected void onKeyboardStateChanged(boolean shown) {
    }

    @Override
    protected void onDestroy() {
        enableKeyboardStateListener(false);
        super.onDestroy();
    }
}
