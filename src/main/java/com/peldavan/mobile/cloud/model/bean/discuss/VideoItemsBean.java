/*
 * Names where a new question sits in a course: a unit, a chapter and a video, each given as a
 * separate id and display name, all strings.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * The chapter, section and video that a new question is attached to.
 */
public class VideoItemsBean {

    /**
     * Each level keeps its id and its name in separate fields; nothing here checks that an id and
     * its name belong together.
     */
    private String id_unit;
    private String name_unit;
    private String id_chapter;
    private String name_chapter;
    private String id_video;
    private String name_video;

    /**
     * Leaves every field null; callers fill each id and name pair through the setters.
     */
    public VideoItemsBean() {
    }

    public String getId_unit() {
        return id_unit;
    }

    public void setId_unit(String id_unit) {
        this.id_unit = id_unit;
    }

    public String getName_unit() {
        return name_unit;
    }

    public void setName_unit(String name_unit) {
        this.name_unit = name_unit;
    }

    public String getId_chapter() {
        return id_chapter;
    }

    public void setId_chapter(String id_chapter) {
        this.id_chapter = id_chapter;
    }

    public String getName_chapter() {
        return name_chapter;
    }

    public void setName_chapter(String name_chapter) {
        this.name_chapter = name_chapter;
    }

    public String getId_video() {
        return id_video;
    }

    public void setId_video(String id_video) {
        this.id_video = id_video;
    }

    public String getName_video() {
        return name_video;
    }

    public void setName_video(String name_video) {
        this.name_video = name_video;
    }
}
