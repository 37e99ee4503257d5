/*
 * Mutable row of four strings: name, count, score and total. ScoreBean's forum part uses one row
 * for common and one for essence, and count stays text, so "3" is parsed before any arithmetic.
 */
package com.peldavan.mobile.cloud.model.bean.score;

/**
 * One row of the discussion score list.
 */
public class ScoreTalkBean {

    private String name;
    private String count;
    private String score;
    private String total;

    /**
     * The explicit no-argument constructor keeps default construction available to reflective
     * mappers.
     */
    public ScoreTalkBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
