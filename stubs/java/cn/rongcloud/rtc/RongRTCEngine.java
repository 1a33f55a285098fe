// Stand-in for the RongCloud RTC SDK (not served by any registry): joins and quits the one room this process is in.
// Joining needs the IM link to be connected (RongIMClient); the room is held in memory.
package cn.rongcloud.rtc;

import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.room.RongRTCRoom;
import io.rong.imlib.RongIMClient;

public class RongRTCEngine {
    private static final RongRTCEngine INSTANCE = new RongRTCEngine();
    private RongRTCRoom room;

    public static RongRTCEngine getInstance() {
        return INSTANCE;
    }

    /** A room joined before is left first. */
    public void joinRoom(String roomId, JoinRoomUICallBack callback) {
        RongIMClient im = RongIMClient.getInstance();
        if (im.getCurrentConnectionStatus() != RongIMClient.ConnectionStatus.CONNECTED) {
            callback.onUiFailed(RTCErrorCode.RongRTCCodeIMError);
        } else if (roomId == null || roomId.isEmpty()) {
            callback.onUiFailed(RTCErrorCode.RongRTCCodeParameterError);
        } else {
            if (room != null) {
                room.close();
            }
            room = new RongRTCRoom(roomId);
            callback.onUiSuccess(room);
        }
    }

    public void quitRoom(String roomId, RongRTCResultUICallBack callback) {
        if (room == null || !room.getRoomId().equals(roomId)) {
            callback.onUiFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            return;
        }
        room.close();
        room = null;
        callback.onUiSuccess();
    }
}
