/*
 * Shows or hides a no-network tip over the given activity each time a broadcast arrives, depending
 * on whether NetworkUtil reports the network as available. The tip is built on the first broadcast
 * and reused after that, and onDestroy dismisses it and drops both references.
 */
package com.valvinix.colexiu.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.valvinix.colexiu.util.NetworkUtil;
import com.valvinix.colexiu.widget.NoNetworkTip;

/**
 * @Description 网络变化广播
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkChangeReceiver";
    /**
     * The host activity for the tip; onDestroy sets it to null.
     */
    private Activity activity;

    private NoNetworkTip noNetworkTip;

    public NetworkChangeReceiver(Activity activity) {
        this.activity = activity;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive: ");
        // The tip is created on the first broadcast rather than in the constructor, and the same
        // instance is reused for later broadcasts.
        if (noNetworkTip == null) {
            noNetworkTip = new NoNetworkTip(activity);
        }
        // 判断网络是否可用
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (noNetworkTip != null && noNetworkTip.isShowing()) {
                noNetworkTip.dismiss();
            }
        } else {
            if (noNetworkTip != null && !noNetworkTip.isShowing()) {
                noNetworkTip.show();
            }
        }
    }

    public void onDestroy() {
        if (noNetworkTip != null && noNetworkTip.isShowing()) {
            noNetworkTip.dismiss();
        }
        // Setting these to null means the receiver no longer holds the activity or its tip after
        // the host is torn down.
        activity = null;
        noNetworkTip = null;
    }

}
