// Stand-in for the RongCloud RTC SDK (not served by any registry): capture settings, built with Builder and handed to RongRTCCapture.setRTCConfig.
package cn.rongcloud.rtc;

public class RongRTCConfig {
    public enum AudioScenario { DEFAULT, MUSIC }

    public enum AECMode { AEC_MODE2 }

    public enum NSMode { NS_MODE0 }

    public final int videoWidth;
    public final int videoHeight;
    public final AECMode aecMode;
    public final NSMode nsMode;
    public final boolean agcControl, highPassFilter, stereo;

    private RongRTCConfig(Builder b) {
        videoWidth = b.videoWidth;
        videoHeight = b.videoHeight;
        aecMode = b.aecMode;
        nsMode = b.nsMode;
        agcControl = b.agcControl;
        highPassFilter = b.highPassFilter;
        stereo = b.stereo;
    }

    public static class Builder {
        private int videoWidth = 640, videoHeight = 480;
        private AECMode aecMode;
        private NSMode nsMode;
        private boolean agcControl = true, highPassFilter = true, stereo;

        public Builder setVideoResolution(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            return this;
        }

        public Builder setEchoCancel(AECMode mode) {
            aecMode = mode;
            return this;
        }

        public Builder setNoiseSuppression(NSMode mode) {
            nsMode = mode;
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
