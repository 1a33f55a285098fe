/*
 * Builds a vertical column, centred horizontally, of three children created in code: the image,
 * then the text, then the button, with defaults for an empty list. setNoDataView swaps the picture
 * and the text. setRefreshBtnClickListener both attaches the button's listener and decides whether
 * the button shows.
 */
package com.valvinix.colexiu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valvinix.colexiu.R;

/**
 * Empty-state placeholder: picture, text and, once a listener is set, a refresh button.
 */
public class NoDataView extends LinearLayout {
    private final ImageView ivImage;
    private final TextView tvText;
    /**
     * Protected so that subclasses can relabel it, as NetErrorView does. Whether it shows is still
     * decided only by setRefreshBtnClickListener.
     */
    protected final Button btnRefresh;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ivImage = new ImageView(context);
        ivImage.setImageResource(R.mipmap.empty_message_data);
        tvText = new TextView(context);
        tvText.setText("暂无数据");
        tvText.setTextColor(ContextCompat.getColor(context, R.color.black_444));
        // setPadding takes raw pixels, so this is 24 px above and below the text, whatever the
        // screen density.
        tvText.setPadding(0, 24, 0, 24);
        btnRefresh = new Button(context);
        btnRefresh.setText("刷新");
        // The button stays hidden until a non-null listener is set.
        btnRefresh.setVisibility(GONE);
        addView(ivImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnRefresh, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNoDataView(int drawableRes, String text) {
        // A drawableRes of 0 keeps the current picture, so a caller can change only the text. The
        // text is replaced on every call.
        if (drawableRes != 0) {
            ivImage.setImageResource(drawableRes);
        }
        tvText.setText(text);
    }

    public void setRefreshBtnClickListener(OnClickListener listener) {
        btnRefresh.setOnClickListener(listener);
        // Passing null both clears the listener and hides the button again.
        btnRefresh.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
