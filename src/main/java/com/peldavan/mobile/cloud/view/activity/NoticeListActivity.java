/*
 * Shows a paged list of announcements for one class, fetched through AnnounceListPresenter and
 * reloaded on pull-down, on the empty-layout button, and on any of six notice-change events from
 * the EventBus. initDate reads the class, course and term ids from the intent, shows a loading HUD
 * and calls onRefresh, which resets page to 1, empties mData and calls post. Scrolling near the
 * end raises page and calls post again, and each response appends its results to the adapter.
 * initListener uses views and the adapter created in initView, so initView must run first.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceListBean;
import com.peldavan.mobile.cloud.presenter.announce.AnnounceListPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.NoticeListAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.player.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公告列表
 */
public class NoticeListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    private CustomSwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private NoticeListAdapter mAdapter;
    /**
     * The same list is given to the adapter, and item clicks look up the tapped bean here by
     * adapter position, so it is expected to match what the adapter shows.
     */
    private List<AnnounceListBean.ResultsBean> mData = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private AnnounceListPresenter mListPresenter;

    /**
     * page is 1-based and limit is the page size; both are sent as strings, and totalCount holds
     * the count from the latest response, used to find the last page.
     */
    private int page = 1;
    private int limit = 10;
    private int totalCount = 0;

    /**
     * class_id is sent in two argument positions of the request; while it is empty, post sends
     * nothing.
     */
    private String class_id = "";
    private String course_id = "";
    private String course_type = "";
    private String term_id = "";
    private String order = "";

    private EmptyLayout mEmptyLayout;
    private boolean isPreStudent;
    private ImageView mViewEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce);
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);//注册EventBus
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mListPresenter != null) {
            // Stops any pending request before the activity goes away.
            mListPresenter.cancle();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so onRefresh can touch views directly; every listed event
     * reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus event) {
        switch (event.type) {
            case "TYPE_NOTICE_LIST_UPDATE_SUCC":
            case "TYPE_NOTICE_EDIT_SUCC":
            case "TYPE_NOTICE_SEND_SUCC":
            case "TYPE_NOTICE_SEND_REPLY_SUCC":
            case "TYPE_NOTICE_DEL_REPLY_SUCC":
            case "TYPE_NOTICE_DEL_SUCC":
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView(){
        // Hides the edit button and is also passed to the adapter and to the detail screen.
        isPreStudent = getIntent().getBooleanExtra("isPreStudent", false);
        Banner.init(this, "公告");
        mViewEdit = findViewById(R.id.mViewEdit);
        mViewEdit.setVisibility(isPreStudent ? View.GONE : View.VISIBLE);

        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar);
        swipeLayout.setDistanceToTriggerSync(160);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(dividerDecoration);
        mAdapter = new NoticeListAdapter(this, mData);
        mAdapter.setPreStudent(isPreStudent);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
    }
    @Override
    public void initDate(){
        class_id = getIntent().getStringExtra("class_id");
        SharePreferencesUtil.putStringValue(this, "course_class_id", class_id);
        course_id = getIntent().getStringExtra("course_id");
        course_type = getIntent().getStringExtra("course_type");
        term_id = getIntent().getStringExtra("term_id");
        order = "0";
        // The HUD is dismissed in the request's onComplete callback, or at once when no request is
        // sent.
        ProgressHUD.show(NoticeListActivity.this, "正在加载...", false);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // With a network: reset to page 1, clear the list, show the emptied list, then request.
        // The pull-down spinner is stopped as soon as the request is sent, not when it finishes.
        if (SystemUtils.checkAllNet(this)) {
            page = 1;
            swipeLayout.setVisibility(View.VISIBLE);
            if(mData != null){
                mData.clear();
            }
            mAdapter.setData(mData);
            post();
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setRefreshing(false);
            // No request is made on this path, so the HUD from initDate has to be closed here.
            ProgressHUD.cancle();
            ToastUtils.showToast(this, getString(R.string.net_error));
        }
    }
    private void post(){
        // Sends nothing when the network check reports a problem or class_id is empty; only the
        // HUD is closed then.
        if (!Utils.checkNoNetworkTips(this) && !TextUtils.isEmpty(class_id)) {
            if(mListPresenter == null){
                mListPresenter = new AnnounceListPresenter();
            }else{
                // On reuse the earlier request is cancelled before the next one starts.
                mListPresenter.cancle();
            }
            mListPresenter.startRequest(course_id, class_id, order, class_id, term_id, ""+limit, ""+page, new DefaultCallback<AnnounceListBean>() {
                @Override
                public void onResponseSuccessful(int type, AnnounceListBean result) {
                    if(result != null){
                        // A token failure is checked on both code and error_code; code is passed
                        // to failedSkip when it is the failing one, otherwise error_code.
                        if (ErrorCodeUtils.isTokenFailed(result.getCode()) || ErrorCodeUtils.isTokenFailed(result.getError_code())) {
                            ErrorCodeUtils.failedSkip(NoticeListActivity.this, ErrorCodeUtils.isTokenFailed(result.getCode()) ? result.getCode() : result.getError_code(), result.getMessage());
                        } else {
                            if (result.getResults() != null) {
                                mEmptyLayout.showSuccess();
                                totalCount = result.getCount();
                                // Results are appended, so pages add up; the empty view appears
                                // only when the adapter still holds zero items, e.g. when page 1
                                // returns an empty list.
                                mAdapter.addData(result.getResults());
                                if (mAdapter.getItemCount() == 0) {
                                    mEmptyLayout.showEmptyView("没有已发布的公告噢～");
                                }
                            } else {
                                mEmptyLayout.showEmptyView("没有已发布的公告噢～");
                            }
                        }
                    }else {
                        // A null body shows the error state rather than the empty one.
                        mEmptyLayout.showError();
                    }
                }

                @Override
                public void onResponseFailure(int type, ErrorBean error) {
                    ErrorCodeUtils.failedSkip(NoticeListActivity.this, error.getCode(), error.getMessage());
                    mEmptyLayout.showError();
                }

                @Override
                public void onComplete(String result) {
                    ProgressHUD.cancle();
                }
            });
        } else {
            ProgressHUD.cancle();
        }
    }
    @Override
    public void initListener(){
        mViewEdit.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                // position indexes mData directly; beans without an id do not open the detail
                // screen.
                AnnounceListBean.ResultsBean mBean = mData.get(position);
                if(mBean != null && !TextUtils.isEmpty(mBean.getId())){
                    ActivityUtils.startAnnounceDetailActivity(NoticeListActivity.this, mBean.getId(), class_id, isPreStudent);
                }
            }
        });
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state before reloading from page 1.
                mEmptyLayout.showLoading();
                onRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list is dragged or settling and resumed once
                // it is idle.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING){
                    ImageLoadUtil.pause(NoticeListActivity.this);
                }else{
                    ImageLoadUtil.resume(NoticeListActivity.this);
                }
            }
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if(SystemUtils.checkAllNet(NoticeListActivity.this)){
                    page++;
                    // maxPage is totalCount divided by limit, rounded up: 23 items with limit 10
                    // give 3 pages, 20 give 2, and 0 gives 0. After page 3 has loaded, the next
                    // call raises page to 4, which exceeds 3, so no request is made.
                    int maxPage = (totalCount % limit == 0) ? (totalCount / limit) : (totalCount / limit + 1);
                    if(totalItemsCount > totalCount || page > maxPage){
                        return;
                    }
                    mEmptyLayout.showFooterView();
                    post();
                }else {
                    ToastUtils.showToast(getString(R.string.net_error));
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Taps that isFastClick reports as too quick are ignored.
        if(!MyApp.isFastClick()) {
            switch (v.getId()) {
                case R.id.mViewEdit:
                    ActivityUtils.startNoticeEditSendActivity(this, term_id, course_id);
                    break;
            }
        }
    }
}
