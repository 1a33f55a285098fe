/*
 * Route paths in the shared "/daya_stu_tea" group for common screens, plus a few plain key names
 * kept next to them.
 */
package com.calvafen.common_base.util;

public final class ARouterConstace {

    /**
     * ExceptionHandler navigates to this path whenever a request fails with 403.
     */
    public final static String ACTIVITY_USER_DAYA_LOGIN = "/daya_stu_tea/DayaLoginActivity";//登录

    public final static String ACTIVITY_MY_ACCOUNT = "/daya_stu_tea/MyAccountActivity";//切换账户

    public final static String ACTIVITY_USER_DAYA_SETTING = "/daya_stu_tea/SettingActivity";//设置

    public final static String ACTIVITY_MESSAGE = "/daya_stu_tea/MessageActivity";//消息中心
    public final static String FRAGMENT_MESSAGE_DAYA ="/daya_stu_tea/MessageFragment" ;//消息中心
    public final static String ACTIVITY_HTML ="/daya_stu_tea/HtmlActivity" ;//网页
    public final static String ACTIVITY_BACK_HTML ="/daya_stu_tea/HtmlBackActivity" ;//带返回的网页
    public final static String ACTIVITY_SKILL_SELECT = "/daya_stu_tea/SkillSelectActivity";//模块下拉

    public final static String ACTIVITY_MY_INFORMATION = "/daya_stu_tea/MyInformationActivity";//个人信息

    public final static String ACTIVITY_QU_LIBRAY = "/daya_stu_tea/QuLibrayActivity";//曲库

    public final static String ACTIVITY_NETWORK_MONITORIN = "/daya_stu_tea/NetworkMonitoringActivity";//网络检测

    public final static String ACTIVITY_TASK_CONTENT = "/daya_stu_tea/TaskContentActivity";//任务报告内容

    /**
     * These five are key names rather than route paths, so they carry no group prefix.
     */
    public final static String TITLE = "title";
    public final static String IS_HIDE_TITLE = "isHideTitle";
    public final static String URL = "url";
    public final static String PATH = "path";
    public final static String IS_REFRESH = "is_refresh";


}
