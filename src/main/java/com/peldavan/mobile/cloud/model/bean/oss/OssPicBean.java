/*
 * Pairs an int index with a picture URL. The only constructor takes both, so every instance starts
 * with a position and a URL, and the setters can replace either one afterwards.
 */
package com.peldavan.mobile.cloud.model.bean.oss;

/**
 * An uploaded picture with its position in the text.
 */
public class OssPicBean {

    private int index;
    private String url;

    public OssPicBean(int index, String url) {
        this.index = index;
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
