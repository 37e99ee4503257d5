package com.peldavan.mobile.cloud.model.bean.discuss;

/**
 * One item of my questions, follows or answers: a question row; for an answer, id and content are
 * the answer's and question_id is its question.
 */
public class DiscussMyAskListBean extends DiscussListBean {

    private String question_id;

    public String getQuestion_id() {
        return question_id;
    }
}
