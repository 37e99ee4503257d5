/*
 * Loads the student's course list into a StudyCourseAdapter, page by page, using pull-to-refresh,
 * scroll-to-end paging and an EmptyLayout for the loading, empty and error states. initView builds
 * the views, initListener wires row taps, paging and retry, and initDate starts the first load.
 * onRefresh and post share the page counter, the hasMore flag and the single in-flight call.
 * onRefresh resets to page 1, and post sends whatever page is current. Each response either
 * replaces or extends the adapter's data, depending on that page.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.MyCourseBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.StudyCourseAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 学习（学生端首页）：the student's courses (getMyCourseListInfo, StudyCourseAdapter), paged;
 * a row opens its courseware.
 */
public class StudyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private StudyCourseAdapter mAdapter;
    private CustomSwipeRefreshLayout swipeLayout;
    private EmptyLayout mEmptyLayout;
    /**
     * The one outstanding request; post cancels it before issuing the next one.
     */
    private Call<MyCourseBean> call;
    /**
     * page is the next page to request, counted from 1; limit is the page size sent to the server
     * and also the threshold that decides hasMore.
     */
    private int page = 1, limit = 10;
    /**
     * True only when the last response was a full page; onLoadMore fetches another page only while
     * it holds, and it starts false so nothing pages before the first response.
     */
    private boolean hasMore = false;

    public static StudyFragment newInstance() {
        return new StudyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.banner_title)).setText("我的课程");
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; rows arrive through setData and addData in post.
        mAdapter = new StudyCourseAdapter(mActivity, new ArrayList<MyCourseBean.DataEntity.ResultsEntity>());
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        // Binding lets the overlay hide the list while loading or empty, and show it again on
        // success or while the footer shows.
        mEmptyLayout.bindView(mRecyclerView);
    }

    @Override
    public void initDate() {
        // The spinner stays up until onRefresh's request succeeds or fails, or until onRefresh
        // itself shows an empty view.
        mEmptyLayout.showLoading();
        onRefresh();
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MyCourseBean.DataEntity.ResultsEntity>() {
            @Override
            public void onItemClick(int position, MyCourseBean.DataEntity.ResultsEntity data) {
                ActivityUtils.startCoursewareActivity(mActivity, data.getCourse_id(), data.getCourse_name(),
                        data.getThumbnail(), data.getClass_id());
            }
        });
        // The listener's own page argument is shadowed and unused; the fragment's page field is
        // advanced instead, so refresh and paging share one counter.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Paging needs both a full last page and a network. Example: 10 rows came back
                // with limit 10, so hasMore is true and page goes from 1 to 2.
                if (hasMore && SystemUtils.checkAllNet(mActivity)) {
                    StudyFragment.this.page++;
                    // The footer keeps the list visible while the next page loads.
                    mEmptyLayout.showFooterView();
                    post();
                }
            }
        });
        // The retry button of the empty or error view reruns the first-page load.
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.showLoading();
                onRefresh();
            }
        });
    }

    /** The course list has no search panel; there is nothing to collapse when the tab changes. */
    public void updateSearchView() {
    }

    /** After login: reload for the new account. */
    public void refreshView() {
        // mAdapter is only set in initView, so null means the views are not built yet; the first
        // load then comes from initDate.
        if (mAdapter != null) {
            mEmptyLayout.showLoading();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Same guard as refreshView, since onRefresh can be reached before initView has run.
        if (mAdapter == null) {
            return;
        }
        // Logged out: no request is sent, so the spinner is stopped here, and the list is emptied
        // so no earlier account's rows stay on screen.
        if (!AccountManager.isLogin()) {
            swipeLayout.setRefreshing(false);
            mAdapter.setData(new ArrayList<MyCourseBean.DataEntity.ResultsEntity>());
            mEmptyLayout.showEmptyView(getString(R.string.hint_empty_study_course));
        } else if (SystemUtils.checkAllNet(mActivity)) {
            // A refresh always restarts at page 1, so its response replaces the data instead of
            // appending.
            page = 1;
            post();
        } else {
            // No network: no request will reach onComplete, so the spinner must be stopped here.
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
        // Both parameters are sent as strings, for example page "2" and limit "10".
        call = NetWorkUtils.getService().getMyCourseListInfo(map);
        call.enqueue(new DefaultCallback<MyCourseBean>() {
            @Override
            public void onResponseSuccessful(int code, MyCourseBean result) {
                // The answer can arrive after the fragment is detached; getString and the views
                // must not be used then.
                if (!isAdded()) {
                    return;
                }
                // A successful response without a result list is shown like a failed load.
                if (result == null || result.getData() == null || result.getData().getResults() == null) {
                    mEmptyLayout.showEmptyView(getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                    return;
                }
                mEmptyLayout.showSuccess();
                List<MyCourseBean.DataEntity.ResultsEntity> list = result.getData().getResults();
                // A short page is taken as the last one. Example: limit 10 and 7 results give
                // hasMore false, so scrolling to the end fetches nothing more.
                hasMore = list.size() >= limit;
                // Page 1 replaces the rows (refresh); later pages are appended.
                if (page == 1) {
                    mAdapter.setData(list);
                } else {
                    mAdapter.addData(list);
                }
                // Checked after merging, so an empty later page still leaves the existing rows on
                // screen.
                if (mAdapter.getItemCount() == 0) {
                    mEmptyLayout.showEmptyView(getString(R.string.hint_empty_study_course), R.mipmap.empty_indi_none_student);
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
                // Stops the pull-to-refresh spinner when the request finishes, only while the
                // fragment is still attached.
                if (isAdded()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }
}
