/*
 * Adds to ClassMember a music-mode flag and a speech-application flag. The speech-application flag
 * has a setter but no getter here.
 */
package com.midalix.grading_test_teaching.model;

/**
 * The local member.
 */
public class UserInfo extends ClassMember {
    private boolean musicMode;
    private boolean applySpeeching;

    public boolean isMusicMode() {
        return musicMode;
    }

    public void setMusicMode(boolean musicMode) {
        this.musicMode = musicMode;
    }

    public void setApplySpeeching(boolean applySpeeching) {
        this.applySpeeching = applySpeeching;
    }
}
