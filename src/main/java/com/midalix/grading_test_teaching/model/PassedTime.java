package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * The exam time left as "HH:mm:ss", and whether it blinks (five minutes or less).
 */
public class PassedTime implements Serializable {
    private String passedTime;
    private boolean twinkle;

    public String getPassedTime() {
        return passedTime;
    }

    public void setPassedTime(String passedTime) {
        this.passedTime = passedTime;
    }

    public boolean isTwinkle() {
        return twinkle;
    }

    public void setTwinkle(boolean twinkle) {
        this.twinkle = twinkle;
    }
}
