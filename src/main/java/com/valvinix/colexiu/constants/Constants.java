/*
 * Shared string keys and a few mutable static settings used across the app. The token keys are the
 * names under which InterceptorUtil reads stored credentials through SharedPreferenceUtil, so
 * changing a value here changes which stored entry is found.
 */
package com.valvinix.colexiu.constants;

public class Constants {

    public static int RefreshTime = 1000;
    public static final String IS_PAGE = "isPage";
    public static final String PAGE = "page";
    public static final String PAGE_SIZE = "pageSize";
    public static final String IS_ALL = "isAll";
    public static final String PARAMS = "params";
    public static String CHANNEL = "";

    /**
     * 登录
     */
    public static final String CLIENT = "student";
    /**
     * Read by the header interceptor with an empty default; when the stored value is empty, no
     * Authorization header is added.
     */
    public static final String ACCESS_TOKEN = "accessToken";
    /**
     * Its stored value is placed before the token, separated by a space, to form the Authorization
     * header value.
     */
    public static final String TOKEN_TYPE = "token_type";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String USERNAME = "username";
    public static final String PHONE = "phone";

    /**
     * 头像
     */
    public static final String GENDER = "gender";
    public static final String AVATAR = "avatar";
    public static final String BIRTHDATE = "birthdate";
    public static final String NATION = "nation";
    public static final String IMTOKEN = "imToken";
    public static final String USERID = "userId";
    public static final String CERTIFICATE_PHOTO = "certificatePhoto";


    /**
     * home_page_fragment
     */
    public static final String PROGRAMA_ID = "programaId";
    public static final String HOME_CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";

    /**
     * 录像
     */
    public static final String RECORDING_VIDEO_PATH = "RecordingVideoPath";
    public static final String RECORDING_VIDEO_URL = "RecordingVideoUrl";

    /**
     * 认证信息
     */
    public static final String ID_CARD_NUM = "idCardNum";
}
