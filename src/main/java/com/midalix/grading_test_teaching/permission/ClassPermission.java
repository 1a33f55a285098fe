package com.midalix.grading_test_teaching.permission;

/**
 * What a role may do in the room.
 */
public enum ClassPermission {
    VIDEO_CHAT, AUDIO_CHAT
}
