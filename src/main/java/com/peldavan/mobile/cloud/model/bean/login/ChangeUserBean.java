/*
 * Serializable, mutable pair of an int value and a display name, so a whole instance can travel
 * through Java serialization and be read back intact.
 */
package com.peldavan.mobile.cloud.model.bean.login;

import java.io.Serializable;

/**
 * One identity of the user, e.g. value 2 with name "老师".
 */
public class ChangeUserBean implements Serializable {

    private int value;
    private String name;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
