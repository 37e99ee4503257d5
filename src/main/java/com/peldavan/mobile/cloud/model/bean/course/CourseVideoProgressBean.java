/*
 * rate times 100 gives a percentage, e.g. 0.35 gives 35. last_point / video_length gives the
 * resume position as a fraction, e.g. 42 of 120 seconds is 0.35, and needs video_length above 0.
 */
package com.peldavan.mobile.cloud.model.bean.course;

/**
 * Watched progress of one video. id is the item id, last_point and video_length are seconds and
 * rate is the watched fraction from 0 to 1.
 */
public class CourseVideoProgressBean {

    private String id;
    private double last_point;
    private float rate;
    private double video_length;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLast_point() {
        return last_point;
    }

    public void setLast_point(double last_point) {
        this.last_point = last_point;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public double getVideo_length() {
        return video_length;
    }

    public void setVideo_length(double video_length) {
        this.video_length = video_length;
    }
}
