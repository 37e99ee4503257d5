/*
 * Shows a paged, filterable list of courses in a swipe-to-refresh RecyclerView. initDate fills the
 * fixed type and status filter lists and calls postInit. postInit resets paging and either loads
 * the term list first through postTerms, which on success calls post, or calls post for courses
 * directly. Three filter buttons open one shared tag panel; picking a tag stores typeId or
 * currentTermId (status is read back from its label), clears the list and reloads through
 * onRefresh. isRefreshEnable gates pull-to-refresh while a request runs, and scrolling near the
 * end requests further pages until the server's reported count is reached.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.base.HttpResultNoCode;
import com.peldavan.mobile.cloud.model.bean.HomeTerms;
import com.peldavan.mobile.cloud.model.bean.course.CourseManagerBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseManagerDataBean;
import com.peldavan.mobile.cloud.presenter.HomeTermsPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.FindCourseManagerPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.CourseManagerAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseManagerFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    /**
     * Holds the instance most recently built by newInstance; onDestroy sets it back to null.
     */
    private static CourseManagerFragment mFragment;
    private final String TAG = "CourseManagerFragment";

    private CustomSwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private CourseManagerAdapter mAdapter;
    private EmptyLayout mEmptyLayout;
    private TextView mViewTitle;
    private LinearLayout mBtnSearch;
    private LinearLayout mBtnType;
    private LinearLayout mBtnTerms;
    private LinearLayout mBtnStatus;
    private TextView mViewType;
    private TextView mViewTerms;
    private TextView mViewStatus;
    private ImageView mIndiViewType;
    private ImageView mIndiViewTerms;
    private ImageView mIndiViewStatus;
    private LinearLayout mTagLayoutBox;
    private TagLayout mTagLayout;
    private View mTagLayoutCancleView;

    private HomeTermsPresenter mPresenterTerms;
    private FindCourseManagerPresenter mPresenterCourse;

    /**
     * page is the next page to request and is reset to 1 by postInit; limit is the page size;
     * totalCount is the course count from the latest course response, which onLoadMore uses to
     * work out the last page.
     */
    private int page = 1;
    private int limit = 10;
    private int totalCount = 0;

    /**
     * Records which filter panel is open; initIndiView clears all three before a button sets one,
     * so at most one is true.
     */
    private boolean isOpenType;
    private boolean isOpenTerms;
    private boolean isOpenStatus;

    /**
     * typeId is the id of the chosen type tag ("" for the first, all-types entry). currentTermId
     * is a term id in string form, taken from the current term or a tapped tag, and "-100" when
     * the all-terms tag is picked.
     */
    private String typeId;
    private String currentTermId;

    private List<TagBean> mDataType = new ArrayList<>();
    private List<TagBean> mDataTerms = new ArrayList<>();
    private List<TagBean> mDataStatus = new ArrayList<>();
    /**
     * mDataTerm is the raw term list from the server. mDataTerms is its tag form with an extra
     * leading all-terms entry, and while it is empty the load paths fetch terms before courses.
     */
    private List<HomeTerms> mDataTerm = new ArrayList<>();
    /**
     * The list handed to the adapter at creation; each course response replaces this field with
     * that response's results.
     */
    private List<CourseManagerBean> mData = new ArrayList<>();
    /**
     * Nothing in this class assigns it, so it is passed unchanged to every course request.
     */
    private String keyword = "";

    /**
     * False while a term or course request is in flight; set true when the term request fails and
     * when the course request completes; onRefresh ignores pulls while it is false unless no terms
     * are loaded.
     */
    private boolean isRefreshEnable = false;
    public static CourseManagerFragment newInstance() {
        mFragment = new CourseManagerFragment();
        return mFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_manager;
    }

    @Override
    public void onDestroy() {
        mFragment = null;
        super.onDestroy();
    }

    /**
     * Binds the header, the three filter buttons with their labels and arrows, and the tag panel,
     * then wires the swipe layout and the list. The adapter is built around mData and the empty
     * layout is bound to the RecyclerView for loading, empty and error states.
     */
    @Override
    public void initView() {
        mViewTitle = (TextView) findViewById(R.id.banner_title);
        mViewTitle.setText("课程管理");

        mBtnSearch = (LinearLayout) findViewById(R.id.mBtnSearch);
        mBtnType = (LinearLayout) findViewById(R.id.ll_type);
        mBtnTerms = (LinearLayout) findViewById(R.id.ll_terms);
        mBtnStatus = (LinearLayout) findViewById(R.id.ll_status);
        mViewType = (TextView) findViewById(R.id.hint_type);
        mViewTerms = (TextView) findViewById(R.id.hint_terms);
        mViewStatus = (TextView) findViewById(R.id.hint_status);
        mIndiViewType = (ImageView) findViewById(R.id.indi_type);
        mIndiViewTerms = (ImageView) findViewById(R.id.indi_terms);
        mIndiViewStatus = (ImageView) findViewById(R.id.indi_status);
        mTagLayoutBox = (LinearLayout) findViewById(R.id.layout_tag_search);
        mTagLayout = (TagLayout) findViewById(R.id.tag_layout_view);
        mTagLayoutCancleView = findViewById(R.id.tag_layout_cancle);

        // layout swipe
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar,
                R.color.bg_actionbar,
                R.color.bg_actionbar,
                R.color.bg_actionbar);
        swipeLayout.setDistanceToTriggerSync(160);

        // mRecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CourseManagerAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
    }

    /**
     * Order matters: both filter lists must be filled before initSearchViewStatus reads their
     * first entries, and postInit runs last so the first request sees those defaults.
     */
    @Override
    public void initDate() {
        //先展示加载状态
        mEmptyLayout.showLoading();

        //初始化类型数据
        initDataType();

        //初始化课程状态数据
        initDataStatus();

        // init search view status
        initSearchViewStatus();

        // init post 回调请求页面数据
        postInit();
    }

    /**
     * Reuses one presenter, cancelling any term request still running before starting a new one.
     * On success it rebuilds the term tags and chains straight into the course request.
     */
    private void postTerms() {
        if (mPresenterTerms != null) {
            mPresenterTerms.cancle();
        } else {
            mPresenterTerms = new HomeTermsPresenter();
        }

        isRefreshEnable = false;
        // Stays 0 when the fragment has no activity, and the id is sent to the presenter as a
        // string.
        int mUser_id = 0;
        if (getActivity() != null) {
            mUser_id = AccountManager.getUserPlatId(getActivity());
        }

        mPresenterTerms.startRequest(mUser_id+"", new DefaultCallback<HttpResultNoCode<List<HomeTerms>>>() {
            @Override
            public void onResponseSuccessful(int statusCode, HttpResultNoCode<List<HomeTerms>> t) {
                LogUtil.i(TAG, "--onResponseSuccessful--" + t);
                if (t != null) {
                    // A token failure goes to ErrorCodeUtils.failedSkip and stops here: the term
                    // list is not rebuilt and no course request follows.
                    if (ErrorCodeUtils.isTokenFailed(t.getReturn_code())) {
                        ErrorCodeUtils.failedSkip(mActivity, t.getReturn_code(), t.getMessage());
                    } else {
                        mDataTerm = t.getData();

                        // set data
                        mDataTerms.clear();
                        // Each term becomes a tag. The one flagged current is pre-selected and
                        // supplies currentTermId and the terms label; if several are flagged, the
                        // last one wins.
                        if (mDataTerm != null && mDataTerm.size() > 0) {
                            for (int i = 0; mDataTerm != null && i < mDataTerm.size(); i++) {
                                if (mDataTerm.get(i).isIs_current()) {
                                    currentTermId = mDataTerm.get(i).getTerm_id() + "";
                                    mViewTerms.setText(mDataTerm.get(i).getName());
                                    mDataTerms.add(new TagBean(mDataTerm.get(i).getTerm_id() + "", mDataTerm.get(i).getName(), true));
                                } else {
                                    mDataTerms.add(new TagBean(mDataTerm.get(i).getTerm_id() + "", mDataTerm.get(i).getName(), false));
                                }
                            }
                        }
                        // Added after the loop at index 0, unselected, so the list is non-empty
                        // after any successful response, even one with no terms, and later loads
                        // skip the term request.
                        mDataTerms.add(0, new TagBean("-100", "全部学期", false));

                        // init search view status
                        initSearchViewStatus();
                        // request course data once the terms are loaded
                        post();
                    }
                } else {
                    mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean errorBean) {
                LogUtil.i(TAG, "onResponseFailure()");
                // mDataTerms was empty when this request began and is still empty, so the next
                // pull or retry tap requests terms again.
                isRefreshEnable = true;
                mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                ErrorCodeUtils.failedSkipFailure(mActivity, errorBean);
                // Posted here as well as after a course load and on the offline path, so whatever
                // waits for this event is released even when terms cannot be loaded.
                EventBus.getDefault().post(new MessageEventBus("TYPE_CHANGE_USER_IDENTITY_UPDATE","","学期请求失败也结束切换身份的等待"));
            }

            @Override
            public void onComplete(String from) {
                LogUtil.i(TAG, "--onComplete--" + from);
            }
        });

    }

    /**
     * Sends the current filters to the course presenter: typeId, currentTermId, the status label
     * text, keyword, page and limit. Like postTerms, it reuses one presenter and cancels any
     * request already in flight.
     */
    private void post() {
        LogUtil.i(TAG, "----post() typeId:" + typeId
                        + " currentTermId:" + currentTermId);
        isRefreshEnable = false;
        if (mPresenterCourse != null) {
            mPresenterCourse.cancle();
        } else {
            mPresenterCourse = new FindCourseManagerPresenter();
        }

        mPresenterCourse.startRequest(typeId,
                currentTermId,
                mViewStatus.getText().toString(),
                keyword,
                page,
                limit,
                new DefaultPresenterInterface<HttpResult<CourseManagerDataBean>>() {
                    @Override
                    public void onResponseSuccessful(int statusCode, HttpResult<CourseManagerDataBean> t) {
                        LogUtil.i(TAG, "onResponseSuccessful()");
                        if (t != null) {
                            if (ErrorCodeUtils.isTokenFailed(t.getReturn_code())) {
                                ErrorCodeUtils.failedSkip(mActivity, t.getReturn_code(), t.getMessage());
                            } else {
                                if (t.getData() == null) {
                                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                                } else {
                                    mEmptyLayout.showSuccess();
                                    //更新数据
                                    totalCount = t.getData().getCount();
                                    mData = t.getData().getResults();
                                    // Page 0 replaces the adapter's contents and any other page
                                    // appends. postInit has already emptied the adapter, so page 1
                                    // appends to an empty list.
                                    if (page == 0) {
                                        mAdapter.setData(mData);
                                    } else {
                                        mAdapter.addData(mData);
                                    }
                                    //当页面为空时展示提示
                                    if (mAdapter.getItemCount() == 0) {
                                        mEmptyLayout.showEmptyView("暂无课程数据");
                                    }
                                }
                            }
                        } else {
                            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                        }
                    }

                    @Override
                    public void onResponseFailure(int statusCode, ErrorBean errorBean) {
                        LogUtil.i(TAG, "onResponseFailure()");
                        mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                        ErrorCodeUtils.failedSkipFailure(mActivity, errorBean);
                    }

                    @Override
                    public void onComplete(String from) {
                        // The spinner, the refresh gate and the event are all handled here rather
                        // than in the success or failure callbacks.
                        swipeLayout.setRefreshing(false);
                        isRefreshEnable = true;
                        EventBus.getDefault().post(new MessageEventBus("TYPE_CHANGE_USER_IDENTITY_UPDATE","","切换身份成功课程管理界面请求到数据后通知刷新界面"));
                    }
                });


    }

    /**
     * Clearing the term tags makes postInit load terms first, which in turn resets every filter to
     * its default before courses are requested.
     */
    public void refreshView() {
        mDataTerms.clear();
        postInit();
    }


    /**
     * Puts each filter back to the first entry of its list. The terms label is not touched here;
     * postTerms sets it from the current term.
     */
    private void initSearchViewStatus() {
        if (mDataType != null && mDataType.size() > 0) {
            mViewType.setText(mDataType.get(0).getName());
            typeId = mDataType.get(0).getId();
        }
        if (mDataStatus != null && mDataStatus.size() > 0) {
            mViewStatus.setText(mDataStatus.get(0).getName());
        }
    }

    /**
     * The first entry, with id "", starts selected; the other two carry ids "1" and "0", which
     * become typeId when tapped.
     */
    private void initDataType() {
        mDataType.clear();
        mDataType.add(new TagBean("", "全部类型", true));
        mDataType.add(new TagBean("1", "学堂学分课", false));
        mDataType.add(new TagBean("0", "校本课", false));
    }

    /**
     * Built without ids, so status tags are matched and sent by name only.
     */
    private void initDataStatus() {
        mDataStatus.clear();
        mDataStatus.add(new TagBean("全部状态", true));
        mDataStatus.add(new TagBean("即将开课", false));
        mDataStatus.add(new TagBean("开课中", false));
        mDataStatus.add(new TagBean("已结课", false));
    }

    /**
     * Also reached from a tag tap. While a load runs and terms exist, it only stops the spinner
     * instead of starting a second request; otherwise it reloads through postInit.
     */
    @Override
    public void onRefresh() {
        if (isRefreshEnable || mDataTerms == null || mDataTerms.size() == 0) {
            postInit();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * With a network, it resets to page 1, empties the list and adapter, then fetches terms when
     * none are stored, or courses otherwise.
     */
    private void postInit() {
        if (SystemUtils.checkAllNet(MyApp.mContext)) {
            page = 1;
            mData.clear();
            mAdapter.setData(mData);

            //如果保存的学期为0，直接重新请求
            if (mDataTerms == null || mDataTerms.size() == 0) {
                postTerms();
            } else {
                post();
            }
        } else {
            // Offline leaves page and filters as they are, shows the no-network view and ends the wait
            // of an identity switch.
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
            EventBus.getDefault().post(new MessageEventBus("TYPE_CHANGE_USER_IDENTITY_UPDATE","","无网络也结束切换身份的等待"));
        }
    }

    @Override
    public void initListener() {
        mBtnType.setOnClickListener(this);
        mBtnTerms.setOnClickListener(this);
        mBtnStatus.setOnClickListener(this);
        mTagLayoutCancleView.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);

        // Pauses image loading while the list is being dragged or is settling, and resumes it when
        // the list is idle.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        ||newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoadUtil.pause(MyApp.mContext);
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (SystemUtils.checkAllNet(MyApp.mContext)) {
                    CourseManagerFragment.this.page++;
                    int uiPageCount = (totalCount % limit != 0) ? (totalCount / limit + 1) : (totalCount / limit);
                    if (totalItemsCount > totalCount || CourseManagerFragment.this.page > uiPageCount) {
                        // nothing more to load
                    } else {
                        // show footer
                        mEmptyLayout.showFooterView();
                        post();
                    }
                } else {
                    // Offline, page is left as it was, so the same page is tried on the next
                    // scroll.
                    ToastUtils.showToast(getString(R.string.net_error));
                }
            }
        });

        // The retry tap reloads terms when either tag list is empty and only courses otherwise.
        // page is not reset here, so the course request retries the page it had reached.
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重试后再次请求
                mEmptyLayout.showLoading();
                if (mDataTerms == null || mDataTerms.size() <= 0 || mDataType == null || mDataType.size() <= 0) {
                    postTerms();
                } else {
                    post();
                }
            }
        });
    }

    /**
     * Each filter button toggles its panel. Opening one first resets all three labels and arrows
     * through initIndiView, then highlights its own label and arrow and fills the shared tag panel
     * with its list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes any open panel before leaving for the search screen.
            case R.id.mBtnSearch:
                hideSearchView();
                ActivityUtils.startSearchCourseActivity(mActivity);
                break;
            case R.id.ll_type:
                if (isOpenType) {
                    hideSearchView();
                } else {
                    initIndiView();
                    mViewType.setTextColor(this.getResources().getColor(R.color.theme_tab_color));
                    mIndiViewType.setBackgroundResource(R.mipmap.ic_category_selected_up);
                    isOpenType = true;
                    showSearchTagLayout(mViewType, mDataType);
                }
                break;
            case R.id.ll_terms:
                if (isOpenTerms) {
                    hideSearchView();
                } else {
                    initIndiView();
                    mViewTerms.setTextColor(this.getResources().getColor(R.color.theme_tab_color));
                    mIndiViewTerms.setBackgroundResource(R.mipmap.ic_category_selected_up);
                    isOpenTerms = true;
                    showSearchTagLayout(mViewTerms, mDataTerms);
                }
                break;
            case R.id.ll_status:
                if (isOpenStatus) {
                    hideSearchView();
                } else {
                    initIndiView();
                    mViewStatus.setTextColor(this.getResources().getColor(R.color.theme_tab_color));
                    mIndiViewStatus.setBackgroundResource(R.mipmap.ic_category_selected_up);
                    isOpenStatus = true;
                    showSearchTagLayout(mViewStatus, mDataStatus);
                }
                break;
            case R.id.tag_layout_cancle:
                hideSearchView();
                break;
        }
    }


    // 搜索面板展开时将其收回
    public void updateSearchView() {
        if (mTagLayoutBox != null && mTagLayoutBox.getVisibility() == View.VISIBLE) {
            hideSearchView();
        }
    }

    /**
     * initIndiView always leaves the panel visible, fading in the cancel view if the panel was
     * gone, so this hides it again straight after; the result is always a closed panel with all
     * indicators reset.
     */
    private void hideSearchView() {
        initIndiView();
        mTagLayoutBox.setVisibility(View.GONE);
    }

    /**
     * Resets all three labels to the tag colour and their arrows to the down icon, and clears all
     * open flags. It also makes the panel visible, with a fade on the cancel view only when the
     * panel was hidden before.
     */
    private void initIndiView() {
        mViewType.setTextColor(this.getResources().getColor(R.color.color_tag));
        mViewTerms.setTextColor(this.getResources().getColor(R.color.color_tag));
        mViewStatus.setTextColor(this.getResources().getColor(R.color.color_tag));
        mIndiViewType.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewTerms.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewStatus.setBackgroundResource(R.mipmap.ic_category_selected_down);
        isOpenType = false;
        isOpenTerms = false;
        isOpenStatus = false;
        if (mTagLayoutBox.getVisibility() == View.GONE) {
            AnimationUtils.alpha(mTagLayoutCancleView);
        }
        mTagLayoutBox.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the given list into the tag panel and marks the tag matching the current choice: terms
     * by currentTermId against the tag id, type by typeId against the tag id, status by label text
     * against the tag name. The click listener is replaced on every open, so a tap always refers
     * to the list and label of the filter opened last.
     */
    private void showSearchTagLayout(final TextView textView, final List<TagBean> tags) {
        if (tags != null && tags.size() > 0) {
            mTagLayout.setTags(tags);
            for (TagBean bean : tags){
                if (textView.getId() == R.id.hint_terms) {
                    if (currentTermId != null && currentTermId.equals(bean.getId())) {
                        mTagLayout.setSelectedTagBackground(bean);
                        mTagLayout.updateTagBeanList(tags);
                    }
                } else if (textView.getId() == R.id.hint_type) {
                    if (typeId == bean.getId()) {
                        mTagLayout.setSelectedTagBackground(bean);
                        mTagLayout.updateTagBeanList(tags);
                    }
                } else {
                    if (textView.getText().equals(bean.getName())) {
                        mTagLayout.setSelectedTagBackground(bean);
                        mTagLayout.updateTagBeanList(tags);
                    }
                }

            }
            mTagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    // position indexes into the list captured when the panel was opened.
                    TagBean tag = tags.get(position);
                    textView.setText(tag.getName());
                    tag.setSelected(true);
                    mTagLayout.setSelectedTagBackground(tag);
                    mTagLayout.updateTagBeanList(tags);
                    // Only term and type store an id; a status tap changes just the label, which
                    // post reads directly.
                    if (textView.getId() == R.id.hint_terms) {
                        currentTermId = tag.getId();
                        LogUtil.i("mTagLayout", "----currentTermId=" + currentTermId);
                    } else if (textView.getId() == R.id.hint_type) {
                        typeId = tag.getId();
                        LogUtil.i("mTagLayout", "----typeId=" + typeId);
                    }
                    // The list is cleared and shows the loading state before the reload, which
                    // goes through onRefresh and so follows the same isRefreshEnable gate as a
                    // pull.
                    hideSearchView();
                    mData.clear();
                    mAdapter.setData(mData);
                    mEmptyLayout.showLoading();
                    onRefresh();
                }
            });
        } else {
            ToastUtils.showToast("暂无数据");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the tag panel when the fragment stops being visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 判断是否可见
        if (!isVisibleToUser && mTagLayoutBox.getVisibility() == View.VISIBLE) {
            mTagLayoutBox.setVisibility(View.GONE);
        }
    }
}
