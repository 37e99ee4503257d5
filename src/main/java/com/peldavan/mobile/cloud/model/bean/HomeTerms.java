/*
 * The getter isIs_current keeps the JSON name is_current. term_id is text, so terms are matched by
 * string equality.
 */
package com.peldavan.mobile.cloud.model.bean;

/**
 * One term (学期) of the platform.
 */
public class HomeTerms {

    /**
     * Kept as text; compare ids with equals, not ==.
     */
    private String term_id;
    private String name;
    private boolean is_current;

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIs_current() {
        return is_current;
    }

    public void setIs_current(boolean is_current) {
        this.is_current = is_current;
    }
}
