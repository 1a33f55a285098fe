/*
 * Public, mutable record of a device switch made by one member for another: senderUserId made the
 * change, userId owns the device, and enable is its new state.
 */
package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * One member turned another member's device on or off.
 */
public class DeviceChangeToast implements Serializable {
    public String senderUserId;
    public String userId;
    public DeviceType deviceType;
    public boolean enable;

    public DeviceChangeToast(String senderUserId, String userId, DeviceType deviceType, boolean enable) {
        this.senderUserId = senderUserId;
        this.userId = userId;
        this.deviceType = deviceType;
        this.enable = enable;
    }
}
