package com.midalix.grading_test_teaching.model;

import java.io.Serializable;

/**
 * Metronome settings sent to the room: beats per minute, beat pattern 0..4 (1/4, 2/4, 3/4, 4/4,
 * 6/8) and volume 0..100.
 */
public class MetronomeInfo implements Serializable {
    private int rate;
    private int customType;
    private int volume;

    public MetronomeInfo(int rate, int customType, int volume) {
        this.rate = rate;
        this.customType = customType;
        this.volume = volume;
    }

    public int getRate() {
        return rate;
    }

    public int getCustomType() {
        return customType;
    }

    public int getVolume() {
        return volume;
    }
}
