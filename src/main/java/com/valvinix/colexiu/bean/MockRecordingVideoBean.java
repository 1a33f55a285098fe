/*
 * Holds one mock exam recording session: the chosen subject and level, the pieces to record, and
 * its time limits. It is Serializable so the activity can pass it as an Intent extra, and it
 * round-trips through Gson as JSON for the SharedPreferences cache, so renaming a field changes
 * its JSON key and a cached entry written under the old key no longer fills it.
 */
package com.valvinix.colexiu.bean;

import com.valvinix.colexiu.util.LOG;

import java.io.Serializable;

public class MockRecordingVideoBean implements Serializable {
    private int singleSongRecordMinutes; //每个单曲需录制视频的分钟数
    private String recordStartTime; //录制视频开始时间
    /**
     * JSON array text of the pieces, built in the activity as objects with id, type, songName,
     * songAuthor and uploadUrl.
     */
    private String songJson; //待录单曲列表
    private String subject; //专业
    private String level; //级别
    private String examEndTime; //考试结束时间
    /**
     * Epoch milliseconds at which the session window closes; examEndTime holds the same moment as
     * formatted text, and this numeric copy is what the activity compares with the current time.
     */
    private long endTime; //结束时间long

    private String examRegistrationId; //用户id，模拟考试
    private int recordTime; //录制时长
    /**
     * Seconds left in the window, refreshed from endTime each time the activity reuses a cached
     * session.
     */
    private long subTime; //录制时长 公用录制界面

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExamEndTime() {
        return examEndTime;
    }

    public void setExamEndTime(String examEndTime) {
        this.examEndTime = examEndTime;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public long getSubTime() {
        return subTime;
    }

    public void setSubTime(long subTime) {
        this.subTime = subTime;
    }

    public int getSingleSongRecordMinutes() {
        return singleSongRecordMinutes;
    }

    public void setSingleSongRecordMinutes(int singleSongRecordMinutes) {
        this.singleSongRecordMinutes = singleSongRecordMinutes;
    }

    public String getExamRegistrationId() {
        return examRegistrationId;
    }

    public void setExamRegistrationId(String examRegistrationId) {
        this.examRegistrationId = examRegistrationId;
    }

    public String getRecordStartTime() {
        return recordStartTime;
    }

    public void setRecordStartTime(String recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public String getSongJson() {
        return songJson;
    }

    public void setSongJson(String songJson) {
        // Logs the JSON each time it is set through this setter; Gson fills fields directly when
        // reading the cache and so bypasses this log.
        LOG.e(songJson);
        this.songJson = songJson;
    }
}
