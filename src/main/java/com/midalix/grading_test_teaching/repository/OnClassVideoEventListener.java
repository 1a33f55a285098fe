package com.midalix.grading_test_teaching.repository;

import com.midalix.grading_test_teaching.model.StreamResource;

import java.util.List;

/**
 * Streams of the other members of the RTC room. Called on the main thread.
 */
public interface OnClassVideoEventListener {
    void onInitVideoList(List<StreamResource> streamResourceList);

    void onAddVideoUser(StreamResource streamResource);

    void onFirstFrameDraw(String userId, String streamTag);

    void onRemoveVideoUser(StreamResource streamResource);

    void onVideoEnabled(String userId, boolean enabled);
}
