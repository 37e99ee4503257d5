/*
 * Carries a course's base data as String fields plus a permission list of strings, set and read
 * through plain accessors with no checks, so unset fields read null. Unlike several beans in this
 * package it does not implement Serializable, and toString prints every field on one line.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import java.util.List;

public class CourseBaseDataBean {

    private String name;
    private String thumbnail;
    /**
     * course_type is a String here, while CourseAboutBean and CourseManagerBean hold it as an int.
     */
    private String course_type;
    private String term_id;
    private String plat_id;
    private String parent_id; // 父课程id

    /**
     * start and end are stored exactly as given; nothing checks their format or that start
     * precedes end.
     */
    private String start;
    private String end;
    private String version_id;
    private String class_id;
    private String video_download; // 不为空，判断视频是否可下载

    /**
     * Returns the stored list itself, not a copy, and null until setPermission runs.
     */
    public List<String> getPermission() {
        return permission;
    }

    public void setPermission(List<String> permission) {
        this.permission = permission;
    }

    private List<String> permission;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getPlat_id() {
        return plat_id;
    }

    public void setPlat_id(String plat_id) {
        this.plat_id = plat_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getVideo_download() {
        return video_download;
    }

    public void setVideo_download(String video_download) {
        this.video_download = video_download;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one concatenates as the text
        // null, so it prints as name='null', the same as a stored "null" string; permission uses
        // List.toString, e.g. permission=[a, b] or permission=null.
        return "CourseBaseDataBean{" +
                "name='" + name + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", course_type='" + course_type + '\'' +
                ", term_id='" + term_id + '\'' +
                ", plat_id='" + plat_id + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", version_id='" + version_id + '\'' +
                ", class_id='" + class_id + '\'' +
                ", video_download='" + video_download + '\'' +
                ", permission=" + permission +
                '}';
    }
}
