package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * One term of a course.
 */
public class AboutTerms {
}
