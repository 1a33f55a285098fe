// Stand-in for the RongCloud RTC SDK (not served by any registry): a joined room held in memory with its
// local user, the remote users and their published streams. The public "test hook" methods play
// the other members: a user publishes or leaves, or the link reports its statistics.
package cn.rongcloud.rtc.room;

import cn.rongcloud.rtc.engine.report.StatusReport;
import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.events.RongRTCStatusReportListener;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongRTCRoom {
    private final String roomId;
    private final RongRTCLocalUser localUser;
    private final Map<String, RongRTCRemoteUser> remoteUsers = new LinkedHashMap<>();
    final List<RongRTCEventsListener> eventsListeners = new CopyOnWriteArrayList<>();
    private final List<RongRTCStatusReportListener> statusListeners = new CopyOnWriteArrayList<>();
    boolean joined = true;

    public RongRTCRoom(String roomId) {
        this.roomId = roomId;
        this.localUser = new RongRTCLocalUser(this);
    }

    public String getRoomId() {
        return roomId;
    }

    public RongRTCLocalUser getLocalUser() {
        return localUser;
    }

    public Map<String, RongRTCRemoteUser> getRemoteUsers() {
        return new LinkedHashMap<>(remoteUsers);
    }

    public RongRTCRemoteUser getRemoteUser(String userId) {
        return remoteUsers.get(userId);
    }

    public void registerEventsListener(RongRTCEventsListener listener) {
        eventsListeners.add(listener);
    }

    public void registerStatusReportListener(RongRTCStatusReportListener listener) {
        statusListeners.add(listener);
    }

    public void unregisterStatusReportListener(RongRTCStatusReportListener listener) {
        statusListeners.remove(listener);
    }

    /** Called by the engine when the room is quit: nothing is delivered any more. */
    public void close() {
        joined = false;
        eventsListeners.clear();
        statusListeners.clear();
    }

    /** Test hook: a member publishes an audio and a video stream under the tag ("" for the camera). */
    public void remotePublish(String userId, String tag) {
        RongRTCRemoteUser user = remoteUsers.get(userId);
        if (user == null) {
            user = new RongRTCRemoteUser(this, userId);
            remoteUsers.put(userId, user);
        }
        List<RongRTCAVInputStream> streams = new ArrayList<>();
        streams.add(new RongRTCAVInputStream(userId, tag, MediaType.AUDIO));
        streams.add(new RongRTCAVInputStream(userId, tag, MediaType.VIDEO));
        user.streams.addAll(streams);
        for (RongRTCEventsListener listener : eventsListeners) {
            listener.onRemoteUserPublishResource(user, streams);
        }
    }

    /** Test hook: a member leaves the room with its streams. */
    public void remoteLeave(String userId) {
        RongRTCRemoteUser user = remoteUsers.remove(userId);
        if (user != null) {
            for (RongRTCEventsListener listener : eventsListeners) {
                listener.onUserLeft(user);
            }
        }
    }

    /** Test hook: the link reports its statistics, e.g. {"v": lost 20 %} for a poor line. */
    public void reportStatus(StatusReport report) {
        for (RongRTCStatusReportListener listener : statusListeners) {
            listener.onConnectionStats(report);
        }
    }
}
