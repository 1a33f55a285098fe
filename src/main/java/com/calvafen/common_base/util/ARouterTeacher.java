/*
 * Route path constants for teacher-side screens, all under the "/dayaTeacher" group.
 */
package com.calvafen.common_base.util;

public final class ARouterTeacher {
    //====================  教师端arouter  start   =============================

    public final static String ACTIVITY_SIGN_IN = "/dayaTeacher/SignInActivity";//签到

    public final static String ACTIVITY_CLASS_TAST_LIST = "/dayaTeacher/ClassTastListActivity";//上下课列表

    /**
     * Same field name as in ARouterStudent but a different group path, so the class a caller
     * references decides the target screen.
     */
    public final static String ACTIVITY_ABLOUT = "/dayaTeacher/AbloutActivity";//关于我们

    public final static String ACTIVITY_TEACHER_SIGN_IN = "/dayaTeacher/TeacherSignInActivity";//教师签到积分

    public final static String ACTIVITY_TEACHER_SIGN_BANK = "/dayaTeacher/TeacherSignBankActivity";//积分银行

    public final static String ACTIVITY_EXTRACURRICULAR_TRAINING = "/dayaTeacher/ExtracurricularTrainingActivity";//课外训练统计

    public final static String ACTIVITY_OVER_CURRICULUM = "/dayaTeacher/OverCurriculumActivity";//结课报告
    //====================  教师端arouter  end   =============================
}
