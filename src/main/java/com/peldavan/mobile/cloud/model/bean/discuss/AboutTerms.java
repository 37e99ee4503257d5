/*
 * Describes one term of a course and is read-only: there are getters but no setters, so the values
 * come only from whatever fills the fields.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * One term a course runs in: {course_id, term_id, name, start, end, is_current}.
 */
public class AboutTerms {

    private int course_id;
    private int term_id;
    private String name;
    private String start;
    private String end;
    /**
     * The getter keeps the field name is_current after its is prefix, giving isIs_current; the
     * flag is false when unset.
     */
    private boolean is_current;

    public int getCourse_id() {
        return course_id;
    }

    public int getTerm_id() {
        return term_id;
    }

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public boolean isIs_current() {
        return is_current;
    }
}
