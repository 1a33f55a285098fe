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
 * Network-error placeholder with a retry button.
 */
public class NetErrorView extends LinearLayout {
    private final Button btnRefresh;

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView ivImage = new ImageView(context);
        ivImage.setImageResource(R.mipmap.ic_network_error);
        TextView tvText = new TextView(context);
        tvText.setText("网络连接失败，请检查网络");
        tvText.setTextColor(ContextCompat.getColor(context, R.color.black_444));
        tvText.setPadding(0, 24, 0, 24);
        btnRefresh = new Button(context);
        btnRefresh.setText("重新加载");
        addView(ivImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnRefresh, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshBtnClickListener(OnClickListener listener) {
        btnRefresh.setOnClickListener(listener);
    }
}
