// Stand-in for the RongCloud RTC SDK (not served by any registry): one stream a remote member publishes.
package cn.rongcloud.rtc.stream.remote;

import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.stream.MediaType;

public class RongRTCAVInputStream {
    private final String userId;
    private final String tag;
    private final MediaType mediaType;
    private RongRTCVideoView videoView;
    private boolean subscribed;

    public RongRTCAVInputStream(String userId, String tag, MediaType mediaType) {
        this.userId = userId;
        this.tag = tag;
        this.mediaType = mediaType;
    }

    public String getUserId() {
        return userId;
    }

    public String getTag() {
        return tag;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public RongRTCVideoView getRongRTCVideoView() {
        return videoView;
    }

    public void setRongRTCVideoView(RongRTCVideoView view) {
        videoView = view;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /** A muted stream stays subscribed but is not played; the stand-in plays no sound. */
    public void mute(boolean mute) {
    }
}
