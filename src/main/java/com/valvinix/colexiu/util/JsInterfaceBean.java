package com.valvinix.colexiu.util;

/**
 * A message posted by a web page through JsInterfaceUtils: api names the action ("back",
 * "login", "lookVideo"), url goes with "lookVideo".
 */
public class JsInterfaceBean {
    private String api;
    private String url;

    public String getApi() {
        return api;
    }

    public String getUrl() {
        return url;
    }
}
