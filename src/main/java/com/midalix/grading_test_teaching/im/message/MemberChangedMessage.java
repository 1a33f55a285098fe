/*
 * IM message announcing a change in the room's membership. The byte[] constructor parses the UTF-8
 * JSON body with Gson and copies every field, and encode writes the same fields back under their
 * names. toClassMember turns the member part into a ClassMember, while action and appParamJson
 * stay on the message.
 */
package com.midalix.grading_test_teaching.im.message;

import com.google.gson.Gson;
import com.midalix.grading_test_teaching.model.ClassMember;
import com.midalix.grading_test_teaching.model.ClassMemberChangedAction;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A member joined, left, was sent out or shielded, or the waiting queue changed. JSON body:
 * {"action":"JOIN","userId":..,"userName":..,"role":1,"joinTime":..,"shieldUserId":..,"appParamJson":"[..]"}.
 */
@MessageTag("ST:MemberChange")
public class MemberChangedMessage extends MessageContent {
    private ClassMemberChangedAction action;
    private String userId;
    private String userName;
    private int role;
    private long joinTime;
    private String shieldUserId;
    /** JSON list of the waiting queue, for Student_Queue and Action_Recorded. */
    private String appParamJson;

    /**
     * Private, so outside this class an instance can only be made by decoding received bytes.
     */
    private MemberChangedMessage() {
    }

    public MemberChangedMessage(byte[] data) {
        MemberChangedMessage m = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), MemberChangedMessage.class);
        action = m.action;
        userId = m.userId;
        userName = m.userName;
        role = m.role;
        joinTime = m.joinTime;
        shieldUserId = m.shieldUserId;
        appParamJson = m.appParamJson;
    }

    @Override
    public byte[] encode() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    public ClassMemberChangedAction getAction() {
        return action;
    }

    public String getAppParamJson() {
        return appParamJson;
    }

    /**
     * action and appParamJson are not copied, and camera and microphone stay false. A role number
     * with no matching Role later reads as null from getRole.
     */
    public ClassMember toClassMember() {
        ClassMember member = new ClassMember();
        member.setUserId(userId);
        member.setUserName(userName);
        member.setRole(role);
        member.setJoinTime(joinTime);
        member.setShieldUserId(shieldUserId);
        return member;
    }
}
