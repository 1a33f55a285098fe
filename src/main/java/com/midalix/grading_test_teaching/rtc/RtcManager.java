/*
 * A single eager instance owns the joined RTC room and the local capture settings. joinRoom stores
 * the room on success and quitRoom clears it, so other classes use getRTCRoom to tell whether they
 * are in a room. Audio scenario, resolution, mute, camera switching and speaker output all go
 * through the RongRTCCapture singleton.
 */
package com.midalix.grading_test_teaching.rtc;

import android.content.Context;

import com.midalix.grading_test_teaching.common.ResultCallback;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;

/**
 * Owns the RTC engine: the joined room, the capture settings and the local devices.
 */
public class RtcManager {
    private static final RtcManager INSTANCE = new RtcManager();
    /** Capture sizes by resolution level 0..3. */
    private static final int[][] RESOLUTIONS = {{320, 240}, {640, 360}, {640, 480}, {1280, 720}};
    /**
     * Written only in the SDK's UI callbacks of joinRoom and quitRoom.
     */
    private RongRTCRoom rtcRoom;

    public static RtcManager getInstance() {
        return INSTANCE;
    }

    /** Null until a room is joined, and again after it is quit. */
    public RongRTCRoom getRTCRoom() {
        return rtcRoom;
    }

    /** 0 is the music preset of echo cancellation and noise suppression, the only one used. */
    public int getNsLevel() {
        return 0;
    }

    /**
     * MUSIC when music mode is on, DEFAULT otherwise; then the audio settings are applied in one
     * config that keeps the current capture size.
     */
    public void setAudioScenario(boolean musicMode) {
        RongRTCCapture.getInstance().changeAudioScenario(musicMode ? RongRTCConfig.AudioScenario.MUSIC : RongRTCConfig.AudioScenario.DEFAULT, () -> {
            RongRTCConfig current = RongRTCCapture.getInstance().getRTCConfig();
            // Rebuilds the config from the current width and height, so changing the audio
            // scenario does not reset the capture size.
            RongRTCConfig.Builder builder = new RongRTCConfig.Builder().setVideoResolution(current.videoWidth, current.videoHeight);
            // getNsLevel always returns 0, so the echo-cancellation and noise settings are applied
            // on every call.
            if (getNsLevel() == 0) {
                builder.setEchoCancel(RongRTCConfig.AECMode.AEC_MODE2).setNoiseSuppression(RongRTCConfig.NSMode.NS_MODE0).enableAGCControl(false).enableHighPassFilter(false);
            }
            // Stereo is enabled in both scenarios.
            RongRTCCapture.getInstance().setRTCConfig(builder.enableStereo(true).build());
        });
    }

    public void setVideoResolution(int level, Context context) {
        // The level is clamped to 0..3. Example: level 7 becomes min(7, 3) = 3, giving 1280x720,
        // and level -2 becomes 0, giving 320x240. The context is not used.
        int[] size = RESOLUTIONS[Math.max(0, Math.min(level, RESOLUTIONS.length - 1))];
        RongRTCCapture.getInstance().setRTCConfig(new RongRTCConfig.Builder().setVideoResolution(size[0], size[1]).build());
    }

    public void joinRoom(String roomId, final ResultCallback<RongRTCRoom> callback) {
        RongRTCEngine.getInstance().joinRoom(roomId, new JoinRoomUICallBack() {
            @Override
            public void onUiSuccess(RongRTCRoom room) {
                // The room is stored before the callback runs, so code reacting to success already
                // sees getRTCRoom return it.
                rtcRoom = room;
                callback.onSuccess(room);
            }

            @Override
            public void onUiFailed(RTCErrorCode errorCode) {
                callback.onFail(errorCode.getValue());
            }
        });
    }

    public void quitRoom(String roomId, final ResultCallback<String> callback) {
        RongRTCEngine.getInstance().quitRoom(roomId, new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
                // Cleared before the callback runs, and the camera is stopped, so later RTC calls
                // in ClassRepository fail with NotInRoom.
                rtcRoom = null;
                RongRTCCapture.getInstance().stopCameraCapture();
                callback.onSuccess(roomId);
            }

            @Override
            public void onUiFailed(RTCErrorCode errorCode) {
                callback.onFail(errorCode.getValue());
            }
        });
    }

    public void setLocalMicEnable(boolean enable) {
        // The flag is inverted: enable true unmutes.
        RongRTCCapture.getInstance().muteMicrophone(!enable);
    }

    public void setLocalVideoEnable(boolean enable) {
        RongRTCCapture.getInstance().muteLocalVideo(!enable);
    }

    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        RongRTCCapture.getInstance().switchCamera(handler);
    }

    public void setEnableSpeakerphone(boolean enable) {
        RongRTCCapture.getInstance().setEnableSpeakerphone(enable);
    }
}
