/*
 * The answers tab of the user's discussions. It supplies the my-answer request and turns on answer
 * mode, so each row opens its question by question_id.
 */
package com.peldavan.mobile.cloud.view.fragment;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussMyAskListBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 我的回答：the user's answers, each under its question's title; a row opens that question.
 */
public class MyDiscussAnswerFragment extends MyDiscussListFragment {

    @Override
    protected Call<HttpResults<List<DiscussMyAskListBean>>> getCall(ApiService service, Map<String, String> params) {
        return service.getDiscussMyAnswerList(params);
    }

    @Override
    protected boolean isAnswerList() {
        // Makes MyDiscussListFragment cast rows to DiscussMyAskListBean and open the question in
        // answer mode.
        return true;
    }

    @Override
    protected int getEmptyText() {
        return R.string.hint_empty_my_answer;
    }
}
