/*
 * Loads a paged list of NoticeReadDetailListBean rows for one course, question and class id set
 * and shows them in a RecyclerView with pull-to-refresh, endless scrolling and an EmptyLayout for
 * status views. initDate reads the arguments and calls onRefresh. onRefresh resets page to 1 and
 * calls post, while onLoadMore raises page and calls post, so page, totalCount and mData are
 * shared state across these calls. The response callback replaces the adapter data on page 1 and
 * appends on later pages. The EventBus registration made in onCreate is released in onDestroy.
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

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.NoticeReadDetailListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.discuss.NoticeReadDetailPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.NoticeReadDetailAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知已读详情
 */
public class NoticeReadDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    private final String TAG = "NoticeReadDetailFragment";

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private NoticeReadDetailAdapter mAdapter;
    /**
     * Passed to the adapter at creation, but each successful response reassigns it to that page's
     * result list, so afterwards it holds only the latest page.
     */
    private List<NoticeReadDetailListBean> mData = new ArrayList<>();
    private CustomSwipeRefreshLayout swipeLayout;
    private EmptyLayout mEmptyLayout;

    private NoticeReadDetailPresenter mPresenter;
    /**
     * page is 1-based and is the page sent in the next request; limit is the page size; totalCount
     * is the server's total from the last successful response and bounds paging.
     */
    private int page = 1, limit = 20, totalCount = 0;
    private String course_id, question_id, class_id;
    private boolean isUnRead;
    /**
     * Set from the "position" argument and sent back unchanged in the title-update event.
     */
    private int mPositionUpdate;    //标记位

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG, "--onCreate()--");
        super.onCreate(savedInstanceState);
        // Events are received from here until the unregister in onDestroy, whether or not the view
        // is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG,"-- onDestroy()--");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode lets onRefresh touch views safely; only these three event types trigger a
     * full reload, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus messageEventBus) {
        switch (messageEventBus.type) {
            case "TYPE_DISCUSS_DEL_SUCC"://删除当前评论
            case "TYPE_DISCUSS_DEL_REPLY_SUCC"://删除回复列表
            case "TYPE_DISCUSS_SEND_REPLY_SUCC"://刷新回复列表
                onRefresh();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_discuss;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        swipeLayout = (CustomSwipeRefreshLayout)findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar,
                R.color.bg_actionbar, R.color.bg_actionbar);
        swipeLayout.setDistanceToTriggerSync(160);

        mRecyclerView = (RecyclerView)findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(mActivity,DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(decoration);
        // The adapter exists before any data arrives, so post can call setData and addData on it.
        mAdapter = new NoticeReadDetailAdapter(mActivity,mData);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (EmptyLayout)findViewById(R.id.mEmptyLayout);
        // Binding the RecyclerView lets EmptyLayout swap between the list and the loading, empty
        // and error views.
        mEmptyLayout.bindView(mRecyclerView);
    }

    @Override
    public void initDate() {
        if (getArguments() != null) {
            // The arguments must carry an Integer under "position", because the cast unboxes
            // whatever get returns.
            mPositionUpdate = (int) getArguments().get("position");
            isUnRead = getArguments().getBoolean("isUnRead");
            course_id = getArguments().getString("course_id");
            question_id = getArguments().getString("question_id");
            class_id = getArguments().getString("class_id");
        }

        // Only the unread list shows the blocking HUD; it is cancelled in onComplete or in
        // onRefresh's offline branch.
        if (isUnRead) {
            ProgressHUD.show(getActivity(), "正在加载数据...", false);
        }

        onRefresh();
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<NoticeReadDetailListBean>() {
            @Override
            public void onItemClick(int position, NoticeReadDetailListBean data) {

            }
        });

        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);

                // Image loading pauses while a fling is settling and resumes for any other scroll
                // state.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoadUtil.pause(MyApp.mContext);
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Example: totalCount 45 and limit 20 give 45 % 20 = 5, so pageCount is 3;
                // requests go out for pages 2 and 3, and once page reaches 4 nothing is sent.
                if (SystemUtils.checkAllNet(mActivity)) {
                    // The fragment's own counter is raised here rather than using the listener's
                    // page argument, and this happens before the range check.
                    NoticeReadDetailFragment.this.page++;
                    int pageCount = 0;
                    if (totalCount % limit != 0) {
                        pageCount = (totalCount / limit) + 1;
                    } else {
                        pageCount = totalCount / limit;
                    }
                    // The footer is shown and a request sent only while the loaded item count is
                    // within the server total and the next page exists.
                    if (totalItemsCount <= totalCount && (NoticeReadDetailFragment.this.page <= pageCount)) {
                        mEmptyLayout.showFooterView();
                        post();
                    }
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
        // Offline, the list is left as it is; the spinner and HUD are stopped and the no-network
        // view is shown instead.
        if (SystemUtils.checkAllNet(mActivity)) {
            // Resetting to page 1 makes the callback replace the adapter data and post the tab
            // title event.
            page = 1;
            mData.clear();
            mAdapter.setData(mData);
            post();
        } else {
            swipeLayout.setRefreshing(false);
            ProgressHUD.cancle();
            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_nointenet),R.mipmap.empty_indi_none_err);
        }
    }

    private void post() {
        // Created once and reused for every later page and refresh.
        if(mPresenter == null){
            mPresenter = new NoticeReadDetailPresenter();
        }

        // The ids and isUnRead come from initDate's arguments; page and limit come from the
        // current paging state.
        mPresenter.startRequest(course_id, question_id,class_id,page,limit, isUnRead,new DefaultCallback<HttpResults<List<NoticeReadDetailListBean>>>() {

            @Override
            public void onResponseSuccessful(int id, HttpResults<List<NoticeReadDetailListBean>> results) {
                if( results !=null ){

                    // A token failure is handed entirely to ErrorCodeUtils, and the list views are
                    // left unchanged.
                    if (ErrorCodeUtils.isTokenFailed(results.getCode())) {
                        ErrorCodeUtils.failedSkip(mActivity,results.getCode(),results.getMessage());
                    } else {
                        // The error code is compared as the string "0", with the constant first,
                        // so a null error code falls to the failure view.
                        if ("0".equals(results.getError_code())) {
                            mEmptyLayout.showSuccess();
                            if (results.getResults() != null) {
                                // Refreshed on every successful page, so onLoadMore always bounds
                                // paging by the latest total.
                                totalCount = results.getCount();
                                mData = results.getResults();
                                if (page == 1) {
                                    mAdapter.setData(mData);
                                }else{
                                    mAdapter.addData(mData);
                                }
                                //刷新Tab标题
                                if(page == 1){
                                    // Posted only for page 1, with a label built from isUnRead and
                                    // totalCount; for example, an unread list with count 7
                                    // produces "未读(7)".
                                    EventBus.getDefault().post(new MessageEventBus(
                                            "TYPE_NOTICE_READ_DETAIL_UPDATE_TITLE"
                                            ,mPositionUpdate
                                            ,(isUnRead ? "未读" : "已读") + "(" + totalCount + ")","公告阅读详情修改标题"));
                                }
                                // The empty-list hint is chosen by isUnRead and shown only when
                                // nothing has been loaded at all and the fragment is still
                                // attached.
                                if (mAdapter.getItemCount() == 0 && isAdded()) {
                                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(isUnRead ? R.string.hint_empty_message_center_list_unread : R.string.hint_empty_message_center_list_read),
                                            R.mipmap.empty_indi_none_student);
                                }
                            } else {
                                // A successful code with a null result list is shown the same way
                                // as a failed request.
                                mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),R.mipmap.empty_indi_none_err);
                            }
                        } else {
                            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),R.mipmap.empty_indi_none_err);
                        }
                    }
                }else{
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),R.mipmap.empty_indi_none_err);
                }
            }

            @Override
            public void onResponseFailure(int id, ErrorBean errorBean) {
                // The error view is updated only while the fragment is attached, but
                // ErrorCodeUtils.failedSkipFailure is called either way.
                if(isAdded()){
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),R.mipmap.empty_indi_none_err);
                }
                ErrorCodeUtils.failedSkipFailure(mActivity,errorBean);
            }

            @Override
            public void onComplete(String info) {
                // Stops both the pull-to-refresh spinner and the progress HUD that initDate may
                // have shown for the unread list.
                swipeLayout.setRefreshing(false);
                ProgressHUD.cancle();
            }
        });
    }
}
