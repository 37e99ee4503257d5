/*
 * Lets the user browse the platform's courses, filtered by a category tag and a typed keyword,
 * with pull to refresh and paging. The category tags come from a separate getFindSource request
 * and live as TextViews in mBoxStatus, each carrying its id as its view tag; a tap stores that id
 * in categoryId and reloads. Every load goes through post, which reads categoryId, the search text
 * and page at send time. Changing any of them and calling onRefresh therefore restarts from page
 * 1.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseSourceBean;
import com.peldavan.mobile.cloud.model.bean.course.FindCourseBean;
import com.peldavan.mobile.cloud.model.bean.course.SearchHistoryCourseBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.course.FindCourseListPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.SoftKeyBoardUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.SearchCourseAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现（学生端）：the platform's course categories (getFindSource) and its courses
 * (FindCourseListPresenter, SearchCourseAdapter) by category and keyword, paged. Rows have no click.
 */
public class FindFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /** The category tag that filters nothing; id "0" sends no category_id. */
    private static final String ALL_CATEGORIES = "全部分类";

    private EditText mEditSearch;
    private TextView mViewStatus;
    private LinearLayout mBoxStatus;
    /**
     * "0" is the id of the all-categories tag: it is the start value and the tag added first in
     * initView.
     */
    private String categoryId = "0";
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private SearchCourseAdapter mAdapter;
    private CustomSwipeRefreshLayout swipeLayout;
    private EmptyLayout mEmptyLayout;
    private FindCourseListPresenter mPresenter;
    /**
     * page is 1-based and only load-more advances it. limit is both the page size sent and the
     * threshold for hasMore.
     */
    private int page = 1, limit = 10;
    /**
     * True when the last page came back full, meaning another page may exist.
     */
    private boolean hasMore = false;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initView() {
        mEditSearch = (EditText) findViewById(R.id.et_find_search);
        mViewStatus = (TextView) findViewById(R.id.tv_find_status);
        mBoxStatus = (LinearLayout) findViewById(R.id.ll_find_status);
        // The all-categories tag is always child 0 of mBoxStatus, and postCategories relies on
        // that when clearing.
        addCategory("0", ALL_CATEGORIES);
        mViewStatus.setText(ALL_CATEGORIES);
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new SearchCourseAdapter(mActivity, new ArrayList<SearchHistoryCourseBean>());
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
    }

    @Override
    public void initDate() {
        // The presenter must exist before the first onRefresh because post uses it, so it is
        // created just before loading.
        mPresenter = new FindCourseListPresenter();
        mEmptyLayout.showLoading();
        postCategories();
        onRefresh();
    }

    private void addCategory(String id, String name) {
        // Inflated with the box as parent for layout params but not attached, since addView
        // attaches it.
        TextView tag = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_find_status, mBoxStatus, false);
        tag.setText(name);
        // The id rides on the view tag, and onClick reads it back as the new categoryId.
        tag.setTag(id);
        tag.setOnClickListener(this);
        mBoxStatus.addView(tag);
    }

    /** The platform's categories (getFindSource) as tags after "全部分类". */
    private void postCategories() {
        Map<String, String> map = new HashMap<>();
        map.put("plat_id", AccountManager.getPlatId() + "");
        NetWorkUtils.getService().getFindSource(map).enqueue(new DefaultCallback<HttpResult<List<CourseSourceBean>>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<List<CourseSourceBean>> result) {
                // isAdded skips responses that arrive after the fragment has left its activity. A
                // failed request changes nothing, so the existing tags stay.
                if (isAdded() && result != null && result.getData() != null) {
                    // Drops every tag after the first before adding, so repeated loads such as
                    // refreshView do not duplicate categories. With only the first tag present
                    // this removes zero views.
                    mBoxStatus.removeViews(1, mBoxStatus.getChildCount() - 1);
                    for (CourseSourceBean category : result.getData()) {
                        addCategory(category.getId(), category.getName());
                    }
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
            }

            @Override
            public void onComplete(String url) {
            }
        });
    }

    @Override
    public void initListener() {
        mViewStatus.setOnClickListener(this);
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    updateSearchView();
                    // Search closes the panel and the keyboard, shows loading and reloads from
                    // page 1 with the new text.
                    mEmptyLayout.showLoading();
                    onRefresh();
                    return true;
                }
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The listener's own page argument is ignored; the fragment keeps its own counter.
                // That counter advances only when the last page was full and a network is present.
                if (hasMore && SystemUtils.checkAllNet(mActivity)) {
                    FindFragment.this.page++;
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
    public void onClick(View v) {
        // Only mViewStatus and the category tags use this listener, so any other view is treated
        // as a tag.
        if (v == mViewStatus) {
            mBoxStatus.setVisibility(mBoxStatus.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else {
            mViewStatus.setText(((TextView) v).getText());
            categoryId = (String) v.getTag();
            mBoxStatus.setVisibility(View.GONE);
            mEmptyLayout.showLoading();
            onRefresh();
        }
    }

    /** Closes the category panel and the keyboard (tab changes, search). */
    public void updateSearchView() {
        // mBoxStatus is null before initView, when there is no panel or field to close.
        if (mBoxStatus != null) {
            mBoxStatus.setVisibility(View.GONE);
            SoftKeyBoardUtils.hideSoftKeyBoar(mActivity, mEditSearch);
        }
    }

    /** After login: reload. */
    public void refreshView() {
        // mAdapter is set in initView, so before the view exists this does nothing and initDate
        // loads instead.
        if (mAdapter != null) {
            mEmptyLayout.showLoading();
            postCategories();
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Without a network no request is sent, and the no-internet view replaces the list.
        if (SystemUtils.checkAllNet(mActivity)) {
            page = 1;
            post();
        } else {
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
        }
    }

    private void post() {
        // Cancels the previous request first, so a slower earlier page or filter cannot overwrite
        // the newer one.
        mPresenter.cancle();
        mPresenter.startRequest(categoryId, "", "", mEditSearch.getText().toString().trim(),
                page, limit, new DefaultCallback<HttpResult<List<FindCourseBean>>>() {
                    @Override
                    public void onResponseSuccessful(int code, HttpResult<List<FindCourseBean>> result) {
                        if (!isAdded()) {
                            return;
                        }
                        if (result == null || result.getData() == null) {
                            mEmptyLayout.showEmptyView(getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                            return;
                        }
                        mEmptyLayout.showSuccess();
                        List<SearchHistoryCourseBean> list = new ArrayList<SearchHistoryCourseBean>(result.getData());
                        // Example with limit 10: 10 rows set hasMore, so scrolling requests page
                        // 2, while 7 rows end paging.
                        hasMore = list.size() >= limit;
                        // Page 1 replaces the rows, after a refresh or a new filter, and later
                        // pages append.
                        if (page == 1) {
                            mAdapter.setData(list);
                        } else {
                            mAdapter.addData(list);
                        }
                        // Checked after adding, so an empty later page keeps the rows already
                        // shown.
                        if (mAdapter.getItemCount() == 0) {
                            mEmptyLayout.showEmptyView(getString(R.string.hint_empty_find_course), R.mipmap.empty_indi_none_student);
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
                        // The pull-to-refresh spinner is stopped here, apart from the success and
                        // failure handlers.
                        if (isAdded()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }
}
