/*
 * Node of the course tree: each chapter owns its sections as CourseSequentialsBean children, and a
 * list of these makes up CourseListBean.DataBean.structure. It is Serializable, so the whole tree
 * can be passed by Java serialization, which requires CourseSequentialsBean to be Serializable as
 * well.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter (章) of the course structure with its sections in children. unit_type "0" is a
 * normal unit and "2" an exam; open_time and end_time are kept as received text.
 */
public class CourseChapterBean implements Serializable {

    private String unit_id;
    private String unit_name;
    /**
     * Compare as text, e.g. "2".equals(getUnit_type()) for an exam; this also treats null as
     * neither type.
     */
    private String unit_type;
    private String open_time;
    private String end_time;
    /**
     * Primitive, so a chapter whose response lacks visible reads false.
     */
    private boolean visible;
    private List<CourseSequentialsBean> children;

    /**
     * Explicit no-argument constructor, so the bean can also be created empty and filled through
     * the setters.
     */
    public CourseChapterBean() {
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

    public void setUnit_type(String unit_type) {
        this.unit_type = unit_type;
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

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<CourseSequentialsBean> getChildren() {
        return children;
    }

    public void setChildren(List<CourseSequentialsBean> children) {
        this.children = children;
    }
}
