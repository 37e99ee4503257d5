/*
 * Preference keys for stored values such as launch state, OSS credentials, ignored upgrade version
 * and course list state. Some values are upper case and others lower case, so a value must be read
 * back with exactly the same key.
 */
package com.peldavan.mobile.cloud.constants;

public interface PreferenceConstants {

    String KEY_LAST_BOOT = "last_boot";//上次启动
    String KEY_OSS_STS = "oss_sts";       //OSS
    String KEY_OSS_STS_SIGNATURE = "oss_sts_signature";       //OSS上传文件
    String KEY_OSS_TOKEN = "oss_token";       //OSS

    String UPGRADE_IGNORE_VERSION_CODE = "upgrade_ignore_version_code";
    String EXAM_IS_ENTER = "exam_is_enter";//考试是否进入过

    String COURSE_CHAPTER_LIST = "COURSE_CHAPTER_LIST";//课程列表展示
    String COURSE_CLASS_LIST = "course_class_list";//课程班级的列表
    String COURSE_CLASS_ID = "course_class_id";//课程班级的当前ID

    //Hint
    String COURSE_PRE_STUDENT_ISSHOW = "COURSE_PRE_STUDENT_ISSHOW";//即将开课学员端是否显示
    String COURSE_DETAIL_HELP_ISHIDE = "COURSE_DETAIL_HELP_ISHIDE";//课程详情右侧帮助是否显示
}
