/*
 * Builds a single PopupWindow once, holding a white-on-red text banner. show() places it at the
 * top of the activity's decor view, dismiss() hides it, and isShowing() reports the popup's own
 * state.
 */
package com.valvinix.colexiu.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valvinix.colexiu.R;

/**
 * Banner at the top of an activity while the network is down.
 */
public class NoNetworkTip {
    private final Activity activity;
    private final PopupWindow popupWindow;

    public NoNetworkTip(Activity activity) {
        this.activity = activity;
        TextView tv = new TextView(activity);
        tv.setText("网络不可用，请检查网络设置");
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 24, 0, 24);
        tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.text_red));
        // A MATCH_PARENT width with a WRAP_CONTENT height makes the banner span the full width and
        // only as tall as its padded text.
        popupWindow = new PopupWindow(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show() {
        // The popup is anchored to the window's decor view, so nothing is shown for a finishing
        // activity or one without a window.
        if (activity.isFinishing() || activity.getWindow() == null) return;
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
