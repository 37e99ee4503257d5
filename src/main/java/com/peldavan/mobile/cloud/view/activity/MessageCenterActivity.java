/*
 * Shows the message center as a paged list. A pull to refresh or the empty view's button reloads
 * from page 1, and scrolling near the end fetches the next page of 10 until the server's total
 * count is reached. Every request goes through one presenter, and a new request cancels the one
 * before it, so only the latest reply updates the list. A successful first page also posts an
 * EventBus event that MainActivityTeacher handles to hide its unread-message dot.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.MessageCenterBean;
import com.peldavan.mobile.cloud.model.bean.MessageCenterDataBean;
import com.peldavan.mobile.cloud.presenter.MessageCenterPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.MessageCenterAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private CustomSwipeRefreshLayout swipeLayout;
    private LinearLayoutManager layoutManager;
    private MessageCenterAdapter mAdapter;
    private EmptyLayout mEmptyLayout;
    /**
     * Backing list first handed to the adapter; a successful reply replaces this reference with
     * the server's page.
     */
    private List<MessageCenterBean> mData = new ArrayList<>();
    private MessageCenterPresenter mPresenter;
    /**
     * page is the next page to request, limit the page size, and totalCount the server's total
     * from the last successful reply.
     */
    private int page = 1;
    private int limit = 10;
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
    }

    @Override
    protected void onDestroy() {
        // A cancelled request reports nothing, so a page arriving late cannot touch this screen.
        if (mPresenter != null) {
            mPresenter.cancle();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        Banner.init(this, "消息中心", true);

        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar,
                R.color.bg_actionbar, R.color.bg_actionbar);
        swipeLayout.setDistanceToTriggerSync(160);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MessageCenterAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
    }

    @Override
    public void initDate() {
        // The first load runs through onRefresh, with the same network check and page reset.
        onRefresh();
    }

    @Override
    public void initListener() {
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused only while a fling settles and resumed on any other
                // scroll state.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING){
                    ImageLoadUtil.pause(MyApp.mContext);
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                LogUtil.i("onLoadMore", "--onLoadMore--");
                if (SystemUtils.checkAllNet(MessageCenterActivity.this)) {
                    // page is raised before the end check, so once it is past the last page every
                    // later call also stops here.
                    MessageCenterActivity.this.page++;
                    // Ceiling of totalCount over limit: 23 messages with limit 10 give 23 % 10 =
                    // 3, so 2 + 1 = 3 pages; after page 3 the next call raises page to 4 and
                    // stops. With totalCount 0 the result is 0, so nothing more is loaded.
                    int totalPage = totalCount % limit != 0 ? totalCount / limit + 1 : totalCount / limit;
                    if (totalItemsCount > totalCount || MessageCenterActivity.this.page > totalPage) {
                        return;// 如果请求到底则不在请求
                    }
                    // The footer shows loading until the reply calls showSuccess or shows an empty
                    // view.
                    mEmptyLayout.showFooterView();
                    post();
                } else {
                    ToastUtils.showToast(getString(R.string.net_error));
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
        if (SystemUtils.checkAllNet(this)) {
            // Resets to page 1 and empties the list before requesting, so the reply replaces the
            // list rather than appending to it.
            page = 1;
            mData.clear();
            mAdapter.setData(mData);
            post();
        } else {
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
        }
    }

    private void post() {
        // Created once; later calls first cancel the request still running, so an older page
        // cannot overwrite a refresh.
        if (mPresenter == null)
            mPresenter = new MessageCenterPresenter();
        else
            mPresenter.cancle();
        mPresenter.startRequest(page, limit, new DefaultCallback<HttpResult<MessageCenterDataBean>>() {
            @Override
            public void onResponseSuccessful(int requestCode, HttpResult<MessageCenterDataBean> results) {
                if (results != null) {
                    // Token expiry goes to failedSkip and leaves the list untouched.
                    if (ErrorCodeUtils.isTokenFailed("" + results.getReturn_code()))
                        ErrorCodeUtils.failedSkip(MessageCenterActivity.this, results.getReturn_code(), results.getMessage());
                    else if (results.getData() != null) {
                        mEmptyLayout.showSuccess();
                        totalCount = results.getData().getCount();
                        mData = results.getData().getResults();
                        // Page 1 replaces the adapter's data and later pages append to it.
                        if (page == 1) {
                            mAdapter.setData(mData);
                        } else {
                            mAdapter.addData(mData);
                        }
                        // Checked after the merge, so the empty view appears only when no message
                        // has loaded at all.
                        if (mAdapter.getItemCount() == 0) {
                            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_empty_message_center_list), R.mipmap.empty_indi_none_student);
                        }
                        // Only a first-page load posts the read event, so loading further pages
                        // does not post it again.
                        if (page == 1) {
                            EventBus.getDefault().post(new MessageEventBus("TYPE_MESSAGE_CENTER_READ_SUCC", "", "消息中心已读成功通知更新红点提示"));
                        }
                    } else {
                        mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                    }
                } else {
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {
                // A failed later page keeps the list already shown and only drops the footer.
                if (mAdapter.getItemCount() == 0) {
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                } else {
                    mEmptyLayout.showSuccess();
                }
                ErrorCodeUtils.failedSkipFailure(MessageCenterActivity.this, error);
            }

            @Override
            public void onComplete(String message) {
                // Stops the pull-to-refresh spinner that a swipe started.
                swipeLayout.setRefreshing(false);
            }
        });
    }
}
