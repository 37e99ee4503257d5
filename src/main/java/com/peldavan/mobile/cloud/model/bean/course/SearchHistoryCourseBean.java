/*
 * Carries the display fields of one course in a search result and is the base that FindCourseBean
 * extends with the course id.
 */
package com.peldavan.mobile.cloud.model.bean.course;

/**
 * One course of a search result. course_status is "open" or "close".
 */
public class SearchHistoryCourseBean {

    private String course_name;
    private String source;
    private String thumbnail;
    private String course_status;
    /**
     * enroll_num is a primitive int, so an unset count reads 0 rather than null, e.g. a course
     * with no enrolment number shows 0.
     */
    private int enroll_num;

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCourse_status() {
        return course_status;
    }

    public void setCourse_status(String course_status) {
        this.course_status = course_status;
    }

    public int getEnroll_num() {
        return enroll_num;
    }

    public void setEnroll_num(int enroll_num) {
        this.enroll_num = enroll_num;
    }
}
