/*
 * Stand-in for the maker's unserved "mediaplayer" module (com.peldavan.mediaplayer.bean).
 * CourseSequentialsBean: one section (节) of the course structure, inside CourseChapterBean.children,
 * with its leaf items (video, file, homework …). Gson-mapped from
 * {unit_id, unit_name, unit_type, visible, open_time, end_time, now, publish_time, paper_id,
 *  current_submit, max_submits, has_subjective, grade, items:[{item_id, type, name}]}.
 * Serializable, because chapter lists travel in Intents.
 */
package com.peldavan.mediaplayer.bean;

import java.io.Serializable;
import java.util.List;

public class CourseSequentialsBean implements Serializable {

    private String unit_id;
    private String unit_name;
    /** "0" a video/normal unit; other values are homework or exam units */
    private String unit_type;
    private boolean visible;
    private String open_time;
    private String end_time;
    /** server time of the response */
    private String now;
    /** when homework grades are published; empty when not set */
    private String publish_time;
    private String paper_id;
    private int current_submit;
    private int max_submits;
    private boolean has_subjective;
    private double grade;
    private List<ItemsBeanX> items;

    public CourseSequentialsBean() {
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getUnit_type() {
        return unit_type;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getNow() {
        return now;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public int getCurrent_submit() {
        return current_submit;
    }

    public int getMax_submits() {
        return max_submits;
    }

    public boolean isHas_subjective() {
        return has_subjective;
    }

    public double getGrade() {
        return grade;
    }

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanX> items) {
        this.items = items;
    }

    /** One leaf item of a section. */
    public static class ItemsBeanX implements Serializable {

        private String item_id;
        /** "0" video, "4" link, "7" other kept type, … */
        private String type;
        private String name;

        public String getItem_id() {
            return item_id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
