/*
 * Holds the avatar address, name and department of one teacher shown on a course intro page, all
 * as strings that stay null until set.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * One teacher on the course intro page.
 */
public class TeachersBean {

    private String avatar;
    private String name;
    private String department;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
