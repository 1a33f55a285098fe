package com.midalix.grading_test_teaching.model;

/**
 * What a MemberChangedMessage tells about a member.
 */
public enum ClassMemberChangedAction {
    JOIN, LEAVE, KICK, Action_Recorded, Shield_UserId, Not_Finish, Student_Queue
}
