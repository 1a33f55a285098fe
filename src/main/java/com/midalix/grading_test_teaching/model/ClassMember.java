/*
 * Mutable data holder for one room member, filled through its setters, for example by
 * MemberChangedMessage.toClassMember. UserInfo extends it for the local member.
 */
package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * One member of the room as the server and the room messages describe it.
 */
public class ClassMember implements Serializable {
    private String userId;
    private String userName;
    /**
     * Stored as the raw number. getRole maps 1 to MainTeacher and 3 to STUDENT, and maps any
     * number with no Role, such as 0, to null.
     */
    private int role;
    /**
     * Camera on or off. It and microphone start false until a setter runs.
     */
    private boolean camera;
    private boolean microphone;
    private long joinTime;
    private String shieldUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Role getRole() {
        return Role.getRole(role);
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isCamera() {
        return camera;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public boolean isMicrophone() {
        return microphone;
    }

    public void setMicrophone(boolean microphone) {
        this.microphone = microphone;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /** Comma-separated ids of the members whose sound is shielded. */
    public String getShieldUserId() {
        return shieldUserId;
    }

    public void setShieldUserId(String shieldUserId) {
        this.shieldUserId = shieldUserId;
    }
}
