package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * Streams a remote member publishes under one tag ("" for the camera).
 */
public class StreamResource implements Serializable {
    public String userId;
    public String tag;

    public StreamResource(String userId, String tag) {
        this.userId = userId;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return userId + "/" + tag;
    }
}
