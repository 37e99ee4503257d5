package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.List;

/**
 * One page of comments on a reply: the reply itself (value) and the comments (list).
 */
public class CommentBean {

    private WriteAnswerListBean value;
    private List<CommentListBean> list;

    public WriteAnswerListBean getValue() {
        return value;
    }

    public List<CommentListBean> getList() {
        return list;
    }
}
