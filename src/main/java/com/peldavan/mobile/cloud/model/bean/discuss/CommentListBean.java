/*
 * Models one comment under a reply, with its text, time, images, author and optional target user;
 * both user fields reuse the name-and-avatar type of WriteAnswerListBean.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.List;

/**
 * One comment on a reply. to_rreply_user is null when the comment answers no one in particular;
 * isself is "1" on the user's own comments.
 */
public class CommentListBean {

    /**
     * id and isself have getters only, so they can be read but not replaced through this class.
     */
    private String id;
    private String content;
    /**
     * updated is kept as a string; no time conversion happens here.
     */
    private String updated;
    /**
     * image_list holds plain address strings and is null until set, so check it before reading its
     * size.
     */
    private List<String> image_list;
    private WriteAnswerListBean.Create_userEntity create_user;
    private WriteAnswerListBean.Create_userEntity to_rreply_user;
    private String isself;

    public String getId() {
        return id;
    }

    public String getIsself() {
        return isself;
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

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public WriteAnswerListBean.Create_userEntity getCreate_user() {
        return create_user;
    }

    public void setCreate_user(WriteAnswerListBean.Create_userEntity create_user) {
        this.create_user = create_user;
    }

    public WriteAnswerListBean.Create_userEntity getTo_rreply_user() {
        return to_rreply_user;
    }

    public void setTo_rreply_user(WriteAnswerListBean.Create_userEntity to_rreply_user) {
        this.to_rreply_user = to_rreply_user;
    }
}
