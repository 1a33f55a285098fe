package com.valvinix.colexiu.bean;

/**
 * Where the server stored an uploaded file.
 */
public class FileUploadBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
