/*
 * Models one answer under a question or notice, with its text, flags, praise and comment counts,
 * time, images and author. The nested Create_userEntity, a name-and-avatar type, is shared by the
 * other discussion types and subclassed in DiscussDetailBean. Both classes implement Serializable,
 * so an answer can be written whole with Java serialization.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

import java.io.Serializable;
import java.util.List;

/**
 * One answer to a question or notice. The flags is_top, is_essence, is_praised and isself are
 * "1" or "0".
 */
public class WriteAnswerListBean implements Serializable {

    private String id;
    private String content_raw;
    private String appid;
    private String isself;
    /**
     * Because these flags are strings, "1".equals(flag) treats a missing flag as false, while
     * flag.equals("1") would throw a NullPointerException on null.
     */
    private String is_top;
    private String is_essence;
    private String is_praised;
    /**
     * praise_num is an int while rreply_num is a string, so a count of 3 arrives as "3" and must
     * be parsed before any numeric comparison.
     */
    private int praise_num;
    private String rreply_num;
    /**
     * updated is kept as a string, with no time conversion here.
     */
    private String updated;
    /**
     * image_list holds plain address strings and is null until set.
     */
    private List<String> image_list;
    private Create_userEntity create_user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_raw() {
        return content_raw;
    }

    public void setContent_raw(String content_raw) {
        this.content_raw = content_raw;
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

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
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

    public String getRreply_num() {
        return rreply_num;
    }

    public void setRreply_num(String rreply_num) {
        this.rreply_num = rreply_num;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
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

    /**
     * Holds only a display name and an avatar address; it must implement Serializable itself
     * because it is a field of a Serializable class, and without that, serializing an answer would
     * throw NotSerializableException.
     */
    public static class Create_userEntity implements Serializable {

        private String real_name;
        private String avatar_url;

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }
    }
}
