/*
 * Pairs an id with the name shown on the wheel. Both are set in the constructor and can be changed
 * later through the setters.
 */
package com.peldavan.mobile.cloud.model.bean;

/**
 * One entry of a wheel selector.
 */
public class SelectBean {

    private String id;
    private String name;

    public SelectBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
