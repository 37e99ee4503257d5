package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.List;

/**
 * One comment on a reply. to_rreply_user is null when the comment answers no one in particular;
 * isself is "1" on the user's own comments.
 */
public class CommentListBean {

    private String id;
    private String content;
    private String updated;
    private List<String> image_list;
    private Create_userEntity create_user;
    private Create_userEntity to_rreply_user;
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

    public Create_userEntity getCreate_user() {
        return create_user;
    }

    public void setCreate_user(Create_userEntity create_user) {
        this.create_user = create_user;
    }

    public Create_userEntity getTo_rreply_user() {
        return to_rreply_user;
    }

    public void setTo_rreply_user(Create_userEntity to_rreply_user) {
        this.to_rreply_user = to_rreply_user;
    }

    public static class Create_userEntity {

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
