/*
 * The followed-questions tab. It supplies the my-focus request and its empty text, and rows open
 * by their own id because answer mode stays off.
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
 * 我的关注：the questions the user follows.
 */
public class MyDiscussFocusFragment extends MyDiscussListFragment {

    @Override
    protected Call<HttpResults<List<DiscussMyAskListBean>>> getCall(ApiService service, Map<String, String> params) {
        return service.getDiscussMyFocusList(params);
    }

    @Override
    protected int getEmptyText() {
        return R.string.hint_empty_my_focus;
    }
}
