/*
 * Holds one course as listed for management: numeric id and type, term name, visibility and
 * video-download flags, code, name and thumbnail, a nested Class_infoEntity with four counts, and
 * the info and status values shown in the sample above. All of it moves through plain setters and
 * getters; primitives read 0 or false and references null when never set. Neither this class nor
 * its nested type implements Serializable.
 */
package com.peldavan.mobile.cloud.model.bean.course;

public class CourseManagerBean {

    /**
     * course_id : 18
     * course_type : 2
     * term_name : 2016秋
     * visible : true
     * video_download : true
     * course_code : Shenzhenu+08091091+2016_T1
     * course_name : 软件技术基础
     * class_info : {"question_count":1,"student_count":85,"class_count":1,"homework_count":2}
     * info : 0
     * status : ok
     */

    private int course_id;
    /**
     * thumbnail is absent from the sample above; like every reference field it stays null until
     * setThumbnail is called.
     */
    private String thumbnail;
    private int course_type;
    private String term_name;
    /**
     * CourseSettingBean holds the same two flags; nothing connects the two beans, so a change in
     * one must be copied into the other by the caller.
     */
    private boolean visible;
    private boolean video_download;
    private String course_code;
    private String course_name;
    /**
     * Null until setClass_info runs, so a chain like getClass_info().getStudent_count() throws
     * NullPointerException when it was never set.
     */
    private Class_infoEntity class_info;
    /**
     * info is an int while status is text; nothing here ties their values together.
     */
    private int info;
    private String status;

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public void setTerm_name(String term_name) {
        this.term_name = term_name;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVideo_download(boolean video_download) {
        this.video_download = video_download;
    }

    public void setCourse_code(String course_code) {
        this.course_code = course_code;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setClass_info(Class_infoEntity class_info) {
        this.class_info = class_info;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getCourse_type() {
        return course_type;
    }

    public String getTerm_name() {
        return term_name;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isVideo_download() {
        return video_download;
    }

    public String getCourse_code() {
        return course_code;
    }

    public String getCourse_name() {
        return course_name;
    }

    public Class_infoEntity getClass_info() {
        return class_info;
    }

    public int getInfo() {
        return info;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing bean, as in manager.new
     * Class_infoEntity(); its four counts are ints that read 0 when unset.
     */
    public class Class_infoEntity {
        /**
         * question_count : 1
         * student_count : 85
         * class_count : 1
         * homework_count : 2
         */

        private int question_count;
        private int student_count;
        private int class_count;
        private int homework_count;

        public void setQuestion_count(int question_count) {
            this.question_count = question_count;
        }

        public void setStudent_count(int student_count) {
            this.student_count = student_count;
        }

        public void setClass_count(int class_count) {
            this.class_count = class_count;
        }

        public void setHomework_count(int homework_count) {
            this.homework_count = homework_count;
        }

        public int getQuestion_count() {
            return question_count;
        }

        public int getStudent_count() {
            return student_count;
        }

        public int getClass_count() {
            return class_count;
        }

        public int getHomework_count() {
            return homework_count;
        }
    }
}
