// Stand-in for the RongCloud RTC SDK (not served by any registry): capture settings, built with Builder and handed to RongRTCCapture.setRTCConfig.
// Only the capture width is kept (it is what a test reads); the stand-in captures nothing, so the other settings are dropped.
package cn.rongcloud.rtc;

public class RongRTCConfig {
    public enum AudioScenario { DEFAULT, MUSIC }

    public enum AECMode { AEC_MODE2 }

    public enum NSMode { NS_MODE0 }

    public final int videoWidth;

    private RongRTCConfig(Builder b) {
        videoWidth = b.videoWidth;
    }

    public static class Builder {
        private int videoWidth = 640;

        public Builder setVideoResolution(int width, int height) {
            videoWidth = width;
            return this;
        }

        public Builder setEchoCancel(AECMode mode) {
            return this;
        }

        public Builder setNoiseSuppression(NSMode mode) {
            return this;
        }

        public Builder enableAGCControl(boolean enable) {
            return this;
        }

        public Builder enableHighPassFilter(boolean enable) {
            return this;
        }

        public Builder enableStereo(boolean enable) {
            return this;
        }

        public RongRTCConfig build() {
            return new RongRTCConfig(this);
        }
    }
}
