/*
 * Holds a whiteboard room's uuid and room token. It has setters but no getters, and it is
 * Serializable.
 */
package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * Credentials of the whiteboard room.
 */
public class WhiteSdkRoomInfo implements Serializable {
    private String uuid;
    private String roomToken;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }
}
