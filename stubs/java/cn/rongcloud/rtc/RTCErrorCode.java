// Stand-in for the RongCloud RTC SDK (not served by any registry): failure codes (the stand-in's own numbering).
package cn.rongcloud.rtc;

public enum RTCErrorCode {
    RongRTCCodeIMError(50001), RongRTCCodeNotInRoom(50002), RongRTCCodeParameterError(50003), RongRTCCodeResourceNotExist(50004);
    private final int value;

    RTCErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
