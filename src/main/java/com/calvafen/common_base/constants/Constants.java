/*
 * Shared string keys and a few app-wide values used for request parameters, stored preferences,
 * profile fields and route extras. Most are final literals. RefreshTime and CHANNEL are mutable
 * statics. CLIENT is worked out once from the running package name when the class is first
 * initialized, so the application instance must be available by then.
 */
package com.calvafen.common_base.constants;

import com.valvinix.colexiu.base.BaseApplication;

public class Constants {

    public static final String FLASH = "home_flash";

    //请求参数内容 key
    public static final String PARAMS = "params";
    public static final String PAGE_SIZE = "pageSize";
    public static final String PAGE = "page";
    public static final String IS_PAGE = "isPage";//分页查询
    public static final String IS_ALL = "isAll";
    public static final String USERID = "userId";


    public static final String COURSE_AFTER_BUFFER_TIME = "course_after_buffer_time";//课堂结束后的缓冲时间
    public static final String COURSE_END_TIME = "course_end_time";

    public static final String SUBJECT_STR = "SubjectStr";

    public static final String SUBJECTID = "subjectId";
    public static final String TENANT_ID = "tenant_id";
    public static final String WHITE_BOARD_ORIENTATION = "white_board_orientation";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String TOKEN_TYPE = "token_type";
    public static final String IS_REFRESH_IM_USER_INFO = "isRefreshImUserInfo";
    /**
     * Not final, so any code can change it at run time, and every later reader sees the new value.
     */
    public static int RefreshTime = 1000;//刷新时间

    //个人信息请求
    public static final String AVATAR = "avatar";//头像
    public static final String USERNAME = "username";//姓名
    public static final String GENDER = "gender";//性别
    public static final String BIRTHDATE = "birthdate";//出生日期
    public static final String INTRODUCTION = "introduction";//个人简介
    public static final String PHONE = "phone";//电话
    public static final String EMAIL = "email";//邮箱

    public static final String MUSICGROUPSNAME = "musicgroupsname";//音乐组名称
    public static final String TECHNICAL_TITLES = "technicalTitles";//职称

    public static final String PROGRAMA_ID = "programaId";

    public static final String TITLE = "title";
    /**
     * Read once at class initialization: "student" when the package name equals the one given,
     * otherwise "teacher". The token refresh request sends this value, and loadCircleImage
     * branches on it.
     */
    public static final String CLIENT = BaseApplication.getApplication().getPackageName().equals("com.midalix.studaya_android") ? "student" : "teacher";

    public static final String IMTOKEN = "imToken";

    public static final String URL = "url";
    /**
     * Starts empty and is not final, so it holds nothing until some code assigns it.
     */
    public static String CHANNEL = "";

    public static final String VIDEO_FILE_PATH = "/guanyuemiTaskVideo";//视频文件夹名字
    public static final String RECORDING_FILE_PATH = "/guanyuemiTaskRecorder";//录音文件夹名字

}
