package com.valvinix.colexiu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.valvinix.colexiu.R;

/**
 * Network-error placeholder: the empty-state view with the network picture, its text and a
 * retry button.
 */
public class NetErrorView extends NoDataView {

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNoDataView(R.mipmap.ic_network_error, "网络连接失败，请检查网络");
        btnRefresh.setText("重新加载");
    }
}
