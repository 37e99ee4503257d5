/*
 * Wraps the classes of a teacher's course together with a numeric return code and a message; each
 * entry is a TeacherDataClassBean whose marking flag the app sets locally.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import java.util.List;

/**
 * The classes of a teacher's course.
 */
public class TeacherDataClassDataBean {

    /**
     * return_code is an int, so it reads 0 when it is unset.
     */
    private int return_code;
    private String message;
    private List<TeacherDataClassBean> data;

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<TeacherDataClassBean> getData() {
        return data;
    }

    public void setData(List<TeacherDataClassBean> data) {
        this.data = data;
    }
}
