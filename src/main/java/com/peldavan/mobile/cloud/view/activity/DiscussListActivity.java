/*
 * Shows a paged discussion list that the user narrows with filters, and reloads it when discussion
 * events arrive over EventBus. initView binds the widgets and both adapters. initDate reads the
 * intent extras and the cached chapter list, builds the filter tag lists, sets each filter label
 * to its first entry and starts the first load, so it depends on initView having run first. The
 * filter state is held in the label texts of mViewDiscuss, mViewArea and mViewOrder, in mChapterId
 * and in three boolean toggles, and post() reads all of them into every request. onRefresh
 * restarts at page 1, while the scroll listener advances page to append further results.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.discuss.DiscussListPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.DiscussListAdapter;
import com.peldavan.mobile.cloud.view.adapter.MyRecyclerViewAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own pull-to-refresh listener, so a swipe calls onRefresh, and as the single click
 * handler for every header button, filter tab and check box, which onClick tells apart by view id.
 */
public class DiscussListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

    private final String TAG = "DiscussListActivity";
    private View mCheckBoxView;
    private LinearLayout mTagLayoutBox;
    private TagLayout mTagLayout;
    private View mTagLayoutCancleView;
    private LinearLayout mBtnBack;
    private TextView mBtnRight;
    private TextView mViewTitle;
    private LinearLayout mBtnDiscuss;
    private LinearLayout mBtnArea;
    private LinearLayout mBtnOrder;
    private LinearLayout mBtnChapter;
    private TextView mViewDiscuss;
    private TextView mViewArea;
    private TextView mViewOrder;
    private TextView mViewChapter;
    private TextView mCheckBoxViewUnReply;
    private TextView mCheckBoxViewOnlyAsk;
    private TextView mCheckBoxViewOnlyGood;
    private LinearLayout mBoxSearchChapter;
    private RecyclerView mRecyclerViewSearch;
    private CustomSwipeRefreshLayout swipeLayout;
    private DiscussListAdapter mAdapter;
    private MyRecyclerViewAdapter mAdapterSearchChapter;
    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private ImageView mViewEdit;
    private ImageView mIndiViewDiscuss;
    private ImageView mIndiViewArea;
    private ImageView mIndiViewChapter;
    private LinearLayoutManager layoutManager;

    /**
     * Taken from the intent extras in initDate and forwarded unchanged to each request; plat_id
     * and class_id are sent only when the area filter asks for them.
     */
    private String term_id;
    private String plat_id;
    private String class_id;
    private String courseId;
    private String parent_id;
    /**
     * Stays null until a chapter row is tapped, and post() sends whatever value it holds at that
     * point.
     */
    private String mChapterId;
    private String course_type;

    private boolean isFromTeacher;
    private boolean isPreStudent;
    /**
     * At most one of these is true at a time, because initIndiView clears all four before a click
     * handler sets the one for the panel it opens.
     */
    private boolean isOpenChapter,isOpenDisscuss,isOpenArea,isOpenOrder;
    /**
     * Toggled by the three check boxes and sent as they stand with each request.
     */
    private boolean isUnReply = false,isOnlyAsk=false,isOnlyGood=false;

    private DiscussListPresenter mPresenterDiscussList;
    /**
     * Filter options for the tag panel; entry 0 is the default that initSearchViewStatus copies
     * into the matching label.
     */
    private List<TagBean> mDataDisscuss = new ArrayList<>();
    private List<TagBean> mDataArea = new ArrayList<>();
    private List<TagBean> mDataOrder = new ArrayList<>();
    /**
     * Backs the chapter adapter created in initView; initDataChapters fills it, and row positions
     * in that adapter index into this list.
     */
    private List<TagBean> mDataChapter = new ArrayList<>();
    private List<DiscussListBean> mData = new ArrayList<>();
    /**
     * Chapter list cached in preferences; may be null, and is also passed on to the detail and
     * ask-question screens.
     */
    private List<CourseChapterBean> mDataChapterList;

    /**
     * page is 1-based and limit is the page size sent to the server; totalCount is the server's
     * total, used by onLoadMore to work out how many pages exist.
     */
    private int page=1;
    private int limit=15;
    private int totalCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_list);
        // Registers so onRefreshViewData receives events; it must stay paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        LogUtil.i(TAG, "--onPause()--");
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogUtil.i(TAG,"--onStop()--");
        super.onStop();
    }


    @Override
    protected void onRestart() {
        LogUtil.i(TAG,"--onStop()--");
        super.onRestart();
    }


    @Override
    public void finish() {
        LogUtil.i(TAG, "--finish()--");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "--onDestroy()--");
        // Unregisters before teardown so no event handler touches views of a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode lets the handler call onRefresh, which touches views, directly. The first
     * four event types fall through to one refresh, the top-status update also refreshes, and any
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus event){

        switch (event.type){
            case "TYPE_DISCUSS_LIST_UPDATE_SUCC":

            case "TYPE_DISCUSS_SEND_SUCC":

            case "TYPE_DISCUSS_DEL_REPLY_SUCC":

            case "TYPE_DISCUSS_DEL_SUCC":
                onRefresh();
                break;
            case "TYPE_DISCUSS_TOP_STATUS_UPDATE":
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {

        mViewTitle = findViewById(R.id.banner_title);
        mViewTitle.setText("讨论区");
        mBtnRight = findViewById(R.id.mBtnRight);
        mBtnBack = findViewById(R.id.mBtnBack);
        mViewEdit = findViewById(R.id.mViewEdit);
        mBtnDiscuss = findViewById(R.id.ll_discuss);
        mBtnArea = findViewById(R.id.ll_area);
        mBtnOrder = findViewById(R.id.ll_Order);
        mBtnChapter = findViewById(R.id.ll_chapter);
        mViewDiscuss = findViewById(R.id.hint_discuss);
        mViewArea = findViewById(R.id.hint_area);
        mViewOrder = findViewById(R.id.hint_order);
        mViewChapter = findViewById(R.id.hint_chapter);
        mCheckBoxView = findViewById(R.id.mCheckBoxView);
        mCheckBoxViewUnReply= findViewById(R.id.mCheckBoxViewUnReply);
        mCheckBoxViewOnlyAsk = findViewById(R.id.mCheckBoxViewOnlyAsk);
        mCheckBoxViewOnlyGood = findViewById(R.id.mCheckBoxViewOnlyGood);
        mIndiViewDiscuss = findViewById(R.id.indi_discuss);
        mIndiViewArea = findViewById(R.id.indi_area);
        mIndiViewChapter= findViewById(R.id.indi_chapter);
        mTagLayoutBox = findViewById(R.id.layout_tag_search);
        mTagLayout = findViewById(R.id.tag_layout_view);
        mTagLayoutCancleView = findViewById(R.id.tag_layout_cancle);
        mBoxSearchChapter = findViewById(R.id.mBoxSearchChapter);

        swipeLayout = findViewById(R.id.swipe_layout);
        // Pull-to-refresh gestures land in this activity's onRefresh.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar,
                R.color.bg_actionbar, R.color.bg_actionbar,
                R.color.bg_actionbar);
        swipeLayout.setDistanceToTriggerSync(160);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        // Kept as a field because the endless-scroll listener set up in initListener needs the
        // same layout manager.
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        //添加分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(itemDecoration);

        // The list adapter starts out with mData, which onRefresh clears before each reload.
        mAdapter = new DiscussListAdapter(this,mData);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);


        mRecyclerViewSearch = findViewById(R.id.mRecyclerViewSearch);
        mRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(this));
        // mDataChapter is still empty at this point; initDataChapters fills it later and notifies
        // this adapter.
        mAdapterSearchChapter = new MyRecyclerViewAdapter(this,mDataChapter);
        mRecyclerViewSearch.setAdapter(mAdapterSearchChapter);

    }

    @Override
    public void initDate() {

        mDataChapterList = SharePreferencesUtil.getList(DiscussListActivity.this,"COURSE_CHAPTER_LIST");
        term_id = getIntent().getStringExtra("term_id");
        plat_id = getIntent().getStringExtra("plat_id");
        class_id = getIntent().getStringExtra("class_id");
        // Stores the class id under "course_class_id" in preferences, separately from the field
        // used for requests.
        SharePreferencesUtil.putStringValue(DiscussListActivity.this,"course_class_id",class_id);
        courseId = getIntent().getStringExtra("courseId");
        course_type = getIntent().getStringExtra("course_type");
        parent_id = getIntent().getStringExtra("parent_id");
        isFromTeacher = getIntent().getBooleanExtra("isFromTeacher",false);
        isPreStudent = getIntent().getBooleanExtra("isPreStudent",false);
        // Pre-student users get no compose button, so they cannot reach the ask-question screen.
        mViewEdit.setVisibility(isPreStudent?View.GONE:View.VISIBLE);

        mPresenterDiscussList = new DiscussListPresenter();
        initDataDiscuss();//讨论筛选
        initDataArea();//范围筛选
        initDataOrder();//排序筛选
        initDataChapters();//章节筛选

        // Must follow the four init calls, because it copies entry 0 of each list into a label,
        // and post() reads those labels.
        initSearchViewStatus();//初始化搜索UI 状态

        // The HUD is dismissed in the callback's onComplete or onResponseFailure.
        ProgressHUD.show(DiscussListActivity.this, "正在加载...", false);
        onRefresh();
    }

    /**
     * Builds one list request from the current filter UI and hands the result to the adapter: page
     * 1 replaces the rows, and later pages are appended.
     */
    private void post() {

        // The area filter is turned into ids by comparing label text. With 只看本校 only plat_id is
        // sent, with 只看本班 only class_id is sent, and with 全部范围 both are sent empty.
        String plat_id_param ="只看本校".equals(mViewArea.getText().toString())?plat_id:"";
        String class_id_param ="只看本班".equals(mViewArea.getText().toString())?class_id:"";

        // One presenter is reused, and any request still in flight is cancelled before the new one
        // starts, so quick filter changes do not pile up requests.
        if (mPresenterDiscussList==null){
            mPresenterDiscussList = new DiscussListPresenter();
        }else {
            mPresenterDiscussList.cancle();
        }
        // The discussion type and the order are sent as their visible label texts, not as ids, so
        // the option names in initDataDiscuss and initDataOrder must match what the server
        // expects.
        mPresenterDiscussList.startRequest(term_id, plat_id_param, class_id_param,
                courseId, mChapterId, "", "", mViewDiscuss.getText().toString(),
                "", mViewOrder.getText().toString(), course_type, isUnReply, isOnlyAsk,
                isOnlyGood, parent_id, page, limit,new DefaultCallback<HttpResults<List<DiscussListBean>>>() {
                    @Override
                    public void onResponseSuccessful(int requestCode, HttpResults<List<DiscussListBean>> data) {

                        // A null body is shown as a load failure rather than as an empty list.
                        if (data!=null){
                            //数据获取成功
                            mEmptyLayout.showSuccess();

                            // A token failure is routed to failedSkip, and the list and totalCount
                            // are left untouched.
                            if (ErrorCodeUtils.isTokenFailed(data.getCode())){

                                ErrorCodeUtils.failedSkip(DiscussListActivity.this, data.getCode(), data.getMessage());

                            }else {
                                // totalCount drives the page math in onLoadMore.
                                totalCount = data.getCount();
                                // mData is reassigned to the list of this response alone, so after
                                // a load-more it holds only the latest page, not everything the
                                // adapter shows. A page without a list becomes an empty one.
                                mData = data.getResults() != null ? data.getResults() : new ArrayList<DiscussListBean>();

                                // page is 1 after onRefresh and greater after onLoadMore, which
                                // decides whether the rows replace the list or are appended to it.
                                if (page==1){
                                    mAdapter.setData(mData);
                                }else {
                                    mAdapter.addData(mData);
                                }
                                // The empty view is decided on the page just received, which may
                                // be empty.
                                if (mData==null||mData.size()==0){
                                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_empty_discuss_list),
                                            R.mipmap.icon_status_discuss_empty);
                                }

                            }
                        }else {
                            // A null response shows the same failure view as onResponseFailure,
                            // but without its error handling.
                            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),R.mipmap.empty_indi_none_err);
                        }

                    }

                    @Override
                    public void onResponseFailure(int requestCode, ErrorBean data) {

                        // The HUD is cancelled here as well as in onComplete, so the error view is
                        // not hidden behind it.
                        ProgressHUD.cancle();
                        mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed),R.mipmap.empty_indi_none_err);
                        ErrorCodeUtils.failedSkipFailure(DiscussListActivity.this, data);
                    }

                    @Override
                    public void onComplete(String tag) {

                        // Stops the swipe spinner and the HUD once the request is done, whatever
                        // its outcome.
                        swipeLayout.setRefreshing(false);
                        ProgressHUD.cancle();
                    }
                });
    }

    /**
     * Resets each filter label to entry 0 of its list. The chapter list always has an entry 0,
     * because initDataChapters inserts 全部章节 there.
     */
    private void initSearchViewStatus() {

        if (null!=mDataDisscuss&&mDataDisscuss.size()>0){
            mViewDiscuss.setText(mDataDisscuss.get(0).getName());
        }

        if (null!=mDataArea&&mDataArea.size()>0){
            mViewArea.setText(mDataArea.get(0).getName());
        }

        if (null!=mDataOrder&& mDataOrder.size()>0){
            mViewOrder.setText(mDataOrder.get(0).getName());
        }

        if (null!=mDataChapter&&mDataChapter.size()>0){
            mViewChapter.setText(mDataChapter.get(0).getName());
        }
    }

    /**
     * The option names here are sent as label text by post(), so changing them changes the
     * request.
     */
    private void initDataDiscuss() {
        mDataDisscuss.clear();
        mDataDisscuss.add(new TagBean("全部讨论",true));
        mDataDisscuss.add(new TagBean("知识讨论",false));
        mDataDisscuss.add(new TagBean("非知识讨论",false));
    }
    /**
     * post() compares the area label against the second and third names here, so the two must stay
     * identical.
     */
    private void initDataArea() {
        mDataArea.clear();
        mDataArea.add(new TagBean("全部范围",true));
        mDataArea.add(new TagBean("只看本校",false));
        mDataArea.add(new TagBean("只看本班",false));
    }
    private void initDataOrder() {
        mDataOrder.clear();
        mDataOrder.add(new TagBean("综合排序",true));
        mDataOrder.add(new TagBean("回复数量",false));
        mDataOrder.add(new TagBean("时间排序", false));
    }
    /**
     * Builds the chapter options: one row per cached chapter, with the unit id as the tag id and
     * the unit name as its label, and the all-chapters row inserted at position 0 afterwards. For
     * example, 3 cached chapters give 4 rows, and row 2 maps to chapter index 1.
     */
    private void initDataChapters() {
        mDataChapter.clear();
        if (mDataChapterList !=null){
            for(int i = 0; i< mDataChapterList.size(); i++){
                CourseChapterBean bean = mDataChapterList.get(i);
                mDataChapter.add(new TagBean(bean.getUnit_id(),bean.getUnit_name(),false));
            }
        }
        mDataChapter.add(0,new TagBean("全部章节", true));
        // The selection is tracked by name, so the all-chapters row is highlighted at start.
        mAdapterSearchChapter.setSelectItem(mDataChapter.get(0).getName());
        mAdapterSearchChapter.notifyDataSetChanged();

        //调整章节搜索列表高度
        int maxHeight = SystemUtils.getScreenSize(DiscussListActivity.this)[1]/2;
        LogUtil.i("maxHeight","maxHeight="+maxHeight);
        if (mAdapterSearchChapter.getItemCount()>6) {

            ViewGroup.LayoutParams layoutP = mRecyclerViewSearch.getLayoutParams();
            layoutP.height = maxHeight;
            mRecyclerViewSearch.setLayoutParams(layoutP);
        }

    }

    /**
     * Wires every clickable view to onClick and attaches the item, scroll and retry listeners.
     */
    @Override
    public void initListener() {
        mBtnRight.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mViewEdit.setOnClickListener(this);
        mCheckBoxViewUnReply.setOnClickListener(this);
        mCheckBoxViewOnlyAsk.setOnClickListener(this);
        mCheckBoxViewOnlyGood.setOnClickListener(this);
        mBtnDiscuss.setOnClickListener(this);
        mBtnArea.setOnClickListener(this);
        mBtnOrder.setOnClickListener(this);
        mBtnChapter.setOnClickListener(this);
        mBoxSearchChapter.setOnClickListener(this);
        mTagLayoutCancleView.setOnClickListener(this);

        //章节列表点击事件
        mAdapterSearchChapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                try{

                    // Closes the panel before applying the choice, so the list underneath shows
                    // the loading state.
                    hideSearchView();
                    if (data instanceof TagBean){
                        mViewChapter.setText(((TagBean)data).getName());
                        mAdapterSearchChapter.setSelectItem(mViewChapter.getText().toString());
                        mAdapterSearchChapter.notifyDataSetChanged();
                        // The id comes from the list entry at that position, which makes it the
                        // value post() will send.
                        mChapterId = mDataChapter.get(position).getId();
                        mEmptyLayout.showLoading();
                        onRefresh();//章节选择改变，刷新列表数据
                    }else {
                        LogUtil.e(TAG,"类型转换异常");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //讨论列表点击事件监听
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The position is checked against the adapter's own data, not mData, before
                // opening the detail screen with the item id, its position and the chapter list.
                if (mAdapter!=null && mAdapter.getData()!=null){

                    if (position<mAdapter.getData().size()){
                        DiscussListBean discussListBean = mAdapter.getData().get(position);
                        ActivityUtils.startDiscussDetailActivity(DiscussListActivity.this,discussListBean.getId(),
                                false,position,mDataChapterList,false,isPreStudent);
                    }

                }
            }
        });

        //滑动监听
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoadUtil.pause(MyApp.mContext);
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }

            }
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (SystemUtils.checkAllNet(MyApp.mContext)) {
                    // The field is advanced before the bound check below.
                    DiscussListActivity.this.page += 1;
                    // Ceiling division: a totalCount of 31 with a limit of 15 gives 31/15 + 1 = 3
                    // pages, and 30 gives exactly 2.
                    int totalPage = totalCount % limit != 0 ? (totalCount / limit + 1) : totalCount / limit;
                    // Requests the next page only while the page number is within totalPage and
                    // the items loaded do not exceed the server's count.
                    if (totalItemsCount <= totalCount && DiscussListActivity.this.page <= totalPage) {
                        mEmptyLayout.showFooterView();
                        post();
                    }
                } else {
                    // When offline, only a toast is shown, and the field keeps its earlier value.
                    ToastUtils.showToast(MyApp.mContext.getResources().getString(R.string.net_error));
                }

            }
        });

        //刷新按钮点击事件监听
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mEmptyLayout.showLoading();
                onRefresh();
            }
        });

    }

    /**
     * Clicks for which MyApp.isFastClick() returns true are dropped. Each filter header toggles:
     * if its panel is open it closes, otherwise initIndiView resets all flags and arrows before
     * this header's flag is set, so that order matters.
     */
    @Override
    public void onClick(View v) {

        if (!MyApp.isFastClick()){
            switch (v.getId()){
                case R.id.mBtnBack:
                    finish();
                    break;
                case R.id.mBtnRight:
                    hideSearchView();
                    ActivityUtils.startMyDisscussActivity(this,0);
                    break;
                case R.id.mViewEdit:
                    ActivityUtils.startDisscussAskQuestionActivity(this, false, mDataChapterList, term_id, courseId);
                    break;
                case R.id.ll_discuss:
                    if (isOpenDisscuss){
                        hideSearchView();
                    }else {
                        initIndiView(false);
                        mIndiViewDiscuss.setBackgroundResource(R.mipmap.ic_category_selected_up);
                        isOpenDisscuss = true;
                        showSearchTagLayout(mViewDiscuss,mDataDisscuss);
                    }
                    break;
                case R.id.ll_area:
                    if (isOpenArea){
                        hideSearchView();
                    }else {
                        initIndiView(false);
                        mIndiViewArea.setBackgroundResource(R.mipmap.ic_category_selected_up);
                        isOpenArea = true;
                        showSearchTagLayout(mViewArea,mDataArea);
                    }
                    break;
                case R.id.ll_Order:
                    if (isOpenOrder){
                        hideSearchView();
                    }else {
                        initIndiView(false);
                        isOpenOrder = true;
                        showSearchTagLayout(mViewOrder,mDataOrder);
                    }
                    break;
                case R.id.ll_chapter:
                    if (isOpenChapter){
                        hideSearchView();
                    }else {
                        // Passing true shows the chapter list panel instead of the tag panel.
                        initIndiView(true);
                        mIndiViewChapter.setBackgroundResource(R.mipmap.ic_category_selected_up);
                        isOpenChapter = true;
                    }
                    break;

                // The style is drawn from the old value: if isUnReply was false, the box gets the
                // selected look, then the flag flips to true and the list reloads with it.
                case R.id.mCheckBoxViewUnReply:
                    initCheckBoxStyle(mCheckBoxViewUnReply, isUnReply);//由选中状态去点击,需区分状态,此处为反
                    isUnReply = !isUnReply;
                    mEmptyLayout.showLoading();
                    onRefresh();
                    break;
                case R.id.mCheckBoxViewOnlyAsk:
                    initCheckBoxStyle(mCheckBoxViewOnlyAsk, isOnlyAsk);//由选中状态去点击,需区分状态,此处为反
                    isOnlyAsk = !isOnlyAsk;
                    mEmptyLayout.showLoading();
                    onRefresh();
                    break;
                case R.id.mCheckBoxViewOnlyGood:
                    initCheckBoxStyle(mCheckBoxViewOnlyGood, isOnlyGood);//由选中状态去点击,需区分状态,此处为反
                    isOnlyGood = !isOnlyGood;
                    mEmptyLayout.showLoading();
                    onRefresh();
                    break;
                // Tapping the dimmed area outside either panel closes it.
                case R.id.tag_layout_cancle://收起关闭空白处
                    hideSearchView();
                    break;
                case R.id.mBoxSearchChapter://收起关闭空白处
                    hideSearchView();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * isChecked is the state before the click. true draws the default (unchecked) look, and false
     * draws the selected look.
     */
    private void initCheckBoxStyle(TextView view,boolean  isChecked) {
        if (isChecked){
            view.setBackgroundResource(R.drawable.bg_retangle_checkbox);
            view.setTextColor(getResources().getColor(R.color.color_search_checkbox_default));
        }else {
            view.setBackgroundResource(R.drawable.bg_retangle_checkbox_s);
            view.setTextColor(getResources().getColor(R.color.theme_tab_color));
        }
    }

    /**
     * 搜索框收起 初始化
     */
    private void hideSearchView() {
        // initIndiView(false) makes the tag box visible, so the next line hides it again. The net
        // result is that both panels are hidden, every open flag is cleared and every arrow points
        // down.
        initIndiView(false);
        mTagLayoutBox.setVisibility(View.GONE);
        mBoxSearchChapter.setVisibility(View.GONE);
        // The check box row, hidden while a panel is open, comes back.
        mCheckBoxView.setVisibility(View.VISIBLE);
    }

    /**
     * 讨论搜索条件关闭，初始化UI和状态
     * chapter 章节标记，搜索框对应显示不同的布局
     */
    private void initIndiView(boolean chapter) {
        // Resets all arrows and open flags, then shows exactly one panel depending on chapter.
        mCheckBoxView.setVisibility(View.GONE);
        mIndiViewDiscuss.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewArea.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewChapter.setBackgroundResource(R.mipmap.ic_category_selected_down);
        isOpenDisscuss = isOpenArea = isOpenOrder = isOpenChapter =false;

        if (!chapter){
            // The fade runs only when the tag box was hidden, so switching from one tag filter to
            // another does not replay it.
            if (mTagLayoutBox.getVisibility()== View.GONE){
                AnimationUtils.alpha(mTagLayoutCancleView);
            }
            mTagLayoutBox.setVisibility(View.VISIBLE);
            mBoxSearchChapter.setVisibility(View.GONE);
        }else {
            mTagLayoutBox.setVisibility(View.GONE);
            mBoxSearchChapter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示搜索标签
     */
    private void showSearchTagLayout(final TextView view, final List<TagBean> tagList) {
        if (null!=tagList&& tagList.size()>0){
            LogUtil.i(TAG,"List<TagBean>:"+tagList.toString());
            mTagLayout.setTags(tagList);
            for (TagBean tagBean : tagList){
                // Highlights the tag whose name equals the current label, for example 综合排序 right
                // after initSearchViewStatus.
                if (view.getText().equals(tagBean.getName())){
                    mTagLayout.setSelectedTagBackground(tagBean);
                }
            }
            // The listener is replaced on every open, so it always captures the label and list of
            // the panel being shown.
            mTagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                @Override
                public void onTagClick(final int position, String text) {
                    // position is taken as an index into tagList, the same list passed to setTags.
                    TagBean tagBean = tagList.get(position);
                    view.setText(tagBean.getName());
                    tagBean.setSelected(true);
                    mTagLayout.setSelectedTagBackground(tagBean);
                    mTagLayout.updateTagBeanList(tagList);
                    // Closes the panel, shows the loading state and reloads from page 1 with the
                    // new label.
                    hideSearchView();
                    mEmptyLayout.showLoading();
                    onRefresh();
                }
            });
        }else {
            // Reached only with a null or empty tag list.
            ToastUtils.showToast("暂无数据");
        }


    }

    @Override
    public void onRefresh() {
        if (SystemUtils.checkAllNet(MyApp.mContext)){
            page=1;
            mData.clear();
            mAdapter.setData(mData);
            post();
        } else {
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
        }
    }
}
