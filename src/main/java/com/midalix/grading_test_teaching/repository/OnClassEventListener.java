/*
 * Callbacks for room events decoded from IM messages. ClassRepository.dispatch calls four of them:
 * member changes, device state by user id, MIDI playback and role changes. It calls none of the
 * others.
 */
package com.midalix.grading_test_teaching.repository;

import com.midalix.grading_test_teaching.model.ApplyForSpeechRequest;
import com.midalix.grading_test_teaching.model.ClassMember;
import com.midalix.grading_test_teaching.model.ClassMemberChangedAction;
import com.midalix.grading_test_teaching.model.DeviceControlInvite;
import com.midalix.grading_test_teaching.model.DeviceType;
import com.midalix.grading_test_teaching.model.PlayMidi;
import com.midalix.grading_test_teaching.model.RoleChangedUser;
import com.midalix.grading_test_teaching.model.ScreenDisplay;
import com.midalix.grading_test_teaching.model.SpeechResult;
import com.midalix.grading_test_teaching.model.TicketExpired;
import com.midalix.grading_test_teaching.model.UpgradeRoleInvite;
import com.midalix.grading_test_teaching.model.WhiteBoard;
import com.midalix.grading_test_teaching.model.WhiteBoardAction;

import java.util.List;

/**
 * What happens in the room, as its messages tell it. Called on the main thread.
 */
public interface OnClassEventListener {
    void onExistUnReadMessage(int count);

    /**
     * ClassRepository calls this only for member messages whose action is not null.
     */
    void onMemberChanged(ClassMemberChangedAction action, ClassMember member);

    void onOpenDeviceInvite(DeviceControlInvite invite);

    /**
     * The userId, device type and enable flag are taken straight from a DeviceStateChangedMessage.
     */
    void onDeviceStateChanged(String userId, DeviceType deviceType, boolean state);

    void onDeviceStateChanged(String fromUserName, String toUserName, DeviceType deviceType, boolean state);

    void onPlayMidiMessage(PlayMidi midi);

    void onWhiteBoardChanged(WhiteBoardAction action, WhiteBoard whiteBoard);

    void onWhiteBoardPageChanged(String whiteBoardId, int currentPageIndex, String currentState);

    void onDisplayChanged(ScreenDisplay screenDisplay);

    /**
     * sourceUserName is the operator name carried by the RoleChangedMessage.
     */
    void onRoleChanged(List<RoleChangedUser> roleChanged, String sourceUserName);

    void onApplyForSpeechRequest(ApplyForSpeechRequest request);

    void onTicketExpired(TicketExpired expired);

    void onRequestSpeechResult(SpeechResult speechResult);

    void onInviteUpgradeRole(UpgradeRoleInvite invite);
}
