package com.peldavan.mobile.cloud.model.bean.course;

/**
 * A course category for course discovery.
 */
public class CourseSourceBean {
}
