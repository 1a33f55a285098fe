/*
 * IM message carrying one device switch for one member. encode turns the object into UTF-8 JSON
 * with Gson, using the field names as keys. The byte[] constructor parses that JSON back into a
 * temporary instance and copies its three fields.
 */
package com.midalix.grading_test_teaching.im.message;

import com.google.gson.Gson;
import com.midalix.grading_test_teaching.model.DeviceType;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A member's camera, microphone or music mode is to be, or was, turned on or off. JSON body:
 * {"userId":..,"deviceType":"Camera","enable":true}.
 */
@MessageTag("ST:DeviceState")
public class DeviceStateChangedMessage extends MessageContent {
    private String userId;
    /**
     * Gson writes and reads this by constant name, e.g. "Microphone"; renaming a field or a
     * constant changes the wire format.
     */
    private DeviceType deviceType;
    private boolean enable;

    public DeviceStateChangedMessage(String userId, DeviceType deviceType, boolean enable) {
        this.userId = userId;
        this.deviceType = deviceType;
        this.enable = enable;
    }

    public DeviceStateChangedMessage(byte[] data) {
        DeviceStateChangedMessage m = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), DeviceStateChangedMessage.class);
        userId = m.userId;
        deviceType = m.deviceType;
        enable = m.enable;
    }

    @Override
    public byte[] encode() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    public String getUserId() {
        return userId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public boolean isEnable() {
        return enable;
    }
}
