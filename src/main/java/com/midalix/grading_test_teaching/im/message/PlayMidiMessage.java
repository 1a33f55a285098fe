/*
 * IM message carrying a metronome command for the room. The sender builds it from the five values,
 * and encode writes them as UTF-8 JSON with Gson. The receiver parses that JSON in the byte[]
 * constructor, copies the fields, and passes the command on through toPlayMidi.
 */
package com.midalix.grading_test_teaching.im.message;

import com.google.gson.Gson;
import com.midalix.grading_test_teaching.model.PlayMidi;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Starts or stops the metronome of the room. JSON body:
 * {"sendUserId":..,"enable":true,"customType":3,"rate":90,"playVolume":50}.
 */
@MessageTag("ST:PlayMidi")
public class PlayMidiMessage extends MessageContent {
    private String sendUserId;
    private boolean enable;
    private int customType;
    private int rate;
    private int playVolume;

    public PlayMidiMessage(String sendUserId, boolean enable, int customType, int rate, int playVolume) {
        this.sendUserId = sendUserId;
        this.enable = enable;
        this.customType = customType;
        this.rate = rate;
        this.playVolume = playVolume;
    }

    public PlayMidiMessage(byte[] data) {
        PlayMidiMessage m = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), PlayMidiMessage.class);
        sendUserId = m.sendUserId;
        enable = m.enable;
        customType = m.customType;
        rate = m.rate;
        playVolume = m.playVolume;
    }

    @Override
    public byte[] encode() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The sender id is dropped. For example, {enable:true, customType:3, rate:90, playVolume:50}
     * gives a PlayMidi that plays pattern 3 at rate 90 and volume 50.
     */
    public PlayMidi toPlayMidi() {
        return new PlayMidi(enable, customType, rate, playVolume);
    }
}
