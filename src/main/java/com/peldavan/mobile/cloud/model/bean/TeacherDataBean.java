/*
 * Holds a label and an int count, set together by the constructor. value is a primitive and cannot
 * be null, so an unset count is 0.
 */
package com.peldavan.mobile.cloud.model.bean;

/**
 * One cell of the teacher's course statistics, a label with its number.
 */
public class TeacherDataBean {

    private String name;
    private int value;

    public TeacherDataBean(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
