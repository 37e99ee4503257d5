/*
 * Holds one row of a course discussion list; DiscussMyAskListBean extends it for the user's own
 * questions, follows and answers.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.List;

/**
 * One question of a course discussion list.
 */
public class DiscussListBean {

    private String id;
    private String content;
    private String updated;
    /**
     * commentImages holds DetailPictureBean objects rather than the plain address strings that
     * image_list holds in the other discussion types.
     */
    private List<DetailPictureBean> commentImages;
    private String title;
    /**
     * reply_num, is_top and has_essence are all strings, whereas DiscussDetailBean holds is_top as
     * an int, so compare them as text, e.g. "1".equals(is_top).
     */
    private String reply_num;
    private String is_top;
    private String has_essence;
    private WriteAnswerListBean.Create_userEntity create_user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public List<DetailPictureBean> getCommentImages() {
        return commentImages;
    }

    public void setCommentImages(List<DetailPictureBean> commentImages) {
        this.commentImages = commentImages;
    }

    /**
     * title, reply_num, is_top, has_essence and create_user have getters only, so they can be read
     * but not changed through this class.
     */
    public String getTitle() {
        return title;
    }

    public String getReply_num() {
        return reply_num;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getHas_essence() {
        return has_essence;
    }

    public WriteAnswerListBean.Create_userEntity getCreate_user() {
        return create_user;
    }
}
