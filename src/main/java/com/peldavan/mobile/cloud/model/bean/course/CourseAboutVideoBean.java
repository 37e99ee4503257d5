package com.peldavan.mobile.cloud.model.bean.course;

/**
 * Play address of the course intro video.
 */
public class CourseAboutVideoBean {
}
