// Stand-in for NewbieGuide's Controller (the library is not served by any registry).
// show() lays a dim overlay over the activity's content with the page's layout on it and a light
// frame over each highlighted view; a tap moves to the next page and the last tap removes it.
// A label is shown once (remembered in the "NewbieGuide" preferences) unless alwaysShow is set;
// resetLabel forgets it.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private FrameLayout overlay;

    Controller(Builder builder) {
        this.builder = builder;
    }

    private SharedPreferences prefs() {
        return builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        if (overlay != null || builder.pages.isEmpty()) {
            return;
        }
        if (!builder.alwaysShow && prefs().getBoolean(builder.label, false)) {
            return;
        }
        prefs().edit().putBoolean(builder.label, true).apply();
        Activity activity = builder.activity;
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xB3000000);
        overlay.setClickable(true);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
        showPage(0);
    }

    private void showPage(int index) {
        overlay.removeAllViews();
        GuidePage page = builder.pages.get(index);
        for (View target : page.getHighLights()) {
            View frame = new View(overlay.getContext());
            frame.setBackgroundColor(0x66FFFFFF);
            overlay.addView(frame, new FrameLayout.LayoutParams(0, 0));
            final FrameLayout shown = overlay;
            // Placed once the target has been laid out.
            shown.post(() -> {
                int[] at = new int[2];
                int[] origin = new int[2];
                target.getLocationInWindow(at);
                shown.getLocationInWindow(origin);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight());
                lp.leftMargin = at[0] - origin[0];
                lp.topMargin = at[1] - origin[1];
                frame.setLayoutParams(lp);
            });
        }
        if (page.getLayoutRes() != 0) {
            LayoutInflater.from(overlay.getContext()).inflate(page.getLayoutRes(), overlay, true);
        }
        overlay.setOnClickListener(v -> {
            if (index + 1 < builder.pages.size()) {
                showPage(index + 1);
            } else {
                remove();
            }
        });
    }

    private void remove() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }

    public void resetLabel(String label) {
        prefs().edit().remove(label).apply();
    }
}
