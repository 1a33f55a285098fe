package com.midalix.grading_test_teaching.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Puts the system audio back to its normal state when the live room closes.
 */
public class RTCAudioManager {

    public static void setDefaultAudioMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
