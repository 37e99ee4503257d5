/*
 * Groups two NoticeReadDetailListBean values, one for the read side and one for the unread side of
 * a notice. Each field holds a single object, not a collection.
 */
package com.peldavan.mobile.cloud.model.bean;

/**
 * 学员通知详情
 */

public class NoticeReadDetailBean {

    private NoticeReadDetailListBean read_value;
    private NoticeReadDetailListBean unread_value;

    public NoticeReadDetailListBean getRead_value() {
        return read_value;
    }

    public void setRead_value(NoticeReadDetailListBean read_value) {
        this.read_value = read_value;
    }

    public NoticeReadDetailListBean getUnread_value() {
        return unread_value;
    }

    public void setUnread_value(NoticeReadDetailListBean unread_value) {
        this.unread_value = unread_value;
    }

    /**
     * Both halves print through their own toString; NoticeReadDetailListBean has no toString of
     * its own.
     */
    @Override
    public String toString() {
        return "NoticeReadDetailBean{" +
                "read_value=" + read_value +
                ", unread_value=" + unread_value +
                '}';
    }
}
