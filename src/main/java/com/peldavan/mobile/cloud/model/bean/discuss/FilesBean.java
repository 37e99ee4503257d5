/*
 * Names one attachment of a notice by its address and display name; it is Serializable so that
 * DiscussDetailBean, which lists it, can be serialized whole.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

import java.io.Serializable;

/**
 * One attachment of a notice.
 */
public class FilesBean implements Serializable {

    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * name has a getter only, so it cannot be set through this class.
     */
    public String getName() {
        return name;
    }
}
