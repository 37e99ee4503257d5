/*
 * Holds one entry of an announcement detail list as a mutable data holder: every scalar value,
 * including counts and yes/no style flags, is a String, alongside a list of image strings and an
 * author object. Callers fill it through the setters and read it back through the getters; no
 * method checks, converts or derives a value, so any field never set reads as null. The class and
 * its nested author type are both marked Serializable. The create_user field takes the author
 * class from WriteAnswerListBean, not the Create_userEntity nested here.
 */
package com.peldavan.mobile.cloud.model.bean.announce;

import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean;

import java.io.Serializable;
import java.util.List;

public class AnnouncedDetailListBean implements Serializable {

    private String appid;
    /**
     * Flags such as is_essence, is_top, is_praised and isself are text, not booleans, so callers
     * compare the string themselves; nothing here restricts which strings are stored.
     */
    private String is_essence;
    private String is_top;
    private String content_raw;
    private String is_praised;
    /**
     * Counts such as follow_num, approve_num and praise_num are text too; doing arithmetic needs a
     * parse, and Integer.parseInt throws NumberFormatException on null, empty or non-numeric text.
     */
    private String follow_num;
    private String approve_num;
    private String rreply_num; //回复总数
    private String isself;
    private String created;
    private String question_id;
    /**
     * content and content_raw are independent fields: setting one never updates the other.
     */
    private String content;
    private String praise_num;
    private String essence_time;
    private String essence_user_id;
    private String id;
    /**
     * Typed as WriteAnswerListBean.Create_userEntity, a different type from the Create_userEntity
     * declared at the bottom of this class, so an instance of the nested type here cannot be
     * passed to setCreate_user.
     */
    private WriteAnswerListBean.Create_userEntity create_user;
    private String updated;

    /**
     * Null until setImage_list runs; the setter keeps the caller's list reference and the getter
     * hands back that same list, so changes made through either side show up in the other.
     */
    private List<String> image_list;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getIs_essence() {
        return is_essence;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }

    public String getContent_raw() {
        return content_raw;
    }

    public void setContent_raw(String content_raw) {
        this.content_raw = content_raw;
    }

    public String getIs_praised() {
        return is_praised;
    }

    public void setIs_praised(String is_praised) {
        this.is_praised = is_praised;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public void setRreply_num(String rreply_num) {
        this.rreply_num = rreply_num;
    }

    public void setIsself(String isself) {
        this.isself = isself;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public void setEssence_time(String essence_time) {
        this.essence_time = essence_time;
    }

    public void setEssence_user_id(String essence_user_id) {
        this.essence_user_id = essence_user_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreate_user(WriteAnswerListBean.Create_userEntity create_user) {
        this.create_user = create_user;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setApprove_num(String approve_num) {
        this.approve_num = approve_num;
    }

    public String getRreply_num() {
        return rreply_num;
    }

    public String getIsself() {
        return isself;
    }

    public String getCreated() {
        return created;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getContent() {
        return content;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getEssence_time() {
        return essence_time;
    }

    public String getEssence_user_id() {
        return essence_user_id;
    }

    public String getId() {
        return id;
    }

    public WriteAnswerListBean.Create_userEntity getCreate_user() {
        return create_user;
    }

    public String getUpdated() {
        return updated;
    }

    public String getApprove_num() {
        return approve_num;
    }

    /**
     * Non-static inner class: an instance needs an enclosing AnnouncedDetailListBean, as in
     * outer.new Create_userEntity(), and Java serialization of it also writes that enclosing bean
     * through the hidden outer reference.
     */
    public class Create_userEntity implements Serializable{

        private String number;
        private String avatar_url;
        private String user_id;
        private String identity;
        private String nickname;
        private String class_id;
        private String real_name;
        private String org_name;
        /**
         * The field and both accessors share this exact spelling, so any mapping keyed on the
         * field name must use it as written.
         */
        private String platfrom_name;

        public void setNumber(String number) {
            this.number = number;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public void setPlatfrom_name(String platfrom_name) {
            this.platfrom_name = platfrom_name;
        }

        public String getNumber() {
            return number;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getIdentity() {
            return identity;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getOrg_name() {
            return org_name;
        }

        public String getPlatfrom_name() {
            return platfrom_name;
        }
    }
}
