/*
 * Describes one user in a notice read report: avatar, nickname, real name, number, user id, course
 * id, group class id and an update time. Ids are ints that default to zero when absent, and text
 * fields stay null. The class has no logic; it is filled through its setters and read through its
 * getters, and the getters and setters are not grouped in pairs.
 */
package com.peldavan.mobile.cloud.model.bean;

public class NoticeReadDetailListBean {

    private String avatar_url;
    private int course_id;
    /**
     * A String, so any leading zeros or letters are kept as sent.
     */
    private String number;
    /**
     * The update time is kept as raw text and never parsed.
     */
    private String update_time;
    private int user_id;
    private String nickname;
    private String real_name;
    private int group_class_id;


    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setGroup_class_id(int group_class_id) {
        this.group_class_id = group_class_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getNumber() {
        return number;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReal_name() {
        return real_name;
    }

    public int getGroup_class_id() {
        return group_class_id;
    }
}
