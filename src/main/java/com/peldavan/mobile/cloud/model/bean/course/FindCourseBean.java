package com.peldavan.mobile.cloud.model.bean.course;

/**
 * One course search result (shown by SearchCourseAdapter), with its course_id.
 */
public class FindCourseBean extends SearchHistoryCourseBean {

    private String course_id;

    public String getCourse_id() {
        return course_id;
    }
}
