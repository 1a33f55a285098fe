// Stand-in for the RongCloud RTC SDK (not served by any registry): result of RongRTCEngine.joinRoom.
package cn.rongcloud.rtc.callback;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.room.RongRTCRoom;

public abstract class JoinRoomUICallBack {
    public abstract void onUiSuccess(RongRTCRoom room);

    public abstract void onUiFailed(RTCErrorCode errorCode);
}
