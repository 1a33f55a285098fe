/*
 * Route paths for screens in the "/dayaStudent" group; its About field shares its name with the
 * one in ARouterTeacher but points to a different path.
 */
package com.calvafen.common_base.util;

public final class ARouterStudent {

    //====================  学生端arouter  start   =============================

    public final static String ACTIVITY_ABLOUT = "/dayaStudent/AbloutActivity";//关于我们

    public final static String ACTIVITY_RECORDING_LIST = "/dayaStudent/RecordingListActivity";//录播列表

    //====================  学生端arouter  end   =============================

}
