// Stand-in for the RongCloud RTC SDK (not served by any registry): the local member, which publishes the
// camera and microphone captured by RongRTCCapture.
package cn.rongcloud.rtc.room;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;

public class RongRTCLocalUser {
    private final RongRTCRoom room;
    private boolean published;

    RongRTCLocalUser(RongRTCRoom room) {
        this.room = room;
    }

    public boolean isPublished() {
        return published;
    }

    public void publishDefaultAVStream(RongRTCResultUICallBack callback) {
        setPublished(true, callback);
    }

    public void unpublishDefaultAVStream(RongRTCResultUICallBack callback) {
        setPublished(false, callback);
    }

    private void setPublished(boolean value, RongRTCResultUICallBack callback) {
        if (!room.joined) {
            callback.onUiFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            return;
        }
        published = value;
        callback.onUiSuccess();
    }
}
