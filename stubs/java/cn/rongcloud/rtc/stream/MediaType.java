// Stand-in for the RongCloud RTC SDK (not served by any registry): kind of a stream.
package cn.rongcloud.rtc.stream;

public enum MediaType { AUDIO, VIDEO }
