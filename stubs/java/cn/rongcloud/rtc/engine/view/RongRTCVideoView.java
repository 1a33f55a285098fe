// Stand-in for the RongCloud RTC SDK (not served by any registry): the surface a stream is drawn on. The stand-in draws no frames.
package cn.rongcloud.rtc.engine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class RongRTCVideoView extends SurfaceView {
    public RongRTCVideoView(Context context) {
        super(context);
    }

    public RongRTCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
