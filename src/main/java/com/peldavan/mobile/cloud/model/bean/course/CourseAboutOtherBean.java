package com.peldavan.mobile.cloud.model.bean.course;

/**
 * Extra blocks of the course about page.
 */
public class CourseAboutOtherBean {
}
