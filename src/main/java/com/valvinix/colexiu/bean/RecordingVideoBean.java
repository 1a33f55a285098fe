/*
 * A Serializable bundle for one registration's recording: end and start times and song data kept
 * as strings, plus three int values, each with a plain getter and setter. Serializability lets the
 * bundle be passed whole as an Intent or Bundle extra.
 */
package com.valvinix.colexiu.bean;

import java.io.Serializable;

public class RecordingVideoBean implements Serializable {
    private String examEndTime;
    private String examRegistrationId;
    private String recordStartTime;
    /**
     * songJson stays a raw string, and nothing in this class parses or validates its content.
     */
    private String songJson;
    /**
     * recordTime, subTime and singleSongRecordMinutes are ints, so they read as 0 when never set.
     */
    private int recordTime;
    private int subTime;
    private int singleSongRecordMinutes;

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

    public int getSubTime() {
        return subTime;
    }

    public void setSubTime(int subTime) {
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
        this.songJson = songJson;
    }
}
