package com.midalix.grading_test_teaching.model;

import com.midalix.grading_test_teaching.permission.ClassPermission;

/**
 * Role in the room; the value is the number the server sends.
 */
public enum Role {
    MainTeacher(1), AssistantTeacher(2), STUDENT(3), LISTENER(4);

    private final int value;

    Role(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Null for an unknown value. */
    public static Role getRole(int value) {
        for (Role role : values()) {
            if (role.value == value) {
                return role;
            }
        }
        return null;
    }

    /** A listener only watches; every other role may use camera and microphone. */
    public boolean hasPermission(ClassPermission permission) {
        return this != LISTENER;
    }
}
