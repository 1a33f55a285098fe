package com.valvinix.colexiu.bean;

import java.io.Serializable;

/**
 * One piece of a recorded exam, parsed from the songJson string. filepath (the local recording)
 * and fileUrl (its uploaded address) are filled in on the device.
 */
public class SonJsonBean implements Serializable {
    /**
     * PRACTICE or PERFORM
     */
    private String type;
    private String songName;
    private String filepath;
    private String fileUrl;

    public String getType() {
        return type;
    }

    public String getSongName() {
        return songName;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
