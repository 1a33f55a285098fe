/*
 * Read-only view of the join-room response: room and registration ids, the IM token for
 * IMManager.login, whiteboard credentials, the local user and the members present. It has no
 * setters, so its fields are set by deserialization, not by this code.
 */
package com.midalix.grading_test_teaching.model;

import java.io.Serializable;
import java.util.List;

/**
 * Result of joining the exam room.
 */
public class LoginResult implements Serializable {
    private String roomId;
    private String registrationId;
    private String imToken;
    /** Seconds left of the exam. */
    private int surplusTime;
    private String whiteBoradUuid;
    private String whiteBoradRoomToken;
    /**
     * The local member, with the extra fields of UserInfo.
     */
    private UserInfo userInfo;
    private List<ClassMember> members;

    public String getRoomId() {
        return roomId;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getImToken() {
        return imToken;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public String getWhiteBoradUuid() {
        return whiteBoradUuid;
    }

    public String getWhiteBoradRoomToken() {
        return whiteBoradRoomToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<ClassMember> getMembers() {
        return members;
    }
}
