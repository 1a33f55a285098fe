// Stand-in for the RongCloud RTC SDK (not served by any registry): the audio mixer. The stand-in mixes nothing in, so stop() has nothing to end.
package cn.rongcloud.rtc;

public class RongRTCAudioMixer {
    private static final RongRTCAudioMixer INSTANCE = new RongRTCAudioMixer();

    public static RongRTCAudioMixer getInstance() {
        return INSTANCE;
    }

    public void stop() {
    }
}
