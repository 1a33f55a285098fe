/*
 * Switches the device into voice-call audio for a room and restores it afterwards. init records
 * the current audio mode and speakerphone state, takes transient audio focus on the voice-call
 * stream and enters communication mode. onToggleSpeaker mutes or unmutes that stream, and close
 * undoes all of this. The listener runs after init and after each toggle, but not after close.
 */
package com.midalix.grading_test_teaching.audioManager;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio routing for the call: takes the voice-call mode and audio focus while the room is open,
 * mutes or unmutes the played sound, and gives the old settings back on close.
 */
public class AppRTCAudioManager {
    private final AudioManager audioManager;
    private final Runnable onStateChangeListener;
    private boolean initialized = false;
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn = false;
    private boolean muted = false;

    private AppRTCAudioManager(Context context, Runnable onStateChangeListener) {
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.onStateChangeListener = onStateChangeListener;
    }

    public static AppRTCAudioManager create(Context context, Runnable onStateChangeListener) {
        return new AppRTCAudioManager(context, onStateChangeListener);
    }

    public void init() {
        // A second init before close returns here, so the saved mode is not overwritten by
        // MODE_IN_COMMUNICATION.
        if (initialized) {
            return;
        }
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        initialized = true;
        onAudioStateChanged();
    }

    /**
     * @param mute true silences the room's sound, false brings it back
     */
    public void onToggleSpeaker(boolean mute) {
        muted = mute;
        audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        onAudioStateChanged();
    }

    public void close() {
        if (!initialized) {
            return;
        }
        // Unmutes only if the last toggle muted, so the stream is not left silent after the room.
        if (muted) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_UNMUTE, 0);
        }
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        // The guard at the top means this runs only after init, so the mode restored is the one
        // init recorded, not MODE_INVALID.
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(null);
        initialized = false;
    }

    private void onAudioStateChanged() {
        if (onStateChangeListener != null) {
            onStateChangeListener.run();
        }
    }
}
