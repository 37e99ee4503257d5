/*
 * Carries one download record as DBManager reads and writes it: the course and item ids and names,
 * a play address, the saved file and a state code. It implements Serializable, and every field is
 * a String or an int, so a record can be written with Java serialization.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import java.io.Serializable;

/**
 * One downloaded video record (a row of the download table, see DBManager).
 */
public class DownloadBean implements Serializable {

    /**
     * These are the codes stored in the status column; 0 is also that column's default, so a row
     * with no explicit status reads back as waiting.
     */
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;

    private String course_id;
    private String course_name;
    private String item_id;
    /**
     * name is stored in the item_name column, not in a column called name.
     */
    private String name;
    private String url;
    private String path;
    private int status;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The downloaded file; empty until the download is done. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** STATUS_WAITING, STATUS_DOWNLOADING, STATUS_DONE or STATUS_FAILED. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
