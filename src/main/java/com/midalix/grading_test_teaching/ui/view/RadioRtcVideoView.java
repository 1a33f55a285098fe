package com.midalix.grading_test_teaching.ui.view;

import android.content.Context;

import cn.rongcloud.rtc.engine.view.RongRTCVideoView;

/**
 * The video view of one user, kept by VideoViewManager; bindVideo tells whether a stream has
 * been started or subscribed into it.
 */
public class RadioRtcVideoView extends RongRTCVideoView {
    private boolean bindVideo = false;

    public RadioRtcVideoView(Context context) {
        super(context);
    }

    public boolean isBindVideo() {
        return bindVideo;
    }

    public void setBindVideo(boolean bindVideo) {
        this.bindVideo = bindVideo;
    }

    public boolean isHasParent() {
        return getParent() != null;
    }
}
