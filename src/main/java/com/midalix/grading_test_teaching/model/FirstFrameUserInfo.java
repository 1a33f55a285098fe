package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * The first frame of a member's stream was drawn.
 */
public class FirstFrameUserInfo implements Serializable {
    private String userId;
    private String tag;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
