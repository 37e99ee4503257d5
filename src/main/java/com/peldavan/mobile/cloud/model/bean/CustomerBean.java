/*
 * Title and content are free text taken as received. Nothing here formats or validates the contact
 * value, so any kind of contact shares the content field.
 */
package com.peldavan.mobile.cloud.model.bean;

/**
 * One customer-service contact line, e.g. title "电话" with the number as content.
 */
public class CustomerBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
