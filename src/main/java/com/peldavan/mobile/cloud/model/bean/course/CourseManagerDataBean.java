/*
 * Paged like HttpResults but standalone: count is the total across pages, so more pages remain
 * while the loaded rows are fewer than count, e.g. 20 loaded of 45.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import java.util.List;

/**
 * One page of the teacher's courses; count is the total.
 */
public class CourseManagerDataBean {

    private int count;
    private List<CourseManagerBean> results;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CourseManagerBean> getResults() {
        return results;
    }

    public void setResults(List<CourseManagerBean> results) {
        this.results = results;
    }
}
