// Stand-in for the RongCloud RTC SDK (not served by any registry): another member and its published streams.
// A subscribed video stream with a view reports its first frame to the room's listeners.
package cn.rongcloud.rtc.room;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;

import java.util.ArrayList;
import java.util.List;

public class RongRTCRemoteUser {
    private final RongRTCRoom room;
    private final String userId;
    final List<RongRTCAVInputStream> streams = new ArrayList<>();

    RongRTCRemoteUser(RongRTCRoom room, String userId) {
        this.room = room;
        this.userId = userId;
    }

    public List<RongRTCAVInputStream> getRemoteAVStreams() {
        return new ArrayList<>(streams);
    }

    public void subscribeAVStream(List<RongRTCAVInputStream> list, RongRTCResultUICallBack callback) {
        if (check(list, callback)) {
            for (RongRTCAVInputStream stream : list) {
                stream.setSubscribed(true);
                if (stream.getMediaType() == MediaType.VIDEO && stream.getRongRTCVideoView() != null) {
                    for (RongRTCEventsListener listener : room.eventsListeners) {
                        listener.onFirstFrameDraw(userId, stream.getTag());
                    }
                }
            }
            callback.onUiSuccess();
        }
    }

    public void unsubscribeAVStream(List<RongRTCAVInputStream> list, RongRTCResultUICallBack callback) {
        if (check(list, callback)) {
            for (RongRTCAVInputStream stream : list) {
                stream.setSubscribed(false);
            }
            callback.onUiSuccess();
        }
    }

    private boolean check(List<RongRTCAVInputStream> list, RongRTCResultUICallBack callback) {
        if (!room.joined || room.getRemoteUser(userId) != this) {
            callback.onUiFailed(RTCErrorCode.RongRTCCodeNotInRoom);
        } else if (list == null || list.isEmpty() || !streams.containsAll(list)) {
            callback.onUiFailed(RTCErrorCode.RongRTCCodeResourceNotExist);
        } else {
            return true;
        }
        return false;
    }
}
