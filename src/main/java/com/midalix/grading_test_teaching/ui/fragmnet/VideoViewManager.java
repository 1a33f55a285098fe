package com.midalix.grading_test_teaching.ui.fragmnet;

import android.view.ViewGroup;

import com.midalix.grading_test_teaching.ui.view.RadioRtcVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * The room's video views by user id, so the share area and the video list use one view per user.
 */
public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private final Map<String, RadioRtcVideoView> videoViews = new HashMap<>();

    private VideoViewManager() {
    }

    public static VideoViewManager getInstance() {
        return INSTANCE;
    }

    public boolean containsKey(String userId) {
        return videoViews.containsKey(userId);
    }

    public void put(String userId, RadioRtcVideoView view) {
        videoViews.put(userId, view);
    }

    public RadioRtcVideoView get(String userId) {
        return videoViews.get(userId);
    }

    /**
     * Takes every view off the screen and forgets it; the next stream gets a new view.
     */
    public void clear() {
        for (RadioRtcVideoView view : videoViews.values()) {
            view.setBindVideo(false);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        videoViews.clear();
    }
}
