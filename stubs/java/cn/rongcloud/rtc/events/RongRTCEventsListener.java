// Stand-in for the RongCloud RTC SDK (not served by any registry): what other members of the room do.
package cn.rongcloud.rtc.events;

import cn.rongcloud.rtc.room.RongRTCRemoteUser;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;

import java.util.List;

public interface RongRTCEventsListener {
    void onRemoteUserPublishResource(RongRTCRemoteUser user, List<RongRTCAVInputStream> streams);

    void onUserLeft(RongRTCRemoteUser user);

    void onFirstFrameDraw(String userId, String tag);
}
