// Stand-in for the RongCloud RTC SDK (not served by any registry): audio levels and connection statistics of the room.
package cn.rongcloud.rtc.events;

import cn.rongcloud.rtc.engine.report.StatusReport;

import java.util.HashMap;

public interface RongRTCStatusReportListener {
    void onAudioInputLevel(String level);

    void onAudioReceivedLevel(HashMap<String, String> levels);

    void onConnectionStats(StatusReport statusReport);
}
