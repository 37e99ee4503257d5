/*
 * Detail response of one announcement: the HttpResults envelope wraps a ResultsBean, whose value
 * is the announcement and whose list is the current page of replies. Paging works through the
 * inherited count against the replies loaded so far. ValueBean is Serializable, so the
 * announcement can be passed on by Java serialization. It reuses the author type of
 * WriteAnswerListBean rather than defining its own.
 */
package com.peldavan.mobile.cloud.model.bean.announce;

import com.peldavan.mobile.cloud.model.base.HttpResults;

import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean;

import java.io.Serializable;
import java.util.List;

/**
 * An announcement (results.value) with one page of its replies (results.list). count is the
 * total number of replies.
 */
public class AnnounceDetailBean extends HttpResults<AnnounceDetailBean.ResultsBean> {

    /**
     * Not Serializable itself, unlike ValueBean, so only the announcement part can be serialized;
     * the reply list cannot.
     */
    public static class ResultsBean {

        private ValueBean value;
        /**
         * Holds one page of replies only, so reaching count, e.g. 45 replies at 20 per page, takes
         * three requests.
         */
        private List<AnnouncedDetailListBean> list;

        public ValueBean getValue() {
            return value;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }

        public List<AnnouncedDetailListBean> getList() {
            return list;
        }

        public void setList(List<AnnouncedDetailListBean> list) {
            this.list = list;
        }

        /**
         * The announcement itself. is_top and is_praised are "1" or "0"; publish_targets
         * holds the ids of the classes it was sent to.
         */
        public static class ValueBean implements Serializable {

            private String title;
            private String course_id;
            private String term_id;
            private String appid;
            /**
             * Flags arrive as text, so test them with "1".equals(...); a null flag then reads as
             * not set rather than throwing.
             */
            private String is_top;
            private String is_praised;
            /**
             * praise_num is an int and can be incremented directly. reply_num and read_num are
             * text and need parsing before any arithmetic, e.g. Integer.parseInt("12").
             */
            private int praise_num;
            private String reply_num;
            private String read_num;
            private String updated;
            private String detail_url;
            /**
             * Nothing in this class ties publish_targets and publish_targets_names together, so
             * their lengths and index pairing are not checked.
             */
            private List<Integer> publish_targets;
            private List<String> publish_targets_names;
            /**
             * The author reuses WriteAnswerListBean.Create_userEntity, so a change to that class
             * changes how this author is parsed too. That type must be Serializable for a
             * ValueBean with a non-null author to serialize.
             */
            private WriteAnswerListBean.Create_userEntity create_user;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getIs_top() {
                return is_top;
            }

            public void setIs_top(String is_top) {
                this.is_top = is_top;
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

            public String getDetail_url() {
                return detail_url;
            }

            public void setDetail_url(String detail_url) {
                this.detail_url = detail_url;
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

            public WriteAnswerListBean.Create_userEntity getCreate_user() {
                return create_user;
            }

            public void setCreate_user(WriteAnswerListBean.Create_userEntity create_user) {
                this.create_user = create_user;
            }
        }
    }
}
