// Stand-in for the RongCloud RTC SDK (not served by any registry): local capture state (camera, microphone)
// held in memory; no device is opened, no frame is drawn and no sound is routed.
package cn.rongcloud.rtc.stream.local;

import cn.rongcloud.rtc.RongRTCConfig;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;

public class RongRTCCapture {
    private static final RongRTCCapture INSTANCE = new RongRTCCapture();
    private RongRTCConfig config = new RongRTCConfig.Builder().build();
    private boolean capturing, frontCamera = true, microphoneMuted, localVideoMuted;

    public static RongRTCCapture getInstance() {
        return INSTANCE;
    }

    public void setRTCConfig(RongRTCConfig config) {
        this.config = config;
    }

    public RongRTCConfig getRTCConfig() {
        return config;
    }

    public void setRongRTCVideoView(RongRTCVideoView view) {
    }

    public void startCameraCapture() {
        capturing = true;
    }

    public void stopCameraCapture() {
        capturing = false;
    }

    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        if (!capturing) {
            if (handler != null) handler.onCameraSwitchError("camera is not capturing");
            return;
        }
        frontCamera = !frontCamera;
        if (handler != null) handler.onCameraSwitchDone(frontCamera);
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void muteMicrophone(boolean mute) {
        microphoneMuted = mute;
    }

    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public void setEnableSpeakerphone(boolean enable) {
    }

    /** onChanged runs once the new scenario is in force. */
    public void changeAudioScenario(RongRTCConfig.AudioScenario scenario, Runnable onChanged) {
        if (onChanged != null) onChanged.run();
    }
}
