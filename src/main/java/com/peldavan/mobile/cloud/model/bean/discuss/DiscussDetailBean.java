/*
 * Carries the full record of a question or notice: titles and raw content, flags, counters, course
 * and term, targets, files, images and author. It implements Serializable, as do FilesBean and the
 * nested user type, so a whole detail can be written with Java serialization, for example as a
 * Bundle extra.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

import java.io.Serializable;
import java.util.List;

/**
 * A question or notice. is_top is 1 or 0, while is_followed, is_praised and isself are "1" or "0".
 * publish_targets holds the ids of the classes a notice was sent to.
 */
public class DiscussDetailBean implements Serializable {

    private String id;
    private String title;
    private String title_raw;
    private String content_raw;
    private String detail_url;
    private String appid;
    private String isself;
    /**
     * is_top is an int here but a string in DiscussListBean and WriteAnswerListBean, so the same
     * flag is tested as 1 here and as "1" there.
     */
    private int is_top;
    private String is_followed;
    private String is_praised;
    /**
     * praise_num is an int while reply_num and read_num are strings; the strings need parsing
     * before arithmetic, e.g. one more reply means turning "4" into 4, adding one and writing "5"
     * back.
     */
    private int praise_num;
    private String reply_num;
    private String read_num;
    private String updated;
    /**
     * course_id and term_id are strings here while AboutTerms holds them as ints, so matching the
     * two needs String.valueOf or parsing.
     */
    private String course_id;
    private String term_id;
    /**
     * publish_targets holds Integer ids and publish_targets_names holds strings; nothing in this
     * class checks that the two lists have the same length or order.
     */
    private List<Integer> publish_targets;
    private List<String> publish_targets_names;
    /**
     * file_list and image_list are null until set, so check them before iterating.
     */
    private List<FilesBean> file_list;
    private List<String> image_list;
    /**
     * create_user uses the nested subclass, so a plain WriteAnswerListBean.Create_userEntity
     * instance cannot be passed to setCreate_user.
     */
    private Create_userEntity create_user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_raw() {
        return title_raw;
    }

    public void setTitle_raw(String title_raw) {
        this.title_raw = title_raw;
    }

    public String getContent_raw() {
        return content_raw;
    }

    public void setContent_raw(String content_raw) {
        this.content_raw = content_raw;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getIsself() {
        return isself;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public String getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(String is_followed) {
        this.is_followed = is_followed;
    }

    public String getIs_praised() {
        return is_praised;
    }

    public void setIs_praised(String is_praised) {
        this.is_praised = is_praised;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public List<Integer> getPublish_targets() {
        return publish_targets;
    }

    public void setPublish_targets(List<Integer> publish_targets) {
        this.publish_targets = publish_targets;
    }

    public List<String> getPublish_targets_names() {
        return publish_targets_names;
    }

    public void setPublish_targets_names(List<String> publish_targets_names) {
        this.publish_targets_names = publish_targets_names;
    }

    public List<FilesBean> getFile_list() {
        return file_list;
    }

    public void setFile_list(List<FilesBean> file_list) {
        this.file_list = file_list;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public Create_userEntity getCreate_user() {
        return create_user;
    }

    public void setCreate_user(Create_userEntity create_user) {
        this.create_user = create_user;
    }

    /** The user type of WriteAnswerListBean, under the name that the detail screens use. */
    public static class Create_userEntity extends WriteAnswerListBean.Create_userEntity {
    }
}
