package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.List;

/**
 * A question or notice (value) with one page of its answers (list).
 */
public class WriteAnswerBean {

    private DiscussDetailBean value;
    private List<WriteAnswerListBean> list;

    public DiscussDetailBean getValue() {
        return value;
    }

    public void setValue(DiscussDetailBean value) {
        this.value = value;
    }

    public List<WriteAnswerListBean> getList() {
        return list;
    }

    public void setList(List<WriteAnswerListBean> list) {
        this.list = list;
    }
}
