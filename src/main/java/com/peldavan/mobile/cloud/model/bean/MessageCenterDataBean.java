/*
 * One page of message-center entries: a count and the list of MessageCenterBean results, with
 * underscore-free keys mapped directly.
 */
package com.peldavan.mobile.cloud.model.bean;

import java.util.List;

public class MessageCenterDataBean {

    /**
     * count : 7
     */

    private int count;
    /**
     * msg_type : 1
     * can_enter_detail : true
     * content_uuid : 9939e1d1-a2d2-4006-aa46-5e32689635fd
     * question_id : 77
     * plat_id : 9
     * title : gdgfdg
     * created : 16-08-04 15:02
     * content : gfqwgfqw
     * is_read : false
     * read_on_load : true
     * id : 1801
     */

    private List<MessageCenterBean> results;

    /**
     * The count is a separate value from the server and is not derived from the size of results.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * May be null when the key is absent, so callers should check before iterating.
     */
    public List<MessageCenterBean> getResults() {
        return results;
    }

    public void setResults(List<MessageCenterBean> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "MessageCenterDataBean{" +
                "count=" + count +
                ", results=" + results +
                '}';
    }
}
