/*
 * Holds route paths for the login and HTML activities, plus the extra key names title, path and
 * url.
 */
package com.valvinix.colexiu.util;

public final class ARouterConstace {
    public static final String ACTIVITY_USER_LOGIN = "/colexiu/LoginActivity";
    public static final String ACTIVITY_HTML = "/colexiu/HtmlActivity";
    public static final String TITLE = "title";
    public static final String PATH = "path";
    public static final String URL = "url";
}
