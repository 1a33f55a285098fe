package com.valvinix.colexiu.bean;

import java.io.Serializable;

/**
 * One piece of a recorded exam, parsed from the songJson string. filepath (the local recording)
 * and fileUrl (its uploaded address) are filled in on the device.
 */
public class SonJsonBean implements Serializable {
    private long id;
    /**
     * PRACTICE or PERFORM
     */
    private String type;
    private String songName;
    private String songAuthor;
    private String uploadUrl;
    private String filepath;
    private String fileUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongAuthor() {
        return songAuthor;
    }

    public void setSongAuthor(String songAuthor) {
        this.songAuthor = songAuthor;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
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
