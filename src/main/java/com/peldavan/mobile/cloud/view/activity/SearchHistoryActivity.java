/*
 * Lets the user search courses by keyword, with up to 15 recent keywords saved in shared
 * preferences and shown as tags. A keyword comes from the keyboard's search action or a tag tap.
 * Either way it reaches skipResultPage, which calls onRefresh; onRefresh resets to page 1 and
 * calls post, which fetches one page from the presenter into the adapter. Scrolling near the end
 * advances the page and calls post again. Clearing the search text switches back to the history
 * panel and reloads the tags. initView must run before initListener, because the listeners use the
 * views and the adapter that initView creates.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseManagerBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseManagerDataBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.FindCourseManagerPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.util.app.SoftKeyBoardUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.CourseManagerAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.DelEditText;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private final String TAG = "SearchHistoryActivity";
    private DelEditText mViewSearch;
    private TagLayout mTagLayout;
    private TextView btnCancle;
    private TextView mBtnClear;
    private LinearLayout mViewBoxSearchHistory;
    private LinearLayout mViewBoxResultShow;
    private FindCourseManagerPresenter mPresenterCourse;
    /**
     * Shared-preferences key for the history list, used when loading, saving after a search, and
     * clearing.
     */
    private static final String SP_TAG_SEARCH_COURSE_HISTORY = "SearchHistory";
    /**
     * Newest keyword first. Tag positions index straight into this list, because the tags are
     * built from it.
     */
    private List<TagBean> mDataHistory;
    /**
     * Text sent by post. It is set by the search action or by a tag tap before skipResultPage
     * runs.
     */
    private String keyword;

    private CustomSwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private CourseManagerAdapter mAdapter;
    /**
     * Reassigned to each response's results in post. onRefresh clears the list it currently holds
     * before requesting page 1.
     */
    private List<CourseManagerBean> mData = new ArrayList<CourseManagerBean>();
    private EmptyLayout mEmptyLayout;

    /**
     * One-based page number of the last requested page. onRefresh resets it and onLoadMore
     * advances it.
     */
    private int page = 1;//初始页
    private int limit = 10;//每页加载默认条数
    /**
     * Total match count reported by the last successful response. onLoadMore uses it to find the
     * last page.
     */
    private int totalCount = 0;//总数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);

    }
    @Override
    public void initView() {

        btnCancle = findViewById(R.id.btnCancle);
        mBtnClear = findViewById(R.id.mBtnClear);
        mTagLayout = findViewById(R.id.tag_layout_view);

        mViewSearch = findViewById(R.id.mViewSearch);
        mViewSearch.setFocusableInTouchMode(true);
        mViewSearch.setFocusable(true);
        // Focus is requested so the search field is active as soon as the screen opens.
        mViewSearch.requestFocus();//获取焦点
        mViewBoxSearchHistory = findViewById(R.id.mViewBoxSearchHistory);
        mViewBoxResultShow = findViewById(R.id.mViewBoxResultShow);
        // The screen starts on the history panel with the result list hidden.
        showSearchResult(false);

        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar);
        // The value is in pixels, as SwipeRefreshLayout takes it.
        swipeLayout.setDistanceToTriggerSync(160);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CourseManagerAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);

    }
    /**
     * The two panels are kept mutually exclusive: showing one always hides the other.
     */
    private void showSearchResult(boolean isShow) {
        if(isShow){
            mViewBoxResultShow.setVisibility(View.VISIBLE);
            mViewBoxSearchHistory.setVisibility(View.GONE);
        }else{
            mViewBoxResultShow.setVisibility(View.GONE);
            mViewBoxSearchHistory.setVisibility(View.VISIBLE);
        }
    }
    private boolean isShowSearchResult(){
        return (mViewBoxResultShow.getVisibility()==View.VISIBLE);
    }

    @Override
    public void initDate() {
        // Also called after the history is cleared and when the search text is emptied, so each
        // call builds a new presenter and rereads the stored history.
        mPresenterCourse = new FindCourseManagerPresenter();
        initDataHistory();
        initSearchTagLayout();
    }

    private void initDataHistory() {
        mDataHistory = (List<TagBean>) SharePreferencesUtil.getList(this, SP_TAG_SEARCH_COURSE_HISTORY);
        // A null from storage is replaced by an empty list, so the first search can add to it.
        if(mDataHistory==null){
            mDataHistory =  new ArrayList<>();
        }
        LogUtil.i(TAG,"----SharePreferencesUtil.getDataList----"+mDataHistory.toString());
    }

    private void post(){
        // Requests one page of `limit` items for `keyword` at the current `page`, with the three
        // leading filters left empty.
        mPresenterCourse.startRequest("", "", "", keyword, page,limit, new DefaultPresenterInterface<HttpResult<CourseManagerDataBean>>() {
            @Override
            public void onResponseSuccessful(int callBackCode, HttpResult<CourseManagerDataBean> result) {
                LogUtil.i(TAG,"onResponseSuccessful()");
                if (result != null) {
                    mEmptyLayout.showSuccess();
                    // On a token failure the response is handed to ErrorCodeUtils and the list is
                    // left untouched.
                    if (ErrorCodeUtils.isTokenFailed(result.getReturn_code())) {
                        ErrorCodeUtils.failedSkip(SearchHistoryActivity.this, result.getReturn_code(), result.getMessage());
                    } else {
                        totalCount = result.getData().getCount();
                        mData = result.getData().getResults();
                        // Page 1 replaces the adapter contents, while later pages are appended
                        // after what is already shown.
                        if (page == 1) {
                            mAdapter.setData(mData);
                        } else {
                            mAdapter.addData(mData);
                        }
                        // The empty-search view appears only when nothing at all is shown, not
                        // when a later page comes back empty.
                        if (mAdapter.getItemCount() == 0) {
                            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_empty_search_course_empty)
                                    , R.mipmap.icon_search_empty);
                        }
                    }
                } else {
                    // A null result counts as a load failure, not as an empty search.
                    mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed)
                            , R.mipmap.empty_indi_none_err);
                }
            }
            @Override
            public void onResponseFailure(int callBackCode, ErrorBean errorBean) {
                LogUtil.i(TAG,"onResponseFailure()");
                mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed)
                        , R.mipmap.empty_indi_none_err);
                ErrorCodeUtils.failedSkipFailure(SearchHistoryActivity.this, errorBean);
            }
            @Override
            public void onComplete(String message) {
                // Stops the pull-to-refresh spinner once the request has finished.
                swipeLayout.setRefreshing(false);
            }
        });
    }
    /**
     * 初始化搜索栏的内容
     */
    private void initSearchTagLayout() {
        // With empty history no tags or listener are set, so the tags removed by clickClear stay
        // removed.
        if(mDataHistory!=null && mDataHistory.size()>0){
            mTagLayout.setTagBackgroundResource(R.drawable.bg_btn_circle_corner_unselected,R.drawable.bg_btn_circle_corner_selected);
            mTagLayout.setTags(mDataHistory);
            mTagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    // The tapped position reads the same list that the tags were built from.
                    TagBean tagBean = mDataHistory.get(position);
                    keyword = tagBean.getName();
                    skipResultPage();
                }
            });
        }
    }

    @Override
    public void initListener() {
        btnCancle.setOnClickListener(this);
        mViewSearch.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mViewSearch.addTextChangedListener(new EditListener());
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // The item is checked for null before its course id, turned into a string, and its
                // name open the detail screen.
                if(mAdapter.getData()!=null && mAdapter.getData().get(position)!=null){
                    ActivityUtils.startCourseDetailActivity(SearchHistoryActivity.this, mAdapter.getData().get(position).getCourse_id()+ "",mAdapter.getData().get(position).getCourse_name());
                }
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                //滑动过程中暂停图片加载
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING//手指拖动状态
                        || scrollState == RecyclerView.SCROLL_STATE_SETTLING) { //自动滚动开始状态
                    // Image loading is paused while the list is dragged or settling, and resumes
                    // once it is idle.
                    ImageLoadUtil.pause(MyApp.mContext);
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // When offline, a toast is shown and the page counter is not advanced.
                if(!SystemUtils.checkAllNet(SearchHistoryActivity.this)){
                    ToastUtils.showToast(getString(R.string.net_error));
                    return;
                }
                // Advances the activity's own page counter; the listener's `page` argument is not
                // used.
                SearchHistoryActivity.this.page++;
                // Ceiling division: totalCount 25 with limit 10 gives 2 remainder 5, so 3 pages;
                // totalCount 20 gives exactly 2.
                int totalPage = (totalCount % limit == 0) ? (totalCount / limit) : (totalCount / limit + 1);
                // With 25 results, after page 3 the next call makes page 4, which is past 3 pages,
                // so no request is made.
                if (totalItemsCount > totalCount || SearchHistoryActivity.this.page > totalPage) {
                    //已无更多数据
                } else {
                    //加载中
                    mEmptyLayout.showFooterView();
                    post();
                }
            }
        });

        mViewSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The trimmed text is read on every editor action, but only the search action uses
                // it.
                keyword = mViewSearch.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(keyword)) {
                        boolean isExist = false;
                        // Every entry is compared by exact, case-sensitive string equality.
                        for(int i=0; mDataHistory!=null && i<mDataHistory.size();i++){
                            if(mDataHistory.get(i).getName().equals(keyword)){
                                isExist = true;
                            }
                        }
                        //历史记录不包括就添加进来
                        if(mDataHistory!=null && !isExist){
                            // The new keyword goes to the front. At 16 entries the last, oldest
                            // one is removed, keeping the cap at 15.
                            mDataHistory.add(0,new TagBean(keyword,false));
                            if(mDataHistory.size()>15){
                                mDataHistory.remove(mDataHistory.size()-1);
                            }
                            // The whole list is written back under the same key.
                            SharePreferencesUtil.putList(SearchHistoryActivity.this, SP_TAG_SEARCH_COURSE_HISTORY, mDataHistory);
                            LogUtil.i(TAG,"----SharePreferencesUtil.setDataList----"+mDataHistory.toString());
                        }
                        skipResultPage();
                    } else {
                        // An empty keyword starts no search: the field shakes and the keyboard
                        // hides.
                        AnimationUtils.goShake(mViewSearch);
                        SoftKeyBoardUtils.hideSoftKeyBoar(SearchHistoryActivity.this);
                    }
                    // Returning true consumes the search action. Other actions return false and
                    // keep their default handling.
                    return true;
                }
                return false;
            }
        });
        // The empty view's button retries from page 1, showing the loading state first.
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.showLoading();
                onRefresh();
            }
        });
    }
    private void skipResultPage() {
        SoftKeyBoardUtils.hideSoftKeyBoar(SearchHistoryActivity.this);
        // The box is filled only when it is empty, which is the tag-tap case; after a typed search
        // the text is already there.
        if (TextUtils.isEmpty(mViewSearch.getText())&&!TextUtils.isEmpty(keyword)) {
            mViewSearch.setText(keyword);
            mViewSearch.setSelection(keyword.length());
        }
        // The loading view is shown and the request started before the result panel is made
        // visible.
        mEmptyLayout.showLoading();
        onRefresh();
        showSearchResult(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    //单击事件
    @Override
    public void onClick(View v) {
        // Clicks are sent to their handlers by view id.
        switch (v.getId()) {
            case R.id.mBtnClear:
                clickClear();
                break;
            case R.id.mViewSearch:
                // Focus is enabled again when the field is tapped.
                mViewSearch.setFocusable(true);
                mViewSearch.setFocusableInTouchMode(true);
                break;
            case R.id.btnCancle:
                finish();
                break;
        }
    }
    /**
     *
     * 清除历史记录
     */
    private void clickClear() {
        // Only confirming the dialog clears history, and cancelling does nothing. On confirm the
        // stored key and the tags are removed, and initDate reloads an empty list.
        CustomOKDialog nextDialog = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
            @Override
            public void show() {

            }

            @Override
            public void onComplete() {
                SharePreferencesUtil.remove(SearchHistoryActivity.this, SP_TAG_SEARCH_COURSE_HISTORY);
                mTagLayout.removeAllTags();
                initDate();
            }

            @Override
            public void onCancel() {
            }
        });
        nextDialog.setDialogTitle(getString(R.string.text_search_history_clear));
        nextDialog.show();
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner stops and a no-internet view replaces the request.
        if(!SystemUtils.checkAllNet(this)){
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_nointenet)
                    , R.mipmap.empty_indi_none_err);
            return;
        }
        // The page resets to 1 and the adapter is emptied before the request, so the first
        // response replaces the old results.
        page = 1;
        mData.clear();
        mAdapter.setData(mData);
        post();
    }

    /**
     * Only onTextChanged acts; the other two callbacks are empty.
     */
    public class EditListener implements TextWatcher {
        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after){
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When the text becomes empty, the history panel returns and initDate reloads the
            // tags, so keywords saved during this visit appear.
            if (s.length() == 0) {
                showSearchResult(false);
                initDate();
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
