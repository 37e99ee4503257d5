/*
 * Getter-only and Serializable: the fields are filled only when parsed. The teachers list can be
 * serialized only if TeachersBean is Serializable too.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mobile.cloud.model.bean.discuss.TeachersBean;

import java.io.Serializable;
import java.util.List;

/**
 * Course description block of the about page: {name, intro, thumbnail, teachers:[{name,
 * department, avatar}]}.
 */
public class CourseInfoBean implements Serializable {

    private String name;
    private String intro;
    private String thumbnail;
    private List<TeachersBean> teachers;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<TeachersBean> getTeachers() {
        return teachers;
    }
}
