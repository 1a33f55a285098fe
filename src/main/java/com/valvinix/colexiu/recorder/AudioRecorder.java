package com.valvinix.colexiu.recorder;

import android.media.MediaRecorder;

import com.valvinix.colexiu.util.LOG;

import java.io.File;

/**
 * One shared MediaRecorder for the microphone check. stopRecord may be called at any time,
 * also when nothing was prepared or started.
 */
public class AudioRecorder {
    private static AudioRecorder mInstance;
    private MediaRecorder mediaRecorder;
    private boolean isRecording;

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance() {
        if (mInstance == null) {
            mInstance = new AudioRecorder();
        }
        return mInstance;
    }

    /**
     * Drops any earlier recorder and prepares a new one that writes to file.
     */
    public synchronized void prepareRecord(int audioSource, int outputFormat, int audioEncoder, File file) {
        stopRecord();
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(audioSource);
            mediaRecorder.setOutputFormat(outputFormat);
            mediaRecorder.setAudioEncoder(audioEncoder);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
        } catch (Exception e) {
            LOG.e("prepareRecord: " + e.getMessage());
            release();
        }
    }

    public synchronized void startRecord() {
        if (mediaRecorder == null || isRecording) {
            return;
        }
        try {
            mediaRecorder.start();
            isRecording = true;
        } catch (Exception e) {
            LOG.e("startRecord: " + e.getMessage());
            release();
        }
    }

    public synchronized void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        if (isRecording) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                // stop throws when too little was recorded; the file is then unusable anyway
                LOG.e("stopRecord: " + e.getMessage());
            }
        }
        release();
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        isRecording = false;
    }
}
