package com.peldavan.mobile.cloud.model.bean.course;

import java.io.Serializable;

/**
 * One class of a course. marking is a local selection flag, not part of the response.
 */
public class TeacherDataClassBean implements Serializable {

    private int id;
    private String name;
    private boolean marking;

    public TeacherDataClassBean() {
    }

    public TeacherDataClassBean(String name, boolean marking) {
        this.name = name;
        this.marking = marking;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMarking() {
        return marking;
    }

    public void setMarking(boolean marking) {
        this.marking = marking;
    }
}
