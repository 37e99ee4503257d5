package com.peldavan.mobile.cloud.model.bean.course;

/**
 * Response of registering in a class.
 */
public class CourseAboutAddCourseBean {
}
