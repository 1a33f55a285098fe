// Stand-in for the RongCloud RTC SDK (not served by any registry): capture settings, built with Builder and handed to RongRTCCapture.setRTCConfig.
// The settings are kept in the built config; the stand-in captures nothing and processes no sound.
package cn.rongcloud.rtc;

public class RongRTCConfig {
    public enum AudioScenario { DEFAULT, MUSIC }

    public enum AECMode { AEC_MODE2 }

    public enum NSMode { NS_MODE0 }

    public final int videoWidth, videoHeight;
    public final AECMode echoCancel;
    public final NSMode noiseSuppression;
    public final boolean agcControl, highPassFilter, stereo;

    private RongRTCConfig(Builder b) {
        videoWidth = b.videoWidth;
        videoHeight = b.videoHeight;
        echoCancel = b.echoCancel;
        noiseSuppression = b.noiseSuppression;
        agcControl = b.agcControl;
        highPassFilter = b.highPassFilter;
        stereo = b.stereo;
    }

    public static class Builder {
        private int videoWidth = 640, videoHeight = 480;
        private AECMode echoCancel;
        private NSMode noiseSuppression;
        private boolean agcControl = true, highPassFilter = true, stereo;

        public Builder setVideoResolution(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            return this;
        }

        public Builder setEchoCancel(AECMode mode) {
            echoCancel = mode;
            return this;
        }

        public Builder setNoiseSuppression(NSMode mode) {
            noiseSuppression = mode;
            return this;
        }

        public Builder enableAGCControl(boolean enable) {
            agcControl = enable;
            return this;
        }

        public Builder enableHighPassFilter(boolean enable) {
            highPassFilter = enable;
            return this;
        }

        public Builder enableStereo(boolean enable) {
            stereo = enable;
            return this;
        }

        public RongRTCConfig build() {
            return new RongRTCConfig(this);
        }
    }
}
