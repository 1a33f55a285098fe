/*
 * One entry of a role change. The role is kept as the server's number, and getRole maps it to a
 * Role, or to null when no Role has that value.
 */
package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * A member and the role it was given.
 */
public class RoleChangedUser implements Serializable {
    private String userId;
    private String userName;
    private int role;

    public String getUserId() {
        return userId;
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
}
