// Stand-in for the RongCloud RTC SDK (not served by any registry): the statistics of one stream.
package cn.rongcloud.rtc.engine.report;

public class StatusBean {
    /** Lost packets in percent. */
    public float packetLostRate;
}
