/*
 * Immutable record that a member's device of one type was switched on or off; all three fields are
 * fixed in the constructor.
 */
package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * A member's device was turned on or off.
 */
public class DeviceChange implements Serializable {
    private final String userId;
    private final DeviceType deviceType;
    private final boolean enable;

    public DeviceChange(String userId, DeviceType deviceType, boolean enable) {
        this.userId = userId;
        this.deviceType = deviceType;
        this.enable = enable;
    }
}
