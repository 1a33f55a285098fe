package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * Whose video the main screen shows.
 */
public class ScreenDisplay implements Serializable {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
