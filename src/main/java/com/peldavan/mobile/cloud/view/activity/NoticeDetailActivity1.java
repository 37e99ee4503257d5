/*
 * Shows one announcement and a paged list of its replies in a swipe-to-refresh RecyclerView, and
 * lets the user praise it, reply, pin it, mark replies, edit and delete, each through its own
 * presenter. initDate reads the ids from the Intent and calls post(), which requests one page and
 * hands listBean, valueBean and totalCount to NoticeDetailAdapter. onRefresh resets the page and
 * clears the list before calling post(), and the endless scroll listener moves to the next page.
 * Item taps record mPositionDel, which the bottom sheet, delete, edit and "good" requests read
 * later. EventBus is registered for the activity's lifetime: other screens trigger reloads here,
 * and this screen broadcasts list-changed events after each successful change.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mediaplayer.view.DefaultToast;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceDetailBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnouncedDetailListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussDetailBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.announce.AnnounceZanCanclePresenter;
import com.peldavan.mobile.cloud.presenter.announce.AnnounceZanPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.discuss.AddGoodPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.AddTopPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.AddWriteAnswerPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.AnnounceDetailPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DeAskQuestionPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelGoodPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelTopPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelWriteAnswerPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.NoticeDetailAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.WrapContentLinearLayoutManager;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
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
 * 公告详情
 */
public class NoticeDetailActivity1 extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, NoticeDetailAdapter.OnItemClickListener {

    /**
     * Tags passed to clickDel to pick the dialog variant: OK asks for confirmation, while SUCC and
     * ERR report a delete result. They are final fields set from literals, so they count as
     * constants and can serve as switch case labels.
     */
    private final String DIALOG_STATUS_TAG_SUCC = "succ";
    private final String DIALOG_STATUS_TAG_ERR = "err";
    private final String DIALOG_STATUS_TAG_OK = "ok";

    private CustomSwipeRefreshLayout swipeLayout;
    private RelativeLayout mEmptyLayout;
    private TextView mRefreshText;
    private TextView mEmptyText;
    private RecyclerView mRecycleCourse;
    /**
     * Shared with the EndlessRecyclerViewScrollListener created in initListener, which reads it to
     * detect when the end of the list is reached.
     */
    WrapContentLinearLayoutManager layoutManager;

    private LinearLayout mBoxComment;
    private TextView mBtnSend;
    private EditText mViewComment;
    private LinearLayout mBtnBack;
    private LinearLayout mBtnRight;
    private TextView tv_zan, tv_comment;
    private TextView mViewTitle, mViewTime, mViewUsername;
    private ImageView mViewHead;
    private TextView banner_title;

    private NoticeDetailAdapter mAdapter;
    /**
     * Receives the latest text from MyEditTextChangeListener on every change.
     */
    private CharSequence temp;
    private AddWriteAnswerPresenter mAnswerPresenter;
    /**
     * Read from the Intent, default false. When true it hides the more button and the comment bar,
     * and blocks the praise, comment, targets, read and item-menu actions.
     */
    private boolean isPreStudent;
    /**
     * Read from the Intent, default true. Controls whether the pin, "good" and edit buttons appear
     * in the bottom sheet.
     */
    private boolean isTeacherFrom;

    /**
     * Holds every loaded page in order. onRefresh clears it. After a load that finds no replies it
     * holds a single placeholder item instead.
     */
    private List<AnnouncedDetailListBean> listBean = new ArrayList<>();
    /**
     * One-based page number sent with each request. onRefresh resets it to 1, and onLoadMore
     * increments it.
     */
    private int page = 1;
    /**
     * Page size sent with each request; onLoadMore also uses it to work out the page count.
     */
    private int limit = 10;
    /**
     * The count field of the last successful response, used to stop paging.
     */
    private int totalCount = 0;
    /**
     * Stays false until the first successful load, so scroll events before any data arrives do not
     * request a second page.
     */
    private boolean isLoadMore = false;

    /**
     * Both come from the Intent. An empty question_id stops post() before any request, and the
     * praise requests need both to be non-empty.
     */
    private String question_id = "";
    private String class_id = "";
    private AnnounceZanPresenter mZanPresenter;
    private AnnounceZanCanclePresenter mZanCanclePresenter;
    /**
     * Results of the last successful load. valueBean is the announcement itself, and the praise
     * and pin callbacks change it in place.
     */
    private AnnounceDetailBean.ResultsBean resultListBean;
    private AnnounceDetailBean.ResultsBean.ValueBean valueBean;

    private AnnounceDetailPresenter mListPresenter;
    /**
     * Adapter position of the last reply whose menu was opened. Several later callbacks read it,
     * so it must be set before the bottom sheet opens for a reply.
     */
    private int mPositionDel;
    private DelWriteAnswerPresenter mPresenterWriteAnswerDel;
    /**
     * Read from the Intent with a default of 0 and stored.
     */
    private int mTopPosition;

    private DeAskQuestionPresenter mPresenterAskQuestionDel;

    private AddGoodPresenter mPresenterAddGood;
    private DelGoodPresenter mPresenterDelGood;
    private AddTopPresenter mPresenterAddTop;
    private DelTopPresenter mPresenterDelTop;
    /**
     * True while listBean holds the placeholder item. It is passed to the adapter and reset on
     * each refresh.
     */
    private boolean isEmptyList = false;
    /**
     * Set after a comment is sent or a reply is deleted. On the next successful load the adapter
     * gets setRefreshWebView(false), and the flag is then cleared, so only that one reload is
     * affected.
     */
    private boolean isH5UnUpdate;

    private String detailUrl = "https://test.example/dataparser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_detail);
        // Registration lets onRefreshViewData receive events. It is balanced by the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
        try {
            // Requests window hardware acceleration on API 11 and later. Any exception is printed
            // and the screen continues without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered to an activity that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        isPreStudent = getIntent().getBooleanExtra("isPreStudent", false);
        mBtnRight = findViewById(R.id.mBtnRight);
        // INVISIBLE keeps the button's space in the title bar, so the layout does not shift for
        // pre-students.
        mBtnRight.setVisibility(isPreStudent ? View.INVISIBLE : View.VISIBLE);
        mBtnBack = findViewById(R.id.mBtnBack);
        banner_title = findViewById(R.id.banner_title);
        banner_title.setText("公告");

        mBoxComment = findViewById(R.id.mBoxComment);
        mBtnSend = findViewById(R.id.mBtnSend);
        mViewComment = findViewById(R.id.mViewComment);

        // 没有数据的view
        mEmptyLayout = findViewById(R.id.rl_no_date);
        mRefreshText = findViewById(R.id.text_empty_status_refresh);
        mEmptyText = findViewById(R.id.text_none);
        mRecycleCourse = findViewById(R.id.recycleview_course);
        // Vertical and not reversed. The same instance is given to the scroll listener, which
        // reads positions from it.
        layoutManager = new WrapContentLinearLayoutManager(NoticeDetailActivity1.this,
                LinearLayoutManager.VERTICAL, false);
        mRecycleCourse.setLayoutManager(layoutManager);
        mAdapter = new NoticeDetailAdapter(this);
        mRecycleCourse.setAdapter(mAdapter);

        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        // The same color is used for all four spinner stages. The pull distance is raised to 160
        // before a refresh triggers.
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar);
        swipeLayout.setDistanceToTriggerSync(160);
        isShowBoxComment();
    }

    /**
     * Shows the comment bar unless the user is a pre-student, in which case it is removed from the
     * layout with GONE.
     */
    private void isShowBoxComment() {
        mBoxComment.setVisibility(isPreStudent ? View.GONE : View.VISIBLE);
    }

    /**
     * Delivered on the main thread, so the views can be touched directly. An edit of this
     * announcement rebroadcasts a list-changed event and reloads. A reply update patches the text
     * of one row at once and then reloads from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus messageEventBus) {
        switch (messageEventBus.type) {
            case "TYPE_NOTICE_EDIT_SUCC":
                EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_LIST_UPDATE_SUCC", "", "列表状态已改变"));
                onRefresh();
                break;
            case "TYPE_DISCUSS_UPDATE_REPLY_SUCC":
                // Only positions below the current data size are patched. Larger ones are ignored,
                // so the event can't index past the list.
                if (messageEventBus.updatePosition < mAdapter.getData().size()) {
                    mAdapter.getData().get(messageEventBus.updatePosition)
                            .setContent_raw(messageEventBus.update);
                    mAdapter.update(false);
                    onRefresh();
                }
                break;
        }
    }

    /**
     * Replaces the list with the empty layout showing the loading text, and hides the retry text.
     */
    public void setRefreshStatus() {
        swipeLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyText.setText(getResources().getString(R.string.loading_date));
        mRefreshText.setVisibility(View.GONE);
    }

    /**
     * Reads the ids and flags from the Intent before the first request, because post() sends
     * question_id and class_id.
     */
    @Override
    public void initDate() {
        question_id = getIntent().getStringExtra("announce_question_id");
        mTopPosition = getIntent().getIntExtra("mTopPosition", 0);
        class_id = getIntent().getStringExtra("class_id");
        isTeacherFrom = getIntent().getBooleanExtra("isTeacherFrom", true);
        // post() is called right after this. Its onComplete dismisses this dialog, or post() itself
        // when it sends no request.
        ProgressHUD.show(this, "正在加载...", false);
        post();

    }

    /**
     * Creates the presenter on first use and reuses it for every page. The request carries the
     * current page and limit. A successful response is appended to listBean and pushed to the
     * adapter.
     */
    private void post() {
        if (mListPresenter == null) {
            mListPresenter = new AnnounceDetailPresenter();
        }
        // Returns before any request when the check reports no network (the check itself shows the
        // tip) or the question id is empty. No onComplete will run, so the loading dialog and the
        // spinner stop here.
        if (Utils.checkNoNetworkTips(this) || TextUtils.isEmpty(question_id)) {
            ProgressHUD.cancle();
            swipeLayout.setRefreshing(false);
            return;
        }
        if (!TextUtils.isEmpty(question_id)) {
            mListPresenter.startRequest(question_id, class_id, page, limit, false,
                    new DefaultCallback<AnnounceDetailBean>() {
                        @Override
                        public void onResponseSuccessful(int code, AnnounceDetailBean bean) {
                            if (bean != null) {
                                // A token failure is handed to ErrorCodeUtils.failedSkip, and the
                                // list is left as it is.
                                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                                    ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this,
                                            bean.getCode(), bean.getMessage());
                                } else {
                                    swipeLayout.setRefreshing(false);
                                    if (bean.getResults() != null) {
                                        resultListBean = bean.getResults();
                                        // Appends the new page. Because onRefresh clears listBean
                                        // first, a reload replaces the data, while load-more adds
                                        // to it. For example, page 1 with 10 items and then page 2
                                        // with 10 items leaves 20.
                                        listBean.addAll(resultListBean.getList());
                                        valueBean = resultListBean.getValue();
                                        swipeLayout.setVisibility(View.VISIBLE);
                                        mEmptyLayout.setVisibility(View.GONE);
                                        totalCount = bean.getCount();
                                        // With no replies at all, one placeholder item with fixed
                                        // text is added so the adapter still has a row to show.
                                        // isEmptyList tells the adapter that this row is a
                                        // placeholder.
                                        if (listBean == null || listBean != null && listBean.size() == 0) {
                                            isEmptyList = true;
                                            AnnouncedDetailListBean emptyBean = new AnnouncedDetailListBean();
                                            emptyBean.setContent("还没有人评论噢～");
                                            listBean.add(emptyBean);
                                        }
                                        // The web-view flag must be set before setDate so it
                                        // applies to this data. It is cleared right after, so
                                        // later loads refresh normally.
                                        mAdapter.setRefreshWebView(!isH5UnUpdate);
                                        mAdapter.setDate(listBean, valueBean, isEmptyList);
                                        isH5UnUpdate = false;
                                        mAdapter.setTotalCount(totalCount);
                                        // Paging is enabled only after a successful load.
                                        isLoadMore = true;
                                    } else if (listBean == null || listBean != null && listBean.size() == 0) {
                                        showListEmptyView();
                                    }
                                }
                            } else if (listBean == null || listBean != null && listBean.size() == 0) {
                                showListEmptyView();
                            }
                        }

                        @Override
                        public void onResponseFailure(int code, ErrorBean bean) {
                            // Same token handling as on success. Any other failure shows the
                            // server message in a toast. The loading dialog is closed in
                            // onComplete either way.
                            if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                                ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this,
                                        bean.getCode(), bean.getMessage());
                            } else {
                                Toast.makeText(NoticeDetailActivity1.this,
                                        bean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onComplete(String result) {
                            // Closes the first-load dialog and stops the pull spinner after every
                            // request that was actually sent.
                            ProgressHUD.cancle();
                            swipeLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * Hides the list and shows the empty layout with a fixed message and no retry text.
     */
    private void showListEmptyView() {
        swipeLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyText.setText("暂时没有公告");
        mRefreshText.setVisibility(View.GONE);
    }

    /**
     * 状态
     *
     * @param bean
     */
    private void setViewData(DiscussDetailBean bean) {
        DataUtils.setZanView(this, bean.getIs_praised(), tv_zan);
        tv_zan.setText(bean.getPraise_num() + "");
        mViewTitle.setText(bean.getTitle());
        mViewTime.setText(bean.getUpdated() + "更新  ");
        tv_comment.setText(bean.getReply_num());
        DiscussDetailBean.Create_userEntity create_user = bean.getCreate_user();
        if (create_user != null) {
            ImageLoadUtil.loadImageCircle(this, create_user.getAvatar_url(), mViewHead);
            mViewUsername.setText(create_user.getReal_name());
        }
    }

    /**
     * Uses mAdapter, the views and layoutManager, so initView must have run first.
     */
    @Override
    public void initListener() {
        super.initListener();
        mAdapter.setOnItemClickListener(this);
        mBoxComment.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mViewComment.addTextChangedListener(new MyEditTextChangeListener());
        mRecycleCourse.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (isLoadMore) {
                    if (SystemUtils.checkAllNet(NoticeDetailActivity1.this)) {
                        // The page is incremented before the limit check, so it keeps counting
                        // upward even when no request is sent. onRefresh sets it back to 1.
                        NoticeDetailActivity1.this.page++;
                        int totalPage = totalCount % limit != 0 ? totalCount / limit + 1 : totalCount / limit;
                        // The adapter's item count may exceed totalCount by one and paging still
                        // continues.
                        if (totalItemsCount <= totalCount + 1 && NoticeDetailActivity1.this.page <= totalPage) {
                            post();
                        }
                    } else {
                        // Without a network the page is left unchanged and only a toast is shown.
                        DefaultToast.makeText(NoticeDetailActivity1.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 取消点赞
     */
    private void postZanDel(final AnnounceDetailBean.ResultsBean.ValueBean value) {
        if (mZanCanclePresenter == null) {
            mZanCanclePresenter = new AnnounceZanCanclePresenter();
        }
        if (Utils.checkNoNetworkTips(NoticeDetailActivity1.this)) {
            return;
        }
        if (TextUtils.isEmpty(question_id) || TextUtils.isEmpty(class_id)) {
            return;
        }
        mZanCanclePresenter.startRequest(question_id, class_id, new DefaultPresenterInterface<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this, bean.getCode(), bean.getMessage());
                    } else {
                        value.setIs_praised("0");
                        value.setPraise_num(value.getPraise_num() - 1);
                        mAdapter.update(false);
                        EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_LIST_UPDATE_SUCC", "", "列表状态已改变"));
                    }
                } else {
                    // A null bean on the success path shows a generic data-error toast.
                    ToastUtils.showToast(NoticeDetailActivity1.this,
                            getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean bean) {
                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this, bean.getCode(), bean.getMessage());
                } else {
                    Toast.makeText(NoticeDetailActivity1.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }

    /**
     * 点赞
     */
    private void postZan(final AnnounceDetailBean.ResultsBean.ValueBean value) {
        if (mZanPresenter == null) {
            mZanPresenter = new AnnounceZanPresenter();
        }
        if (Utils.checkNoNetworkTips(NoticeDetailActivity1.this)) {
            return;
        }
        if (TextUtils.isEmpty(question_id) || TextUtils.isEmpty(class_id)) {
            return;
        }
        mZanPresenter.startRequest(question_id, class_id, new DefaultPresenterInterface<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this, bean.getCode(), bean.getMessage());
                    } else {
                        value.setIs_praised("1");
                        value.setPraise_num(value.getPraise_num() + 1);
                        mAdapter.update(false);
                        EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_LIST_UPDATE_SUCC", "", "列表状态已改变"));
                    }
                } else {
                    ToastUtils.showToast(NoticeDetailActivity1.this,
                            getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean bean) {
                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this, bean.getCode(), bean.getMessage());
                } else {
                    Toast.makeText(NoticeDetailActivity1.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }

    @Override
    public void onRefresh() {
        if (SystemUtils.checkAllNet(this)) {
            page = 1;
            isEmptyList = false;
            if (listBean != null) {
                listBean.clear();
            }
            post();
        } else {
            swipeLayout.setRefreshing(false);
            DefaultToast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void onBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (MyApp.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mBoxComment:
                closeComment();
                break;
            case R.id.mBtnSend:
                postSendComment();
                break;
            case R.id.mBtnBack:
                onBack();
                break;
            case R.id.mBtnRight:
                if (valueBean != null) {
                    // isFromMobile is worked out from the announcement's appid when the sheet
                    // opens. It decides whether the edit button opens an editor or shows a hint.
                    clickBottomSheetDialog(true, DataUtils.isFromMobile(valueBean.getAppid()));
                }
                break;
        }
    }

    @Override
    public void OnItemClickListener(View view, int position) {
        mPositionDel = position;
        if (!isPreStudent && mAdapter != null && mAdapter.getData() != null
                && mAdapter.getData().get(position) != null) {
            clickBottomSheetDialog(false, DataUtils.isFromMobile(mAdapter.getData().get(position)
                    .getAppid()));
        }
    }

    @Override
    public void OnItemZanClickListener(View view) {
        if (isPreStudent || MyApp.isFastClick()) {
            return;
        }
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        try {
            if (valueBean != null) {
                AnimationUtils.scale(view);
                if (DataUtils.isTrueOrFalse(valueBean.getIs_praised())) {
                    postZanDel(valueBean);
                } else {
                    postZan(valueBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnItemCommentClickListener(View view) {
        if (isPreStudent) {
            return;
        }
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        showSoftKeyboard(mViewComment, this);
    }

    @Override
    public void OnItemTargetsClickListener(View view) {
        if (isPreStudent) {
            return;
        }
        ArrayList<String> mDataClassNames = resultListBean != null && resultListBean.getValue() != null ?
                (ArrayList<String>) resultListBean.getValue().getPublish_targets_names() : null;
        Intent intent = new Intent(this, NoticeSendTargetsActivity.class);
        intent.putStringArrayListExtra("mDataClassNames", mDataClassNames);
        intent.putExtra("isTargetsDetail", true);
        startActivity(intent);
    }

    @Override
    public void OnItemReadClickListener(View view) {
        if (isPreStudent) {
            return;
        }
        if (valueBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("question_id", question_id);
        bundle.putString("course_id", valueBean.getCourse_id());
        bundle.putString("class_id", class_id);
        ActivityUtils.startMyDisscussActivity(this, bundle, 0, "notice_read_detail");

    }

    /**
     * 评论
     */
    private void postSendComment() {
        if (mAnswerPresenter == null) {
            mAnswerPresenter = new AddWriteAnswerPresenter();
        }
        String content = mViewComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            SystemUtils.Toast(this, "内容为空");
        } else {
            if (Utils.checkNoNetworkTips(this)) {
                return;
            }
            closeSoftKeybord(mViewComment, this);
            mAnswerPresenter.startRequest(question_id, content, class_id, new DefaultPresenterInterface<DiscussSendBean>() {
                @Override
                public void onResponseSuccessful(int code, DiscussSendBean bean) {
                    if (bean != null) {
                        if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                            ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this, bean.getCode(), bean.getMessage());
                        } else {
                            // These two error codes show the server message, and the typed text is
                            // kept in the field.
                            if ("30005".equals(bean.getError_code()) ||
                                    "30004".equals(bean.getError_code())) {
                                ToastUtils.showToast(NoticeDetailActivity1.this, bean.getMessage());
                            } else {
                                // On success it broadcasts a list change, clears the field, and
                                // sets isH5UnUpdate before onRefresh so that reload uses
                                // setRefreshWebView(false).
                                EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_LIST_UPDATE_SUCC", "", "列表状态已改变"));
                                ToastUtils.showToast(NoticeDetailActivity1.this, "发布成功");
                                mViewComment.setText("");
                                isH5UnUpdate = true;
                                onRefresh();
                            }
                        }
                    } else {
                        // bean is null in this branch, so the generic data-error text is shown.
                        ToastUtils.showToast(NoticeDetailActivity1.this, bean != null ? bean.getMessage() :
                                getResources().getString(R.string.error_data_json));
                    }
                }

                @Override
                public void onResponseFailure(int code, ErrorBean bean) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this, bean.getCode(), bean.getMessage());
                    } else {
                        ToastUtils.showToast(NoticeDetailActivity1.this, "发布失败");
                    }
                }

                @Override
                public void onComplete(String result) {
                }
            });
        }
    }

    private void closeComment() {

    }

    /**
     * isDetail true builds the sheet for the announcement, with the pin button whose label follows
     * is_top. False builds it for the reply at mPositionDel, with the "good" button whose label
     * follows is_essence. The pin, good and edit buttons are shown only when isTeacherFrom. Click
     * listeners are attached after show(), and each one cancels the sheet before acting.
     */
    private void clickBottomSheetDialog(final boolean isDetail, final boolean isFromMobile) {
        final BottomSheetDialog dialog = new BottomSheetDialog(NoticeDetailActivity1.this);
        View view_more = LayoutInflater.from(NoticeDetailActivity1.this).inflate(
                R.layout.bottom_dialog_more, null);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        TextView mBtnDel = view_more.findViewById(R.id.mBtnDel);
        TextView mBtnDelCancle = view_more.findViewById(R.id.mBtnDelCancle);

        TextView mBtnTop = view_more.findViewById(R.id.mBtnTop);
        TextView mBtnGood = view_more.findViewById(R.id.mBtnGood);
        TextView mBtnEdit = view_more.findViewById(R.id.mBtnEdit);

        if (isDetail) {
            mBtnTop.setVisibility(isTeacherFrom ? View.VISIBLE : View.GONE);
            mBtnGood.setVisibility(View.GONE);
            // Reads valueBean directly, so the announcement sheet needs loaded data. onClick
            // checks this before opening it. is_top is joined with an empty string to pass it as
            // text.
            if (DataUtils.isTrueOrFalse(valueBean.getIs_top() + "")) {
                mBtnTop.setText("取消置顶");
                mBtnTop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                        R.mipmap.sheet_up_off), null, null);
            } else {
                mBtnTop.setText("置顶");
                mBtnTop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                        R.mipmap.sheet_up), null, null);
            }
        } else {
            mBtnTop.setVisibility(View.GONE);
            mBtnGood.setVisibility(isTeacherFrom ? View.VISIBLE : View.GONE);
            // Reads the reply at mPositionDel, so OnItemClickListener must have set it for the
            // current data.
            if (DataUtils.isTrueOrFalse(mAdapter.getData()
                    .get(mPositionDel).getIs_essence())) {
                mBtnGood.setText("取消加精");
                mBtnGood.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                        R.mipmap.sheet_extractive_off), null, null);
            } else {
                mBtnGood.setText("加精");
                mBtnGood.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                        R.mipmap.sheet_extractive), null, null);
            }
        }

        mBtnEdit.setVisibility(isTeacherFrom ? View.VISIBLE : View.GONE);
        dialog.setContentView(view_more);
        dialog.show();

        mBtnDelCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        mBtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The progress dialog shown here is closed in the onComplete of the pin or good
                // request that follows.
                ProgressHUD.show(NoticeDetailActivity1.this, "", false);
                if (DataUtils.isTrueOrFalse(valueBean.getIs_top() + "")) {
                    postDelTop();
                } else {
                    postAddTop();
                }
            }
        });
        mBtnGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ProgressHUD.show(NoticeDetailActivity1.this, "", false);
                AnnouncedDetailListBean bean = mAdapter.getData().get(mPositionDel);
                if (DataUtils.isTrueOrFalse(bean.getIs_essence())) {
                    postDelGood(bean, mPositionDel);
                } else {
                    postAddGood(bean, mPositionDel);
                }
            }
        });
        mBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFromMobile was fixed when the sheet opened. A false value only shows a hint
                // that editing is done elsewhere.
                if (isFromMobile) {
                    dialog.cancel();
                    if (isDetail) {
                        if (valueBean != null) {
                            ActivityUtils.startNoticeEditActivity(NoticeDetailActivity1.this, valueBean);
                        }
                    } else {
                        // Passes the reply's id, its raw content and its list position to the
                        // answer editor.
                        ActivityUtils.startWriteAnswerActivity(NoticeDetailActivity1.this,
                                mAdapter.getData().get(mPositionDel).getId(), true,
                                mAdapter.getData().get(mPositionDel).getContent_raw(),
                                mPositionDel, true, "");
                    }
                } else {
                    ToastUtils.showToast(getResources().getString(R.string.hint_edit_to_pc));
                }
            }
        });
        mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Delete never runs directly; it first asks for confirmation through clickDel.
                clickDel(DIALOG_STATUS_TAG_OK, isDetail);
            }
        });
    }

    /**
     * One dialog class serves three stages. OK asks for confirmation and, on confirm, starts the
     * delete. The delete callback then reopens this method with SUCC or ERR, and those two
     * variants hide the cancel button and can't be dismissed otherwise. For example, deleting a
     * reply goes clickDel(OK, false), then postDelWriteAnswer, then clickDel(SUCC, false). SUCC
     * for the announcement broadcasts a delete event and closes the screen. ERR ignores isDetail
     * and does nothing on confirm.
     */
    private void clickDel(final String type, final boolean isDetail) {

        CustomOKDialog mDialog = new CustomOKDialog(this, R.style.DefaultDialog, new CustomOKDialog.InfoCallback() {
            @Override
            public void show() {
            }

            @Override
            public void onComplete() {
                switch (type) {
                    case DIALOG_STATUS_TAG_OK:
                        if (isDetail) {
                            postDelDetail();
                        } else {
                            // The reply is deleted only if mPositionDel still falls inside the
                            // current data.
                            if (mAdapter.getData() != null &&
                                    mPositionDel < mAdapter.getData().size()) {
                                postDelWriteAnswer();
                            }
                        }

                        break;
                    case DIALOG_STATUS_TAG_SUCC:
                        if (isDetail) {
                            EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_DEL_SUCC", "", "删除公告成功"));
                            finish();
                        }
                        break;
                    case DIALOG_STATUS_TAG_ERR:

                        break;
                }
            }

            @Override
            public void onCancel() {
            }
        });
        switch (type) {
            case DIALOG_STATUS_TAG_ERR:
                mDialog.setDialogTitle(getResources().getString(
                        R.string.dialog_del_result_hint_err));
                mDialog.setCancelable(false);
                mDialog.setHideCancel(true);
                break;
            case DIALOG_STATUS_TAG_SUCC:
                mDialog.setDialogTitle(getResources().getString(
                        R.string.dialog_del_result_hint_succ));
                mDialog.setCancelable(false);
                mDialog.setHideCancel(true);
                break;
            case DIALOG_STATUS_TAG_OK:
                mDialog.setDialogTitle("确定删除？");
                break;
        }
        mDialog.show();
    }

    /**
     * 删除回复
     */
    private void postDelWriteAnswer() {
        if (mPresenterWriteAnswerDel == null) {
            mPresenterWriteAnswerDel = new DelWriteAnswerPresenter();
        }
        if (Utils.checkNoNetworkTips(this)) {
            return;
        }
        mPresenterWriteAnswerDel.setFromNotice(true);
        mPresenterWriteAnswerDel.startRequest(mAdapter.getData().get(mPositionDel).getQuestion_id(),
                mAdapter.getData().get(mPositionDel).getId(),
                new DefaultCallback<DiscussSendBean>() {
                    @Override
                    public void onResponseSuccessful(int code, DiscussSendBean bean) {
                        if (bean != null) {
                            if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                                ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this, bean.getCode(), bean.getMessage());
                            } else {
                                isH5UnUpdate = true;
                                onRefresh();
                                EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_DEL_REPLY_SUCC", "", "删除写回答成功"));
                                clickDel(DIALOG_STATUS_TAG_SUCC, false);
                            }
                        } else {
                            clickDel(DIALOG_STATUS_TAG_ERR, true);
                        }
                    }

                    @Override
                    public void onResponseFailure(int code, ErrorBean bean) {
                        // A token failure is handed to failedSkip; any other failure shows the
                        // server message, and no result dialog appears.
                        if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                            ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this, bean.getCode(), bean.getMessage());
                        } else {
                            Toast.makeText(NoticeDetailActivity1.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete(String result) {
                    }
                });
    }

    /**
     * 删除公告
     */
    private void postDelDetail() {
        if (mPresenterAskQuestionDel == null) {
            mPresenterAskQuestionDel = new DeAskQuestionPresenter();
        }
        mPresenterAskQuestionDel.setFromNotice(true);
        mPresenterAskQuestionDel.startRequest(question_id, class_id, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean bean) {
                if (bean != null && "0".equals(bean.getError_code())) {
                    clickDel(DIALOG_STATUS_TAG_SUCC, true);
                } else {
                    clickDel(DIALOG_STATUS_TAG_ERR, true);
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean bean) {
                ToastUtils.showToast(MyApp.mContext, "删除失败！");
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }


    /**
     * The request uses the id of the reply at mPositionDel, which is the same item the sheet
     * passed in. On error code "0" the item is marked "1", written back at position and redrawn.
     * Other codes show the server message. onComplete closes the progress dialog opened by the
     * sheet.
     */
    private void postAddGood(final AnnouncedDetailListBean item, final int position) {
        if (mPresenterAddGood == null) {
            mPresenterAddGood = new AddGoodPresenter();
        }
        mPresenterAddGood.setFromNotice(true);
        mPresenterAddGood.startRequest(mAdapter.getData().get(mPositionDel).getId(),
                new DefaultCallback<DiscussSendBean>() {
                    @Override
                    public void onResponseSuccessful(int code, DiscussSendBean bean) {
                        if (bean != null) {
                            if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                                ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this,
                                        bean.getCode(), bean.getMessage());
                            } else {
                                if ("0".equals(bean.getError_code())) {
                                    item.setIs_essence("1");
                                    mAdapter.getData().set(position, item);
                                    mAdapter.update(false);
                                    ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_click_good));
                                } else {
                                    ToastUtils.showToast(MyApp.mContext, bean.getMessage());
                                }
                            }
                        } else {
                            ToastUtils.showToast(MyApp.mContext,
                                    getResources().getString(R.string.error_data_json));
                        }
                    }

                    @Override
                    public void onResponseFailure(int code, ErrorBean bean) {
                        ToastUtils.showToast("加精失败！");
                        // Shows a fixed failure toast, then hands the error bean to
                        // ErrorCodeUtils.failedSkipFailure.
                        ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity1.this, bean);
                    }

                    @Override
                    public void onComplete(String result) {
                        ProgressHUD.cancle();
                    }
                });
    }

    /**
     * The reverse of postAddGood: on error code "0" the item is marked "0", written back at
     * position, redrawn, and a cancel hint is shown.
     */
    private void postDelGood(final AnnouncedDetailListBean item, final int position) {
        if (mPresenterDelGood == null) {
            mPresenterDelGood = new DelGoodPresenter();
        }
        mPresenterDelGood.setFromNotice(true);
        mPresenterDelGood.startRequest(mAdapter.getData().get(mPositionDel).getId(),
                new DefaultCallback<DiscussSendBean>() {
                    @Override
                    public void onResponseSuccessful(int code, DiscussSendBean bean) {
                        if (bean != null) {
                            if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                                ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this,
                                        bean.getCode(), bean.getMessage());
                            } else {
                                if ("0".equals(bean.getError_code())) {
                                    item.setIs_essence("0");
                                    mAdapter.getData().set(position, item);
                                    mAdapter.update(false);
                                    ToastUtils.showToast(MyApp.mContext,
                                            getResources().getString(R.string.hint_click_good_cancle));
                                } else {
                                    ToastUtils.showToast(MyApp.mContext, bean.getMessage());
                                }
                            }
                        } else {
                            ToastUtils.showToast(MyApp.mContext,
                                    getResources().getString(R.string.error_data_json));
                        }
                    }

                    @Override
                    public void onResponseFailure(int code, ErrorBean bean) {
                        ToastUtils.showToast("取消加精失败！");
                        ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity1.this, bean);
                    }

                    @Override
                    public void onComplete(String result) {
                        ProgressHUD.cancle();
                    }
                });
    }

    /**
     * On error code "0" it sets valueBean's is_top to "1" and broadcasts a list change. The
     * adapter is not redrawn; the new flag is read the next time the sheet opens. A null bean or
     * another code shows no message, and onComplete still closes the progress dialog.
     */
    private void postAddTop() {
        if (mPresenterAddTop == null) {
            mPresenterAddTop = new AddTopPresenter();
        }
        mPresenterAddTop.setFromNotice(true);
        mPresenterAddTop.startRequest(question_id, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this,
                                bean.getCode(), bean.getMessage());
                    } else {
                        if ("0".equals(bean.getError_code())) {
                            ToastUtils.showToast(MyApp.mContext,
                                    getResources().getString(R.string.hint_click_top));
                            valueBean.setIs_top("1");
                            EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_LIST_UPDATE_SUCC", "", "列表状态已改变"));
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean bean) {
                ToastUtils.showToast("置顶失败！");
                ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity1.this, bean);
            }

            @Override
            public void onComplete(String result) {
                ProgressHUD.cancle();
            }
        });
    }

    /**
     * The reverse of postAddTop: on error code "0" it sets is_top to "0", shows the cancel hint,
     * and broadcasts a list change.
     */
    private void postDelTop() {
        if (mPresenterDelTop == null) {
            mPresenterDelTop = new DelTopPresenter();
        }
        mPresenterDelTop.setFromNotice(true);
        mPresenterDelTop.startRequest(question_id, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity1.this,
                                bean.getCode(), bean.getMessage());
                    } else {
                        if ("0".equals(bean.getError_code())) {
                            ToastUtils.showToast(MyApp.mContext,
                                    getResources().getString(R.string.hint_click_top_cancle));
                            valueBean.setIs_top("0");
                            EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_LIST_UPDATE_SUCC", "", "列表状态已改变"));
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean bean) {
                ToastUtils.showToast("取消置顶失败！");
                ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity1.this, bean);
            }

            @Override
            public void onComplete(String result) {
                ProgressHUD.cancle();
            }
        });
    }

    /**
     * Hides the keyboard using the field's window token, so the field must be attached to a
     * window.
     */
    public void closeSoftKeybord(EditText editText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The keyboard is requested only if the view actually took focus. SHOW_IMPLICIT asks for it
     * without forcing it.
     */
    public void showSoftKeyboard(View view, Context mContext) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows the send button only while the field has text. It shows a toast on every change once
     * the text reaches 200 characters, but it does not block further input.
     */
    public class MyEditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
            if (!TextUtils.isEmpty(mViewComment.getText())) {
                mBtnSend.setVisibility(View.VISIBLE);
            } else {
                mBtnSend.setVisibility(View.GONE);
            }
            if (s.length() >= 200) {
                SystemUtils.Toast(NoticeDetailActivity1.this, "超过200个字");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

}
