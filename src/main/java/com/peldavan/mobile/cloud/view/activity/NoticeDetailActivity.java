/*
 * Shows one notice or discussion question with its answer list, and lets the user like, follow,
 * pin, mark answers as essence, edit and delete them. After initView and initDate, onRefresh calls
 * post(), which fetches one page of detail and answers through DiscussDetailPresenter; the
 * response feeds setViewData for the header and the adapter for the list. setViewData loads the
 * detail page into an X5 WebView inside the list header, whose callbacks end the loading state and
 * show the comment bar. EventBus messages from the edit and reply screens set flags (isLocated,
 * isH5UnUpdate) that change how the next refresh behaves, and each action posts its own messages
 * so list screens can update.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussDetailBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.model.bean.discuss.FilesBean;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerBean;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean;
import com.peldavan.mobile.cloud.presenter.announce.AnnounceZanCanclePresenter;
import com.peldavan.mobile.cloud.presenter.announce.AnnounceZanPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.discuss.AddFocusPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.AddGoodPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.AddTopPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.AddZanPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DeAskQuestionPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelFocusPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelGoodPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelTopPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelWriteAnswerPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DelZanPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DiscussDetailPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.DiscussDetailCommentListAdapter;
import com.peldavan.mobile.cloud.view.adapter.DiscussFilesListAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.MyListView;
import com.peldavan.mobile.cloud.view.widget.RefreshLayout;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.player.Utils;
import com.peldavan.mobile.cloud.view.widget.x5browser.CustomWebViewClientCallBack;
import com.peldavan.mobile.cloud.view.widget.x5browser.SchemasData;
import com.peldavan.mobile.cloud.view.widget.x5browser.X5Browser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xtcore.utils.CustomTimer;

/**
 * 公告列表 详情
 */

public class NoticeDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    /**
     * Log tag for every LogUtil call in this activity except the WebView diagnostics, which use
     * their own tag.
     */
    private final String TAG = "NoticeDetailActivity";
    /**
     * Status keys for clickDel: the same dialog is reused as a delete confirmation (ok), a success
     * notice (succ) and a failure notice (err), and onComplete switches on the key it was built
     * with.
     */
    private final String DIALOG_STATUS_TAG_SUCC = "succ";
    private final String DIALOG_STATUS_TAG_ERR = "err";
    private final String DIALOG_STATUS_TAG_OK = "ok";

    private LinearLayout mBtnBack;
    private LinearLayout mBtnRight;
    private TextView mBtnFocus;
    private MyListView mListViewFiles;
    private EmptyLayout mEmptyLayout;
    private TextView mEmptyText;
    //评论相关
    private LinearLayout mBoxComment;
    private TextView mViewComment;
    private TextView mBtnSend;

    private RefreshLayout swipeLayout;
    private TextView banner_title;
    private MyListView mListView;
    private FrameLayout mBoxWebView;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private LinearLayout mViewBoxZanNum;
    private LinearLayout mViewBoxCommentNum;
    private LinearLayout mViewBoxClassNum;
    private LinearLayout mViewBoxReadNum;
    private TextView mViewTimeNotice;

    /**
     * Paging state for the answer list: onRefresh resets page to 1 and the load-more listener
     * increments it, while limit fixes the page size sent with every request.
     */
    private int page = 1, limit = 10;
    /**
     * Server-reported total number of answers, compared with the adapter's item count to decide
     * whether another page exists.
     */
    private int totalCount = 0;

    private View mHeaderView;
    private View mFooterView;
    private TextView mViewTitle, mViewUsername, mViewCommentAll, mViewUpdateTime, mHeaderViewTop;

    private DiscussDetailCommentListAdapter mAdapter;
    /**
     * Detail of the question or notice from the last successful response; header views, pin, like
     * and follow state are all read from and written back to it.
     */
    private DiscussDetailBean mDataBean;
    /**
     * Last page of answers received; the adapter either replaces its data with it (page 1) or
     * appends it.
     */
    private List<WriteAnswerListBean> mData;
    private List<CourseChapterBean> mDataChapterList;
    private DiscussDetailPresenter mPresenterDetail;
    private AddTopPresenter mPresenterAddTop;
    private DelTopPresenter mPresenterDelTop;
    private AddGoodPresenter mPresenterAddGood;
    private DelGoodPresenter mPresenterDelGood;
    private AddZanPresenter mPresenterAddZan;
    private DelZanPresenter mPresenterDelZan;
    private AddFocusPresenter mPresenterFocus;
    private DelFocusPresenter mPresenterFocusDel;
    private DeAskQuestionPresenter mPresenterAskQuestionDel;
    private DelWriteAnswerPresenter mPresenterWriteAnswerDel;

    private ImageView mViewHead;
    /**
     * Question id and class id from the intent; both go into most requests, and the notice like
     * calls do nothing unless both are non-empty.
     */
    private String mIdQuestion = "", class_id = "";
    /**
     * isLocated asks the next response to scroll to the first answer; isMyAnswerDetail marks a
     * screen opened on the user's own answers, and isMyAnswerDetailFlag says whether that filtered
     * view is currently shown.
     */
    private boolean isPreStudent, isLocated, isTeacherFrom, isMyAnswerDetail, isMyAnswerDetailFlag, isEdit;
    private boolean isFromNotice;
    /**
     * mPositionDel is the adapter index of the answer whose action sheet was opened, reused by the
     * edit, essence and delete actions; mTopPosition is passed back in the pin-status event so the
     * list can find the item.
     */
    private int mPositionDel, mTopPosition, mProgressLoading;
    private CustomTimer customTimer;
    private BottomSheetDialog bottomSheetDialog;
    private X5Browser browser;
    private String detailUrl;
    /**
     * False only while switching between the own-answers view and the all-answers view, so
     * setViewData does not reload the web page; the request's onComplete sets it back to true.
     */
    private boolean isloadUrlEnable = true;
    private CustomOKDialog mDialog;
    private TextView mViewReadNum, mViewZanNum, mViewCommentNum, mViewClassNum;
    private View mHeaderViewNoticeBottomBox;
    private CustomWebViewClientCallBack mClientCallBack;
    /**
     * Set after a reply is sent or deleted so the next setViewData skips one web page reload while
     * still refreshing the answers; setViewData clears it again.
     */
    private boolean isH5UnUpdate;

    /**
     * Registers for EventBus here and unregisters in onDestroy, so reply and edit events reach
     * onRefreshViewData for as long as the activity lives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "--onCreate()--");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_detail);
        EventBus.getDefault().register(this);
        try {
            // Requests hardware acceleration for the window on API 11 and above; any exception is
            // only printed so the screen still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        LogUtil.i(TAG, "--onStop()--");
        super.onStop();
    }

    /**
     * toFinish runs before unregistering from EventBus and before super.onDestroy, so timers,
     * pending requests, dialogs and the WebView are released while the views still exist.
     */
    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "--onDestroy()--");
        toFinish();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        LogUtil.i(TAG, "--finish()--"+getClass().getSimpleName());
        super.finish();
    }

    /**
     * Stops the progress timer, cancels the detail, follow, unfollow and both delete presenters,
     * and closes open dialogs; the other presenters are left untouched here. Clearing the adapter
     * data and releasing the WebView and avatar drops references to this activity's views.
     */
    private void toFinish() {
        if(customTimer != null) {
            customTimer.stopTimer();
        }
        mData = null;
        browser = null;
        if (mPresenterDetail != null) {
            mPresenterDetail.cancle();
            mPresenterDetail = null;
        }
        if (mPresenterFocus != null) {
            mPresenterFocus.cancle();
            mPresenterFocus = null;
        }
        if (mPresenterFocusDel != null) {
            mPresenterFocusDel.cancle();
            mPresenterFocusDel = null;
        }
        if (mPresenterAskQuestionDel != null) {
            mPresenterAskQuestionDel.cancle();
            mPresenterAskQuestionDel = null;
        }
        if (mPresenterWriteAnswerDel != null) {
            mPresenterWriteAnswerDel.cancle();
            mPresenterWriteAnswerDel = null;
        }
        mClientCallBack = null;
        if (mDialog != null) {
            mDialog.cancleDialog();
            mDialog = null;
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.cancel();
            bottomSheetDialog = null;
        }
        if(mAdapter != null) {
            mAdapter.setData(null);
        }
        releaseWebViews();
        releaseImageView(mViewHead);
        mHeaderView = null;
        mFooterView = null;
    }

    /**
     * Detaches the drawable callback before clearing the image and background, so the drawable no
     * longer points back to the view.
     */
    private void releaseImageView(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isLocated is set by the reply-sent event. It refreshes when the user returns and is
        // cleared once the answers have arrived and been scrolled to, so later resumes do not reload.
        if (isLocated) {
            onRefresh();
        }
    }

    /**
     * Delivered on the main thread because every branch touches views. The NOTICE cases post a
     * list-update message and then fall through into the matching DISCUSS case, so both share one
     * body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus event) {
        switch (event.type) {
            case "TYPE_NOTICE_EDIT_SUCC":
                EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_LIST_UPDATE_SUCC", "", "列表状态已改变"));
                onRefresh();
                break;
            case "TYPE_NOTICE_UPDATE_REPLY_SUCC":
                EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_LIST_UPDATE_SUCC", "", "更新列表数据"));
            case "TYPE_DISCUSS_UPDATE_REPLY_SUCC":
                // Updates only the edited answer's text in place when the reported position is
                // inside the current list, avoiding a full reload.
                if(event.updatePosition < mAdapter.getData().size()) {
                    mAdapter.getData().get(event.updatePosition).setContent_raw(event.update);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case "TYPE_NOTICE_SEND_REPLY_SUCC":
                EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_LIST_UPDATE_SUCC", "", "更新列表数据"));
            case "TYPE_DISCUSS_SEND_REPLY_SUCC":
                LogUtil.i("onRefreshViewData", "EventBus----onRefreshViewData----写回答发布成功");
                // Only a reply to the question shown here sets isLocated; onResume then refreshes
                // and the response scrolls to the answers.
                if(!TextUtils.isEmpty(mIdQuestion) && mIdQuestion.equals(event.update)) {
                    isLocated = true;
                }
                // Set for any sent reply so the coming refresh reloads the answers but keeps the
                // already loaded web page.
                isH5UnUpdate = true;
                break;
        }
    }

    /**
     * Mode extras are read first because the title, the comment hint and the list header setup
     * depend on them. The comment bar and the menu button stay hidden until data or the web page
     * decide their visibility.
     */
    @Override
    public void initView() {
        isFromNotice = getIntent().getBooleanExtra("isFromNotice", false);
        isPreStudent = getIntent().getBooleanExtra("isPreStudent", false);

        mBtnRight = findViewById(R.id.mBtnRight);
        mBtnRight.setVisibility(View.INVISIBLE);

        mBtnBack = findViewById(R.id.mBtnBack);
        banner_title = findViewById(R.id.banner_title);
        banner_title.setText(isFromNotice ? "公告详情" : "问题详情");

        mBoxComment = findViewById(R.id.mBoxComment);
        mBoxComment.setVisibility(View.GONE);
        mViewComment = findViewById(R.id.mViewComment);
        mViewComment.setText(isFromNotice ? "写评论" : "写回答");
        mBtnSend = findViewById(R.id.mBtnSend);

        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(
                R.color.bg_actionbar,
                R.color.bg_actionbar,
                R.color.bg_actionbar,
                R.color.bg_actionbar);
        // Pull distance needed before a refresh starts, passed to RefreshLayout.
        swipeLayout.setDistanceToTriggerSync(160);

        // Must run after swipeLayout is assigned, because initListView hands the header's progress
        // bar to it.
        initListView();

        mEmptyLayout = findViewById(R.id.mEmptyLayout);
        // Binds the empty layout to the list so loading, empty and error states are shown in its
        // place.
        mEmptyLayout.bindView(mListView);
    }

    /**
     * Builds the header that holds the detail (title, author, attachments, WebView and notice
     * counters) and adds it as a non-selectable header, so answer rows start at list position 1.
     * The adapter starts with mData, which is null until the first response.
     */
    private void initListView() {
        mListView = findViewById(R.id.mListView);
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.headerview_act_notice_detail, mListView, false);
        mListView.addHeaderView(mHeaderView, null, false);

        mProgressBar = mHeaderView.findViewById(R.id.mProgressBar);
        swipeLayout.setProgressBar(mProgressBar);
        mBoxWebView = mHeaderView.findViewById(R.id.mWebView);
        // The WebView is created with the application context and added to the header's container
        // by code, so releaseWebViews can detach and destroy it on its own.
        mWebView = new WebView(getApplicationContext());
        mBoxWebView.addView(mWebView);
        setX5WebViewData();
        LogUtil.e("DiscussDetailActivityWebView", "--initListView()--addView");
        LogUtil.e("DiscussDetailActivityWebView", "mWebView.getContentHeight():" + mWebView.getContentHeight());

        // The empty-answers footer is inflated once and only attached or detached later by
        // setFooterView.
        if (mFooterView == null) {
            mFooterView = LayoutInflater.from(this).inflate(R.layout.layout_empty_none_discuss_list_writeanswer, null);
        }
        mListViewFiles = mHeaderView.findViewById(R.id.mListViewFiles);
        mViewTitle = mHeaderView.findViewById(R.id.mViewTitle);
        mViewUsername = mHeaderView.findViewById(R.id.mViewUsername);
        mBtnFocus = mHeaderView.findViewById(R.id.mBtnFocus);
        mViewCommentAll = mHeaderView.findViewById(R.id.mViewCommentAll);
        mViewUpdateTime = mHeaderView.findViewById(R.id.mViewUpdateTime);
        mViewHead = mHeaderView.findViewById(R.id.mViewHead);
        mEmptyText = mFooterView.findViewById(R.id.mEmptyText);
        mHeaderViewTop = mHeaderView.findViewById(R.id.mHeaderViewTop);
        //公告相关
        mViewTimeNotice = mHeaderView.findViewById(R.id.mViewTimeNotice);
        mHeaderViewNoticeBottomBox = mHeaderView.findViewById(R.id.mHeaderViewNoticeBottomBox);
        mViewBoxZanNum = mHeaderView.findViewById(R.id.mViewBoxZanNum);
        mViewBoxCommentNum = mHeaderView.findViewById(R.id.mViewBoxCommentNum);
        mViewBoxClassNum = mHeaderView.findViewById(R.id.mViewBoxClassNum);
        mViewBoxReadNum = mHeaderView.findViewById(R.id.mViewBoxReadNum);
        mViewZanNum = mHeaderView.findViewById(R.id.mViewZanNum);
        mViewCommentNum = mHeaderView.findViewById(R.id.mViewCommentNum);
        mViewClassNum = mHeaderView.findViewById(R.id.mViewClassNum);
        mViewReadNum = mHeaderView.findViewById(R.id.mViewReadNum);
        mAdapter = new DiscussDetailCommentListAdapter(this, mData);
        mAdapter.setFromNotice(isFromNotice);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Wires the X5 browser callbacks. A page load blocks network images when the title arrives and
     * unblocks them when loading finishes. Finishing also ends the timer-driven progress, shows
     * the content and applies the comment-bar rule, while an error replaces the content with the
     * load-error message.
     */
    private void setX5WebViewData() {
        mProgressBar.setVisibility(View.VISIBLE);
        //加载url数据的回调
        mClientCallBack = new CustomWebViewClientCallBack() {
            @Override
            public void onPageFinish(String url) {
                LogUtil.i(TAG, "----onPageFinish----url:"+url);
                AnimationUtils.alphaNull(mProgressBar, 300);
                // customTimer is created in initDate, and a URL is only loaded from setViewData
                // after a response, so the timer exists by the time a page finishes.
                customTimer.stopRun();
                mEmptyLayout.showSuccess();
                isShowBoxComment();//评论条规则
                mWebView.getSettings().setBlockNetworkImage(false);
                LogUtil.e("DiscussDetailActivityWebView", "mWebView.getContentHeight():" + mWebView.getContentHeight());
            }

            @Override
            public void onReceiveTitle(String url, String title) {
                LogUtil.i(TAG, "----onReceiveTitle----url:"+url);
                LogUtil.i(TAG, "----onReceiveTitle----title:"+title);
                mProgressBar.setVisibility(View.VISIBLE);
                if (mWebView != null) {
                    mWebView.getSettings().setBlockNetworkImage(true);
                }
            }

            @Override
            public void onErrorOccur(int errCode, String description, String failUrl) {
                LogUtil.i(TAG, "----onErrorOccur----failUrl:"+failUrl);
                LogUtil.i(TAG, "----onErrorOccur----errCode:"+errCode + " description:"+ description);
                mEmptyLayout.showError(MyApp.mContext.getResources().getString(R.string.error_data_html_load));
            }

            @Override
            public boolean onHttpSchemas(String url) {
                LogUtil.i(TAG, "----onHttpSchemas----url:"+url);
                return false;
            }

            @Override
            public void onBlockSchemas(String url, SchemasData schemasData) {
                LogUtil.i(TAG, "----onBlockSchemas----url:"+url + " schemas:" + schemasData);
            }
        };
        browser = new X5Browser(this, mWebView, mClientCallBack);
    }

    /**
     * Pre-students never see the comment bar, so the empty layout fills the screen; everyone else
     * gets the bar and a 48dp bottom margin, converted to pixels, so the content ends above it.
     */
    private void isShowBoxComment() {
        mBoxComment.setVisibility(isPreStudent ? View.GONE : View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = SizeConvert.dip2px(this, isPreStudent ? 0 : 48);
        mEmptyLayout.setLayoutParams(params);
    }

    /**
     * Runs after initView, because it uses mEmptyLayout and mProgressBar. The timer has to be
     * created before onRefresh, which starts it. isTeacherFrom defaults to true when the extra is
     * absent.
     */
    @Override
    public void initDate() {
        mIdQuestion = getIntent().getStringExtra("questionId");
        mTopPosition = getIntent().getIntExtra("mTopPosition", 0);
        class_id = getIntent().getStringExtra("class_id");
        isTeacherFrom = getIntent().getBooleanExtra("isTeacherFrom", true);
        isMyAnswerDetail = getIntent().getBooleanExtra("isMyAnswerDetail", false);
        mDataChapterList = (List<CourseChapterBean>) getIntent().getSerializableExtra("mDataChapterList");

        // The own-answers filter starts on whenever the screen was opened in own-answers mode; the
        // view-all link and back navigation flip it later.
        isMyAnswerDetailFlag = isMyAnswerDetail;
        mEmptyLayout.showLoading();
        customTimer = addTimer(this);
        onRefresh();
    }

    /**
     * Requests the current page only when MyApp.checkNetHint() returns false. An empty question id
     * shows a toast and clears the loading state without any request.
     */
    private void post() {
        if (!MyApp.checkNetHint()) {
            if (TextUtils.isEmpty(mIdQuestion)) {
                ToastUtils.showToast("问题id=" + mIdQuestion);
                mEmptyLayout.showSuccess();
                return;
            }
            if (mPresenterDetail == null) {
                mPresenterDetail = new DiscussDetailPresenter();
            }
            // The filter argument works out to isMyAnswerDetail && isMyAnswerDetailFlag: true only
            // while a screen opened on the user's own answers is still showing that filtered view.
            mPresenterDetail.startRequest(mIdQuestion, class_id, page, limit, isMyAnswerDetail?isMyAnswerDetailFlag:isMyAnswerDetail, new DefaultCallback<HttpResults<WriteAnswerBean>>() {
                @Override
                public void onResponseSuccessful(int requestCode, HttpResults<WriteAnswerBean> bean) {
                    if (bean != null) {
                        // A token failure goes to ErrorCodeUtils.failedSkip instead of updating
                        // the screen; only error code "0" with non-null results fills the header
                        // and list.
                        if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                            ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, bean.getCode(), bean.getMessage());
                        } else {
                            if ("0".equals(bean.getError_code())) {
                                if (bean.getResults() != null) {
                                    mEmptyLayout.showSuccess();
                                    // The total is handed to swipeLayout as well as stored, and
                                    // the load-more listener compares it with the adapter size to
                                    // decide whether to request the next page.
                                    totalCount = bean.getCount();
                                    swipeLayout.setTotalCount(totalCount);
                                    mDataBean = bean.getResults().getValue();
                                    setViewData();
                                    mData = bean.getResults().getList();
                                    // Page 1 replaces the list, which keeps a refresh from
                                    // duplicating rows; later pages append.
                                    if(page == 1) {
                                        mAdapter.setData(mData);
                                    } else {
                                        mAdapter.addData(mData);
                                    }
                                    // Position 1 is the first answer row because the detail header
                                    // occupies position 0.
                                    if(isLocated) {
                                        mListView.smoothScrollToPosition(1);
                                        isLocated = false;
                                    }
                                    setFooterView();
                                } else {
                                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                                }
                            } else if ("30001".equals(bean.getError_code())) {
                                mEmptyLayout.showEmptyView(bean.getMessage(), R.mipmap.empty_indi_none_err);
                            } else {
                                mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                            }
                        }
                    } else {
                        mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                    }
                }

                @Override
                public void onResponseFailure(int requestCode, ErrorBean bean) {
                    mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                    ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity.this, bean);
                }

                @Override
                public void onComplete(String result) {
                    isloadUrlEnable = true;
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoading(false);
                    }
                }
            });
        }
    }

    /**
     * With no answers the footer is attached, but only if the list has no footer yet, so repeated
     * refreshes do not stack it. Its text depends on notice versus discussion mode. Once answers
     * exist the footer is removed.
     */
    private void setFooterView() {
        if(mAdapter.getCount() == 0) {
            if(mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mFooterView);
            }
            mEmptyText.setText(getResources().getString(isFromNotice?R.string.hint_empty_notice_list_writeanswer:R.string.hint_empty_discuss_list_writeanswer));
        } else {
            if(mFooterView != null && mListView.getFooterViewsCount() > 0) {
                mListView.removeFooterView(mFooterView);
            }
        }
    }

    /**
     * Rebuilds the header from mDataBean. The title is set from the bean each time, so the padding
     * that updateViewTitle adds for the pin marker does not build up over repeated calls.
     */
    private void setViewData() {
        if (mDataBean != null) {
            //公告相关数据 & 公用 数据
            mViewTitle.setText(mDataBean.getTitle());
            // In the own-answers view the summary line turns into the view-all link; otherwise it
            // shows reply and read counts.
            if(isMyAnswerDetail && isMyAnswerDetailFlag) {
                mViewCommentAll.setText("查看全部回答");
            } else {
                mViewCommentAll.setText("回答 " + mDataBean.getReply_num() + "       阅读 " + mDataBean.getRead_num());
            }
            isShowBoxComment();//评论条规则
            // The menu button is hidden for pre-students, and otherwise shown only to the owner or
            // when isTeacherFrom is set.
            mBtnRight.setVisibility(isPreStudent?View.INVISIBLE:(DataUtils.isOwer(mDataBean.getIsself()) || isTeacherFrom ? View.VISIBLE : View.INVISIBLE));
            mViewUpdateTime.setText(mDataBean.getUpdated() + "更新");

            DiscussDetailBean.Create_userEntity create_userEntity = mDataBean.getCreate_user();
            if (create_userEntity != null) {
                mViewUsername.setText(create_userEntity.getReal_name());
                ImageLoadUtil.loadImageCircle(MyApp.mContext, create_userEntity.getAvatar_url(), SizeConvert.dip2px(MyApp.mContext, 20), SizeConvert.dip2px(MyApp.mContext, 20), mViewHead);
            }
            // Notice mode shows the pin marker, the likes/comments/classes/reads bar and the
            // notice time, and hides the follow button and the discussion summary. Discussion mode
            // does the reverse and shows follow state.
            if(isFromNotice) {
                DataUtils.setViewIsTop(mDataBean.getIs_top() + "", mHeaderViewTop);
                updateViewTitle();//显示 置顶标识
                mHeaderViewNoticeBottomBox.setVisibility(View.VISIBLE);
                mViewCommentAll.setVisibility(View.GONE);
                mViewUpdateTime.setVisibility(View.GONE);
                mBtnFocus.setVisibility(View.GONE);//隐藏关注
                mViewCommentNum.setText(mDataBean.getReply_num() + "");
                mViewReadNum.setText(mDataBean.getRead_num() + "");
                // The class count is the number of publish targets, e.g. a notice sent to three
                // classes shows 3.
                mViewClassNum.setText(mDataBean.getPublish_targets().size() + "");
                mViewTimeNotice.setText(mDataBean.getUpdated() + "更新");
                setViewDataZan();//点赞数的赋值
            } else {
                DataUtils.setFocusView(MyApp.mContext, mDataBean.getIs_followed(), mDataBean.getIsself(), mBtnFocus);
                mHeaderViewNoticeBottomBox.setVisibility(View.GONE);
                mViewCommentAll.setVisibility(View.VISIBLE);
                mViewUpdateTime.setVisibility(View.VISIBLE);
            }
            // Attachments get a fresh adapter on each call; tapping one opens its URL in the
            // browser for download, with the fast-click guard suppressing double taps.
            final List<FilesBean> fileData = mDataBean.getFile_list();
            if (fileData != null && fileData.size() > 0) {
                mListViewFiles.setVisibility(View.VISIBLE);
                final DiscussFilesListAdapter filesAdapter = new DiscussFilesListAdapter(MyApp.mContext, fileData);
                mListViewFiles.setAdapter(filesAdapter);
                mListViewFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        //下载文件的点击事件
                        if (!MyApp.isFastClick()) {
                            DataUtils.downloadFilesUseBrowser(NoticeDetailActivity.this, filesAdapter.getData().get(i).getUrl());
                        }
                    }
                });
            }
            // The page loads only when isloadUrlEnable is set and isH5UnUpdate is not. Clearing
            // isH5UnUpdate right after makes the skip last for one response only.
            if (isloadUrlEnable) {
                detailUrl = DataUtils.getDiscussDetailUrl(mDataBean.getDetail_url());
                if(!isH5UnUpdate) {
                    browser.loadUrl(detailUrl);
                }
                isH5UnUpdate = false;
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Registers every click handler; the view-all link is only clickable when the screen was
     * opened in own-answers mode.
     */
    @Override
    public void initListener() {
        //查看全部回答
        if(isMyAnswerDetail) {
            mViewCommentAll.setText("查看全部回答");
            mViewCommentAll.setOnClickListener(this);
        }
        mBtnRight.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnFocus.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        // The comment field cannot take focus, so a tap goes to onClick and opens the write screen
        // instead of a keyboard.
        mViewComment.setFocusable(false);
        mViewComment.setFocusableInTouchMode(false);
        mViewComment.setOnClickListener(this);

        mViewBoxZanNum.setOnClickListener(this);
        mViewBoxCommentNum.setOnClickListener(this);
        mViewBoxClassNum.setOnClickListener(this);
        mViewBoxReadNum.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new DiscussDetailCommentListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {
                //弹出更多操作对话框
                LogUtil.i(TAG, "----setOnItemClickListener----");
                // The action sheet opens only for non-pre-students, for an index inside the data,
                // and when the answer is the user's own or isTeacherFrom is set; the chosen index
                // is kept in mPositionDel for the sheet's actions.
                if (!isPreStudent && mAdapter.getData() != null && position < mAdapter.getData().size() && (DataUtils.isTrueOrFalse(mAdapter.getData().get(position).getIsself()) || isTeacherFrom)) {
                    mPositionDel = position;
                    clickBottomSheetDialog(false, DataUtils.isFromMobile(mAdapter.getData().get(mPositionDel).getAppid()));
                }
            }
        });
        mAdapter.setSubClickListener(new DiscussDetailCommentListAdapter.SubClickListener() {
            @Override
            public void OnSubClickListener(View view, int position) {
                try {
                    // Toggles the like on an answer: a praised answer is unliked, otherwise liked.
                    // Pre-students, fast repeat taps and a missing network do nothing, and
                    // exceptions such as a stale index are only printed.
                    if (!isPreStudent && !MyApp.isFastClick() && !MyApp.checkNetHint()) {
                        LogUtil.i(TAG, "setSubClickListener position：" + position);
                        AnimationUtils.scale(view);
                        WriteAnswerListBean bean = mAdapter.getData().get(position);
                        if (DataUtils.isTrueOrFalse(bean.getIs_praised())) {
                            postZanDel(bean, position);
                        } else {
                            postZan(bean, position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mAdapter.setCommentClickListener(new DiscussDetailCommentListAdapter.CommentClickListener() {
            @Override
            public void OnCommentClickListener(View view, int position) {
                //点击评论
                if(!MyApp.isFastClick()) {
                    LogUtil.i(TAG, "setCommentClickListener position：" + position);
                    ActivityUtils.startDisscussCommentListActivity(NoticeDetailActivity.this, mAdapter.getData().get(position).getId(), isPreStudent);
                }
            }
        });
        // Load more asks for the next page while fewer answers are shown than the server total.
        // With 25 answers and limit 10, counts of 10 and then 20 request pages 2 and 3, and at 25
        // the loading footer is removed.
        swipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (SystemUtils.checkAllNet(MyApp.mContext)) {
                    int countItems = 0;
                    if(mAdapter.getData() != null) {
                        countItems = mAdapter.getData().size();
                    }
                    LogUtil.i("setLoading1", "countItems:" + countItems + " totalCount:" + totalCount);
                    if(countItems < totalCount) {
                        page ++;
                        post();
                    } else {
                        LogUtil.i("setLoading1", "----setOnLoadListener----");
                        if (swipeLayout != null) {
                            swipeLayout.removeLoading();
                        }
                    }
                } else {
                    ToastUtils.showToast(MyApp.mContext, getString(R.string.net_error));
                }
            }
        });
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
    }

    /**
     * Starts the progress timer and reloads from page 1. Without a network it stops the refresh
     * spinner and shows the no-internet state.
     */
    @Override
    public void onRefresh() {
        if (SystemUtils.checkAllNet(MyApp.mContext)) {
            customTimer.beginRun();
            page = 1;
            LogUtil.i("DetailonRefresh", "onRefresh----post()----page:" + page);
            post();
        } else {
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(MyApp.mContext.getResources().getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * All clicks pass the fast-click guard first, so a double tap triggers one action.
     */
    @Override
    public void onClick(View view) {
        if(!MyApp.isFastClick()) {
            switch (view.getId()) {
                case R.id.mBtnBack:
                    onBack();
                    break;
                case R.id.mViewComment:
                case R.id.mViewBoxCommentNum:
                    if(!isPreStudent) {
                        ActivityUtils.startWriteAnswerActivity(this, mIdQuestion, isFromNotice, class_id);
                    }
                    break;
                // Switches from own answers to all answers: the flag makes the next request
                // unfiltered, and isloadUrlEnable=false keeps the web page from reloading.
                case R.id.mViewCommentAll:
                    isMyAnswerDetailFlag = false;
                    isloadUrlEnable = false;
                    onRefresh();
                    break;
                // isMove=true opens the sheet for the question or notice itself rather than for an
                // answer.
                case R.id.mBtnRight:
                    if (mDataBean != null) {
                        clickBottomSheetDialog(true, DataUtils.isFromMobile(mDataBean.getAppid()));
                    }
                    break;
                case R.id.mBtnFocus:
                    if (!MyApp.checkNetHint()) {
                        AnimationUtils.scale(mBtnFocus);
                        // Follow toggles on the current follow state; the response handlers then
                        // update the button and post a status event.
                        if (DataUtils.isFocus(mDataBean.getIs_followed())) {
                            postFocusDel();
                        } else {
                            postFocus();
                        }
                    }
                    break;
                case R.id.mViewBoxZanNum:
                    // Notice like toggle, blocked for pre-students and when the network check
                    // reports no connection.
                    if (!isPreStudent && !Utils.checkNoNetworkTips(this)) {
                        try {
                            if (mDataBean != null) {
                                AnimationUtils.scale(view);
                                if (DataUtils.isTrueOrFalse(mDataBean.getIs_praised())) {
                                    postZanDelDetail();
                                } else {
                                    postZanDetail();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.mViewBoxClassNum:
                    //点击查看发布目标班级
                    if (!isPreStudent && isFromNotice && mDataBean != null) {
                        ArrayList<String> mDataClassNames = (ArrayList<String>) mDataBean.getPublish_targets_names();
                        Intent intent = new Intent(this, NoticeSendTargetsActivity.class);
                        intent.putStringArrayListExtra("mDataClassNames", mDataClassNames);
                        intent.putExtra("isTargetsDetail", true);
                        startActivity(intent);
                    }
                    break;
                case R.id.mViewBoxReadNum:
                    //点击查看阅读列表
                    if(!isPreStudent && isFromNotice && mDataBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("question_id", mIdQuestion);
                        bundle.putString("course_id", mDataBean.getCourse_id());
                        bundle.putString("class_id", class_id);
                        ActivityUtils.startMyDisscussActivity(this, bundle, 0, "notice_read_detail");
                    }
                    break;
            }
        }
    }

    /**
     * Back first undoes the switch to all answers in own-answers mode, refreshing without a page
     * reload; otherwise the activity finishes.
     */
    private void onBack() {
        if(isMyAnswerDetail && !isMyAnswerDetailFlag) {
            isMyAnswerDetailFlag = true;
            isloadUrlEnable = false;
            onRefresh();
        } else {
            finish();
        }
    }

    /**
     * Unfollow: on error code "0" the local bean is set to not followed, the button is redrawn and
     * a follow-status event is posted. Failures only go to ErrorCodeUtils.
     */
    private void postFocusDel() {
        if (mPresenterFocusDel == null) {
            mPresenterFocusDel = new DelFocusPresenter();
        }
        mPresenterFocusDel.startRequest(mIdQuestion, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, bean.getCode(), bean.getMessage());
                    } else {
                        if ("0".equals(bean.getError_code())) {
                            ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_cancle_focus_succ));
                            mDataBean.setIs_followed("0");
                            DataUtils.setFocusView(MyApp.mContext, mDataBean.getIs_followed(), mDataBean.getIsself(), mBtnFocus);
                            EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_FOCUS_STATUS_UPDATE", "", "关注状态已改变"));
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity.this, bean);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    /**
     * Follow: mirrors postFocusDel, setting the followed state to "1" on success.
     */
    private void postFocus() {
        if (mPresenterFocus == null) {
            mPresenterFocus = new AddFocusPresenter();
        }
        mPresenterFocus.startRequest(mIdQuestion, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, bean.getCode(), bean.getMessage());
                    } else {
                        if ("0".equals(bean.getError_code())) {
                            ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_add_focus_succ));
                            mDataBean.setIs_followed("1");
                            DataUtils.setFocusView(MyApp.mContext, mDataBean.getIs_followed(), mDataBean.getIsself(), mBtnFocus);
                            EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_FOCUS_STATUS_UPDATE", "", "关注状态已改变"));
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity.this, bean);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    /**
     * Builds a new bottom sheet on each call. isMove picks the target: true for the question or
     * notice, with a pin/unpin button; false for the answer at mPositionDel, with an essence
     * toggle for teachers. isFromMobile decides whether edit opens an editor or a toast.
     */
    private void clickBottomSheetDialog(boolean isMove, boolean isFromMobile) {
        bottomSheetDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_more, null);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        TextView btnDel = dialogView.findViewById(R.id.mBtnDel);
        TextView btnDelCancel = dialogView.findViewById(R.id.mBtnDelCancle);
        TextView btnTop = dialogView.findViewById(R.id.mBtnTop);
        TextView btnGood = dialogView.findViewById(R.id.mBtnGood);
        TextView btnEdit = dialogView.findViewById(R.id.mBtnEdit);
        if (isMove) {
            // Pin appears for teachers or in notice mode, and its label and icon show whether the
            // item is already pinned.
            btnTop.setVisibility((isTeacherFrom || isFromNotice)?View.VISIBLE:View.GONE);
            btnGood.setVisibility(View.GONE);
            if(DataUtils.isTrueOrFalse(mDataBean.getIs_top() + "")) {
                btnTop.setText("取消置顶");
                btnTop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.sheet_up_off), null, null);
            } else {
                btnTop.setText("置顶");
                btnTop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.sheet_up), null, null);
            }
        } else {
            btnTop.setVisibility(View.GONE);
            btnGood.setVisibility(isTeacherFrom?View.VISIBLE:View.GONE);
            if(DataUtils.isTrueOrFalse(mAdapter.getData().get(mPositionDel).getIs_essence())) {
                btnGood.setText("取消加精");
                btnGood.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.sheet_extractive_off), null, null);
            } else {
                btnGood.setText("加精");
                btnGood.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.sheet_extractive), null, null);
            }
        }
        // Edit appears for a teacher in notice mode, for both the notice and its answers, and in
        // discussion mode on one's own question or answer.
        btnEdit.setVisibility((isTeacherFrom && isFromNotice) || (!isFromNotice && DataUtils.isOwer(isMove ? mDataBean.getIsself() : mAdapter.getData().get(mPositionDel).getIsself()))?View.VISIBLE:View.GONE);
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

        // Cancel only closes the sheet.
        btnDelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
                // The progress HUD shown here is closed in the top or essence request's
                // onComplete.
                ProgressHUD.show(NoticeDetailActivity.this, "", false);
                if(DataUtils.isTrueOrFalse(mDataBean.getIs_top() + ""))  {
                    postDelTop();
                } else {
                    postAddTop();
                }
            }
        });

        btnGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
                ProgressHUD.show(NoticeDetailActivity.this, "", false);
                WriteAnswerListBean answerSelectBean = mAdapter.getData().get(mPositionDel);
                if(DataUtils.isTrueOrFalse(answerSelectBean.getIs_essence())) {
                    postDelGood(answerSelectBean, mPositionDel);
                } else {
                    postAddGood(answerSelectBean, mPositionDel);
                }
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items not marked as coming from mobile cannot be edited here and show a hint
                // instead. Otherwise the editor depends on the target: notice editor, question
                // editor, or the answer writer, which gets the answer id, its raw content and its
                // position.
                if(!isFromMobile) {
                    ToastUtils.showToast(getResources().getString(R.string.hint_edit_to_pc));
                } else {
                    bottomSheetDialog.cancel();
                    if (isMove && isFromNotice) {
                        ActivityUtils.startNoticeEditActivity(NoticeDetailActivity.this, mDataBean);
                    } else if (isMove && !isFromNotice) {
                        ActivityUtils.startDisscussAskQuestionEditActivity(NoticeDetailActivity.this, mDataChapterList, mDataBean);
                    } else {
                        ActivityUtils.startWriteAnswerActivity(NoticeDetailActivity.this, mAdapter.getData().get(mPositionDel).getId(), true, mAdapter.getData().get(mPositionDel).getContent_raw(), mPositionDel, isFromNotice, class_id);
                    }
                }
            }
        });

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
                // Delete does not request at once: it first opens the confirmation dialog in the
                // ok state.
                clickDel(DIALOG_STATUS_TAG_OK, isMove);
            }
        });
    }

    /**
     * Builds a dialog for one status and stores it in mDialog, replacing any previous one.
     * Confirming ok sends the delete request; confirming succ for the question or notice posts a
     * list event and closes the screen; err only closes. Succ and err dialogs hide cancel and
     * cannot be dismissed by back.
     */
    private void clickDel(final String status, boolean isMove) {
        mDialog = new CustomOKDialog(this, R.style.DefaultDialog, new CustomOKDialog.InfoCallback() {
            @Override
            public void onComplete() {
                switch (status) {
                    case DIALOG_STATUS_TAG_OK:
                        if (!MyApp.checkNetHint()) {
                            if (isMove) {
                                postDelDetail();
                            } else {
                                // Re-checks that mPositionDel is still inside the list before
                                // deleting the answer.
                                if(mAdapter.getData() != null && mPositionDel < mAdapter.getData().size()) {
                                    postDelWriteAnswer();
                                }
                            }
                        }
                        break;
                    case DIALOG_STATUS_TAG_SUCC:
                        //刷新
                        if (isMove) {
                            EventBus.getDefault().post(new MessageEventBus(isFromNotice ? "TYPE_NOTICE_LIST_UPDATE_SUCC" : "TYPE_DISCUSS_DEL_SUCC", "", "删除提问成功"));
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

            @Override
            public void show() {
            }
        });
        switch (status) {
            case DIALOG_STATUS_TAG_OK:
                mDialog.setDialogTitle("确定删除？");
                break;
            case DIALOG_STATUS_TAG_SUCC:
                mDialog.setDialogTitle(getResources().getString(R.string.dialog_del_result_hint_succ));
                mDialog.setCancelable(false);
                mDialog.setHideCancel(true);
                break;
            case DIALOG_STATUS_TAG_ERR:
                mDialog.setDialogTitle(getResources().getString(R.string.dialog_del_result_hint_err));
                mDialog.setCancelable(false);
                mDialog.setHideCancel(true);
                break;
        }
        mDialog.show();
    }

    /**
     * Deletes the question or notice. A non-null response with error code "0" opens the success
     * dialog, whose confirmation finishes the activity; any other response opens the error dialog,
     * and a transport failure only shows a toast.
     */
    private void postDelDetail() {
        if (mPresenterAskQuestionDel == null) {
            mPresenterAskQuestionDel = new DeAskQuestionPresenter();
        }

        mPresenterAskQuestionDel.setFromNotice(isFromNotice);
        mPresenterAskQuestionDel.startRequest(mIdQuestion, class_id, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                if (bean != null && "0".equals(bean.getError_code())) {
                    clickDel(DIALOG_STATUS_TAG_SUCC, true);
                } else {
                    clickDel(DIALOG_STATUS_TAG_ERR, true);
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ToastUtils.showToast(MyApp.mContext, "删除失败！");
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    /**
     * Deletes the answer at mPositionDel. On success it shows the success dialog, which only
     * closes for answers. It also reloads the answers without reloading the web page and posts a
     * delete event for the list screens.
     */
    private void postDelWriteAnswer() {
        if (mPresenterWriteAnswerDel == null) {
            mPresenterWriteAnswerDel = new DelWriteAnswerPresenter();
        }
        mPresenterWriteAnswerDel.setFromNotice(isFromNotice);

        mPresenterWriteAnswerDel.startRequest(mIdQuestion, mAdapter.getData().get(mPositionDel).getId(), new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, bean.getCode(), bean.getMessage());
                    } else if ("0".equals(bean.getError_code())) {
                        clickDel(DIALOG_STATUS_TAG_SUCC, false);
                        isH5UnUpdate = true;
                        onRefresh();
                        EventBus.getDefault().post(new MessageEventBus(isFromNotice ? "TYPE_NOTICE_DEL_REPLY_SUCC" : "TYPE_DISCUSS_DEL_REPLY_SUCC", "", "删除写回答成功"));
                    }
                } else {
                    clickDel(DIALOG_STATUS_TAG_ERR, true);
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ToastUtils.showToast(MyApp.mContext, "删除失败！");
                ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity.this, bean);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    //取消 点赞的业务逻辑
    private void postZanDelDetail() {
        // The presenter is created on every call and not kept in a field, so toFinish does not
        // cancel it.
        AnnounceZanCanclePresenter presenter = null;
        if (presenter == null) {
            presenter = new AnnounceZanCanclePresenter();
        }
        // Nothing is sent when either id is empty, so a notice opened without a class id cannot be
        // unliked here.
        if (!TextUtils.isEmpty(mIdQuestion) && !TextUtils.isEmpty(class_id)) {
            presenter.startRequest(mIdQuestion, class_id, new DefaultPresenterInterface<DiscussSendBean>() {
                @Override
                public void onResponseSuccessful(int requestCode, DiscussSendBean t) {
                    if (t != null) {
                        if (ErrorCodeUtils.isTokenFailed(t.getCode())) {
                            ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, t.getCode(), t.getMessage());
                        } else {
                            // Any non-null response that is not a token failure lowers the local
                            // like count by one and clears the praised flag, e.g. 5 becomes 4.
                            mDataBean.setIs_praised("0");
                            mDataBean.setPraise_num(mDataBean.getPraise_num() - 1);
                            setViewDataZan();
                            EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_LIST_UPDATE_SUCC", "", "点赞状态已改变"));
                        }
                    } else {
                        ToastUtils.showToast(NoticeDetailActivity.this, NoticeDetailActivity.this.getResources().getString(R.string.error_data_json));
                    }
                }

                @Override
                public void onResponseFailure(int requestCode, ErrorBean bean) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, bean.getCode(), bean.getMessage());
                    } else {
                        Toast.makeText(NoticeDetailActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onComplete(String result) {
                }
            });
        }
    }

    //点赞的业务逻辑
    private void postZanDetail() {
        // Like for the notice itself: same shape as postZanDelDetail, with a new presenter on each
        // call and both ids required.
        AnnounceZanPresenter presenter = null;
        if (presenter == null) {
            presenter = new AnnounceZanPresenter();
        }
        if (!TextUtils.isEmpty(mIdQuestion) && !TextUtils.isEmpty(class_id)) {
            presenter.startRequest(mIdQuestion, class_id, new DefaultPresenterInterface<DiscussSendBean>() {
                @Override
                public void onResponseSuccessful(int requestCode, DiscussSendBean t) {
                    if (t != null) {
                        if (ErrorCodeUtils.isTokenFailed(t.getCode())) {
                            ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, t.getCode(), t.getMessage());
                        } else {
                            // Raises the local count by one and sets the praised flag, e.g. 4
                            // becomes 5, without re-reading the count from the server.
                            mDataBean.setIs_praised("1");
                            mDataBean.setPraise_num(mDataBean.getPraise_num() + 1);
                            setViewDataZan();
                            EventBus.getDefault().post(new MessageEventBus("TYPE_NOTICE_LIST_UPDATE_SUCC", "", "点赞状态已改变"));
                        }
                    } else {
                        ToastUtils.showToast(NoticeDetailActivity.this, NoticeDetailActivity.this.getResources().getString(R.string.error_data_json));
                    }
                }

                @Override
                public void onResponseFailure(int requestCode, ErrorBean bean) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, bean.getCode(), bean.getMessage());
                    } else {
                        Toast.makeText(NoticeDetailActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onComplete(String result) {
                }
            });
        }
    }

    /**
     * Writes the like count and lets DataUtils style the view from the praised flag; nothing
     * happens before mDataBean exists.
     */
    private void setViewDataZan() {
        if(mDataBean != null) {
            mViewZanNum.setText(mDataBean.getPraise_num() + "");
            DataUtils.setZanView(this, mDataBean.getIs_praised(), mViewZanNum);
        }
    }

    /**
     * Likes one answer. On error code "0" the captured bean is updated and written back at its
     * position, then the list is redrawn; other codes show the server message.
     */
    private void postZan(final WriteAnswerListBean bean, final int position) {
        if (mPresenterAddZan == null) {
            mPresenterAddZan = new AddZanPresenter();
        }
        mPresenterAddZan.startRequest(bean.getId(), new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean result) {
                if (result != null) {
                    if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, result.getCode(), result.getMessage());
                    } else {
                        if ("0".equals(result.getError_code())) {
                            bean.setIs_praised("1");
                            bean.setPraise_num(bean.getPraise_num() + 1);
                            // position comes from the adapter click, so the row stays correct only
                            // while the list has not been reloaded in between.
                            mAdapter.getData().set(position, bean);
                            mAdapter.notifyDataSetChanged();
                            ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_click_zan));
                        } else {
                            ToastUtils.showToast(MyApp.mContext, result.getMessage());
                        }
                    }
                } else {
                    ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json_fail));
                ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity.this, bean);
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }

    /**
     * Unlikes one answer: mirrors postZan, lowering the answer's count by one.
     */
    private void postZanDel(final WriteAnswerListBean bean, final int position) {
        if (mPresenterDelZan == null) {
            mPresenterDelZan = new DelZanPresenter();
        }
        mPresenterDelZan.startRequest(bean.getId(), new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean result) {
                if (result != null) {
                    if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, result.getCode(), result.getMessage());
                    } else {
                        if ("0".equals(result.getError_code())) {
                            bean.setIs_praised("0");
                            bean.setPraise_num(bean.getPraise_num() - 1);
                            mAdapter.getData().set(position, bean);
                            mAdapter.notifyDataSetChanged();
                            ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_click_zan_cancle));
                        } else {
                            ToastUtils.showToast(MyApp.mContext, result.getMessage());
                        }
                    }
                } else {
                    ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json_fail));
                ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity.this, bean);
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

    /**
     * Marks an answer as essence. The request id is read from mPositionDel, and the caller passes
     * that same index as position. Only discussion mode posts a list event. onComplete closes the
     * HUD opened by the sheet.
     */
    private void postAddGood(final WriteAnswerListBean bean, final int position) {
        if (mPresenterAddGood == null) {
            mPresenterAddGood = new AddGoodPresenter();
        }
        mPresenterAddGood.setFromNotice(isFromNotice);
        mPresenterAddGood.startRequest(mAdapter.getData().get(mPositionDel).getId(), new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean result) {
                if (result != null) {
                    if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, result.getCode(), result.getMessage());
                    } else {
                        if ("0".equals(result.getError_code())) {
                            bean.setIs_essence("1");
                            mAdapter.getData().set(position, bean);
                            mAdapter.notifyDataSetChanged();
                            if (!isFromNotice) EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_LIST_UPDATE_SUCC", "", "精华状态已改变"));
                            ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_click_good));
                        } else {
                            ToastUtils.showToast(MyApp.mContext, result.getMessage());
                        }
                    }
                } else {
                    ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ToastUtils.showToast("加精失败！");
                ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity.this, bean);
            }

            @Override
            public void onComplete(String result) {
                ProgressHUD.cancle();
            }
        });
    }

    /**
     * Removes essence from an answer; mirrors postAddGood with the flag set to "0".
     */
    private void postDelGood(final WriteAnswerListBean bean, final int position) {
        if (mPresenterDelGood == null) {
            mPresenterDelGood = new DelGoodPresenter();
        }
        mPresenterDelGood.setFromNotice(isFromNotice);
        mPresenterDelGood.startRequest(mAdapter.getData().get(mPositionDel).getId(), new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean result) {
                if (result != null) {
                    if (ErrorCodeUtils.isTokenFailed(result.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, result.getCode(), result.getMessage());
                    } else {
                        if ("0".equals(result.getError_code())) {
                            bean.setIs_essence("0");
                            mAdapter.getData().set(position, bean);
                            mAdapter.notifyDataSetChanged();
                            if (!isFromNotice) EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_LIST_UPDATE_SUCC", "", "精华状态已改变"));
                            ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_click_good_cancle));
                        } else {
                            ToastUtils.showToast(MyApp.mContext, result.getMessage());
                        }
                    }
                } else {
                    ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ToastUtils.showToast("取消加精失败！");
                ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity.this, bean);
            }

            @Override
            public void onComplete(String result) {
                ProgressHUD.cancle();
            }
        });
    }

    /**
     * Pins the question or notice. On success it sets is_top=1, shows the marker, pads the title
     * for it, and posts the new state with mTopPosition so the list screen can update that row.
     */
    private void postAddTop() {
        if (mPresenterAddTop == null) {
            mPresenterAddTop = new AddTopPresenter();
        }
        mPresenterAddTop.setFromNotice(isFromNotice);
        mPresenterAddTop.startRequest(mIdQuestion, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, bean.getCode(), bean.getMessage());
                    } else {
                        if ("0".equals(bean.getError_code())) {
                            ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_click_top));
                            mDataBean.setIs_top(1);
                            mHeaderViewTop.setVisibility(View.VISIBLE);
                            updateViewTitle();
                            EventBus.getDefault().post(new MessageEventBus(isFromNotice ? "TYPE_NOTICE_LIST_UPDATE_SUCC" : "TYPE_DISCUSS_TOP_STATUS_UPDATE", mTopPosition, mDataBean.getIs_top(), "置顶状态已改变"));
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ToastUtils.showToast("置顶失败！");
                ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity.this, bean);
            }

            @Override
            public void onComplete(String result) {
                ProgressHUD.cancle();
            }
        });
    }

    /**
     * When the pin marker is visible the title is prefixed with spaces, so the marker drawn over
     * the start of the title does not hide text; trim first removes any earlier padding.
     */
    private void updateViewTitle() {//同时显示 置顶和标题
        if(mHeaderViewTop.getVisibility() == View.VISIBLE) {
            mViewTitle.setText("           " + mViewTitle.getText().toString().trim());
        } else {
            mViewTitle.setText(mViewTitle.getText());
        }
    }

    /**
     * Unpins. After hiding the marker it calls setViewData, which resets the unpadded title from
     * the bean and also reruns that method's page-load branch.
     */
    private void postDelTop() {
        if (mPresenterDelTop == null) {
            mPresenterDelTop = new DelTopPresenter();
        }
        mPresenterDelTop.setFromNotice(isFromNotice);
        mPresenterDelTop.startRequest(mIdQuestion, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean bean) {
                if (bean != null) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(NoticeDetailActivity.this, bean.getCode(), bean.getMessage());
                    } else {
                        if ("0".equals(bean.getError_code())) {
                            ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.hint_click_top_cancle));
                            mDataBean.setIs_top(0);
                            mHeaderViewTop.setVisibility(View.GONE);
                            setViewData();

                            EventBus.getDefault().post(new MessageEventBus(isFromNotice ? "TYPE_NOTICE_LIST_UPDATE_SUCC" : "TYPE_DISCUSS_TOP_STATUS_UPDATE", mTopPosition, mDataBean.getIs_top(), "置顶状态已改变"));
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ToastUtils.showToast("取消置顶失败！");
                ErrorCodeUtils.failedSkipFailure(NoticeDetailActivity.this, bean);
            }

            @Override
            public void onComplete(String result) {
                ProgressHUD.cancle();
            }
        });
    }

    //按所有子项的总高度设置 ListView 的高度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {//listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    //释放webView方法
    public void releaseWebViews() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.destroyDrawingCache();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            LogUtil.e("DiscussDetailActivityWebView", "--releaseWebViews()--");
        }
    }

    /**
     * Shows the progress bar and builds a timer with no delay and 12 repetitions; each completed
     * run raises mProgressLoading by one and shows it as secondary progress. onRefresh starts it
     * and onPageFinish stops it.
     */
    private CustomTimer addTimer(Activity context) {
        mProgressBar.setVisibility(View.VISIBLE);
        CustomTimer timer = new CustomTimer();
        timer.setDelayTime(0);
        timer.setTimes(12);
        timer.setOnTimerListener(new CustomTimer.TimerListener() {
            @Override
            public void onCompleted() {
                mProgressLoading++;
                mProgressBar.setSecondaryProgress(mProgressLoading);
            }
        });
        return timer;
    }
}
