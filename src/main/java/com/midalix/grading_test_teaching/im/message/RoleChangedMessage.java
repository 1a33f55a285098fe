/*
 * IM message listing members with their new roles, together with the name of the member who
 * changed them. encode and the byte[] constructor convert it to and from UTF-8 JSON with Gson, and
 * IMManager also inserts one locally as an outgoing notice.
 */
package com.midalix.grading_test_teaching.im.message;

import com.google.gson.Gson;
import com.midalix.grading_test_teaching.model.RoleChangedUser;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Members were given new roles. JSON body: {"opUserName":..,"users":[{"userId":..,"role":3}]}.
 */
@MessageTag("ST:RoleChange")
public class RoleChangedMessage extends MessageContent {
    private String opUserName;
    private List<RoleChangedUser> users;

    public RoleChangedMessage(String opUserName, List<RoleChangedUser> users) {
        this.opUserName = opUserName;
        // Keeps the caller's list as given, so later changes to that list show up in what encode
        // writes.
        this.users = users;
    }

    public RoleChangedMessage(byte[] data) {
        RoleChangedMessage m = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), RoleChangedMessage.class);
        opUserName = m.opUserName;
        users = m.users;
    }

    @Override
    public byte[] encode() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    public String getOpUserName() {
        return opUserName;
    }

    public List<RoleChangedUser> getUsers() {
        return users;
    }
}
