/*
 * Getter-only, so id and name are set only when parsed; both stay null if missing.
 */
package com.peldavan.mobile.cloud.model.bean.course;

/**
 * A course category for course discovery: {id, name}.
 */
public class CourseSourceBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
