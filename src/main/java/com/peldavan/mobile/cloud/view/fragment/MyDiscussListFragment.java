/*
 * Shared body of the three my-discussion tabs. Subclasses choose the request through getCall, the
 * empty text and whether rows are answers, while this class owns the list, paging and refresh.
 * post builds the page and limit parameters, keeps the returned Call in a field and cancels any
 * older one, so only one request is in flight. Discussion events posted on EventBus reload from
 * page 1, which keeps the tab in step with deletes, replies and follow changes made elsewhere.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussMyAskListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.DiscussListAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 我的讨论的一个标签页：a paged list of the user's questions, answers or followed questions (the
 * subclass picks the request). Pull to refresh, scroll to load more; a row opens the question.
 */
public abstract class MyDiscussListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private DiscussListAdapter mAdapter;
    private CustomSwipeRefreshLayout swipeLayout;
    private EmptyLayout mEmptyLayout;
    /**
     * The in-flight request. It is cancelled before a new one is sent and when the fragment is
     * destroyed.
     */
    private Call<HttpResults<List<DiscussMyAskListBean>>> call;
    /**
     * totalCount is the server's full row count from the last response, and it decides whether
     * load-more fires.
     */
    private int page = 1, limit = 10, totalCount = 0;

    /** The list request of this tab. */
    protected abstract Call<HttpResults<List<DiscussMyAskListBean>>> getCall(ApiService service, Map<String, String> params);

    /** True for the answers tab: a row is an answer, and opens its question in answer mode. */
    protected boolean isAnswerList() {
        return false;
    }

    /** Text shown when the tab has no rows. */
    protected abstract int getEmptyText();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so a tab that is not in view still refreshes
        // on discussion events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancelling here keeps a late response from reaching a fragment that is being torn down.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus messageEventBus) {
        switch (messageEventBus.type) {
            case MessageEventBus.TYPE_DISCUSS_DEL_SUCC:
            case MessageEventBus.TYPE_DISCUSS_DEL_REPLY_SUCC:
            case MessageEventBus.TYPE_DISCUSS_SEND_REPLY_SUCC:
            case MessageEventBus.TYPE_DISCUSS_FOCUS_STATUS_UPDATE:
            case MessageEventBus.TYPE_DISCUSS_LIST_UPDATE_SUCC:
                // Events that arrive before initView are ignored, since initDate loads anyway.
                if (mAdapter != null) {
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_discuss;
    }

    @Override
    public void initView() {
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(decoration);
        // The adapter is typed to DiscussListBean. Rows from the response are
        // DiscussMyAskListBean, and copying them into this list shows it is a subtype.
        mAdapter = new DiscussListAdapter(mActivity, new ArrayList<DiscussListBean>());
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
    }

    @Override
    public void initDate() {
        mEmptyLayout.showLoading();
        onRefresh();
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DiscussListBean>() {
            @Override
            public void onItemClick(int position, DiscussListBean data) {
                // Taps that MyApp.isFastClick reports are ignored.
                if (MyApp.isFastClick())
                    return;
                // Answer rows name their question in question_id and are cast to reach it. Other
                // tabs' rows are questions themselves, so their own id is used.
                String questionId = isAnswerList() ? ((DiscussMyAskListBean) data).getQuestion_id() : data.getId();
                ActivityUtils.startDiscussDetailActivity(mActivity, questionId, isAnswerList());
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Example with 23 rows in all and limit 10: after page 1 the adapter has 10 < 23,
                // so page 2 loads; at 20 page 3 loads; at 23 paging stops.
                if (mAdapter.getItemCount() < totalCount && SystemUtils.checkAllNet(mActivity)) {
                    MyDiscussListFragment.this.page++;
                    mEmptyLayout.showFooterView();
                    post();
                }
            }
        });
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.showLoading();
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without a network nothing is sent and the no-internet view is shown. page is reset only
        // when a request goes out.
        if (SystemUtils.checkAllNet(mActivity)) {
            page = 1;
            post();
        } else {
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
        }
    }

    private void post() {
        if (call != null) {
            call.cancel();
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", limit + "");
        // A fresh Call is built each time, because a Retrofit Call can be enqueued only once.
        call = getCall(NetWorkUtils.getService(), map);
        call.enqueue(new DefaultCallback<HttpResults<List<DiscussMyAskListBean>>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResults<List<DiscussMyAskListBean>> results) {
                // Responses that arrive after the fragment is detached are dropped before any view
                // is touched.
                if (!isAdded()) {
                    return;
                }
                // Success needs a body, a results list and error_code "0". Anything else shows the
                // failure view, and a token-failure code goes to ErrorCodeUtils.failedSkip first.
                if (results == null || results.getResults() == null || !"0".equals(results.getError_code())) {
                    if (results != null && ErrorCodeUtils.isTokenFailed(results.getCode())) {
                        ErrorCodeUtils.failedSkip(mActivity, results.getCode(), results.getMessage());
                    }
                    mEmptyLayout.showEmptyView(getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                    return;
                }
                mEmptyLayout.showSuccess();
                // Taken from every page, so the load-more limit follows the latest count.
                totalCount = results.getCount();
                List<DiscussListBean> list = new ArrayList<DiscussListBean>(results.getResults());
                // Page 1 replaces the rows, and later pages append.
                if (page == 1) {
                    mAdapter.setData(list);
                } else {
                    mAdapter.addData(list);
                }
                // Emptiness is judged after merging, so only a tab with no rows at all gets its
                // subclass's empty text.
                if (mAdapter.getItemCount() == 0) {
                    mEmptyLayout.showEmptyView(getString(getEmptyText()), R.mipmap.empty_indi_none_student);
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                if (isAdded()) {
                    mEmptyLayout.showEmptyView(getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                    ErrorCodeUtils.failedSkipFailure(mActivity, error);
                }
            }

            @Override
            public void onComplete(String url) {
                if (isAdded()) {
                    // The refresh spinner is stopped here, apart from the success and failure
                    // handlers.
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }
}
