// Stand-in for the RongCloud RTC SDK (not served by any registry): one connection statistics report, keyed by stream.
package cn.rongcloud.rtc.engine.report;

import java.util.HashMap;

public class StatusReport {
    public HashMap<String, StatusBean> statusVideoSends = new HashMap<>();
}
