/*
 * One page of announcements inside the HttpResults envelope, with results bound to a List of
 * ResultsBean rows. Each row is the summary form of an announcement, with its counters as text and
 * its author typed as CreateUserBean.
 */
package com.peldavan.mobile.cloud.model.bean.announce;

import com.peldavan.mobile.cloud.model.base.HttpResults;

import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean;

import java.util.List;

/**
 * One page of announcements; count is the total.
 */
public class AnnounceListBean extends HttpResults<List<AnnounceListBean.ResultsBean>> {

    /**
     * Summary row. Unlike AnnounceDetailBean.ValueBean, it carries id and content_raw, keeps
     * praise_num as text, and is not Serializable.
     */
    public static class ResultsBean {

        private String id;
        private String title;
        private String content_raw;
        /**
         * All three counters are text, so parse them before any arithmetic; a missing counter is
         * null rather than 0.
         */
        private String praise_num;
        private String reply_num;
        private String read_num;
        private List<Integer> publish_targets;
        private String updated;
        /**
         * Text, as in the detail bean, so test it with "1".equals(...) to tolerate null.
         */
        private String is_top;
        /**
         * Declared as the subclass CreateUserBean, so Gson parses the author into that type. It
         * adds no fields, so it reads the same JSON as Create_userEntity.
         */
        private CreateUserBean create_user;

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

        public String getContent_raw() {
            return content_raw;
        }

        public void setContent_raw(String content_raw) {
            this.content_raw = content_raw;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public void setPraise_num(String praise_num) {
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

        public List<Integer> getPublish_targets() {
            return publish_targets;
        }

        public void setPublish_targets(List<Integer> publish_targets) {
            this.publish_targets = publish_targets;
        }

        public String getUpdated() {
            return updated;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }

        public String getIs_top() {
            return is_top;
        }

        public void setIs_top(String is_top) {
            this.is_top = is_top;
        }

        public CreateUserBean getCreate_user() {
            return create_user;
        }

        public void setCreate_user(CreateUserBean create_user) {
            this.create_user = create_user;
        }

        /** The user type of WriteAnswerListBean, under the name that NoticeListAdapter uses. */
        public static class CreateUserBean extends WriteAnswerListBean.Create_userEntity {
        }
    }
}
