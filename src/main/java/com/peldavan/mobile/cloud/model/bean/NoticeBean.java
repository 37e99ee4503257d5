/*
 * id is an int, so it can be stored and compared directly to tell whether a notice was already
 * shown; content is the text to display.
 */
package com.peldavan.mobile.cloud.model.bean;

/**
 * Platform-wide notice, shown once per id.
 */
public class NoticeBean {

    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
