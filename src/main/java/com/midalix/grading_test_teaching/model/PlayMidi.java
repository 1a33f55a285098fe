package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * Metronome command received from the room: play or stop, beat pattern 0..4, beats per minute and
 * volume 0..100.
 */
public class PlayMidi implements Serializable {
    private final boolean enable;
    private final int customType;
    private final int rate;
    private final int playVolume;

    public PlayMidi(boolean enable, int customType, int rate, int playVolume) {
        this.enable = enable;
        this.customType = customType;
        this.rate = rate;
        this.playVolume = playVolume;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getCustomType() {
        return customType;
    }

    public int getRate() {
        return rate;
    }

    public int getPlayVolume() {
        return playVolume;
    }
}
