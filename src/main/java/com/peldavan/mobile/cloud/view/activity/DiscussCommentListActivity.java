/*
 * Shows a paged list of comments under one answer and lets the user add, reply to and delete
 * comments. Every load goes through post(), which reads the shared page counter. onRefresh resets
 * it to 1 and replaces the rows, the scroll listener increments it and appends, and totalCount
 * from the last response bounds paging. isLoading blocks a second scroll-triggered request while
 * one is in flight. toCommentId carries the chosen reply target from a row tap to postComment,
 * which clears it on success. Any add or delete ends with a full refresh from page 1.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.discuss.CommentBean;
import com.peldavan.mobile.cloud.model.bean.discuss.CommentListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.SoftKeyBoardUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.DiscussCommentListAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 评论列表：the comments on one answer (extra commentId = the answer id), the answer itself on the
 * list header. Comments are written in the bottom box, to the answer or, after a tap on a row's
 * reply button, to that comment's author; a tap on one's own comment offers to delete it.
 * isPreStudent (student preview) hides writing.
 */
public class DiscussCommentListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private CustomSwipeRefreshLayout swipeLayout;
    private ListView mListView;
    private DiscussCommentListAdapter mAdapter;
    private View mHeaderView, mBoxComment;
    private ImageView mViewHead;
    private TextView mViewName, mViewContent, mViewSend;
    private EditText mEditComment;

    private String commentId;
    private boolean isPreStudent;
    private String toCommentId = "";        //回复的评论id，为空时评论回答
    /**
     * page is 1-based and limit stays 20. totalCount is the server's count from the latest
     * response and stays 0 until one arrives.
     */
    private int page = 1, limit = 20, totalCount = 0;
    /**
     * Set by post() and cleared in its onComplete, on success or failure.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_comment_list);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "评论");
        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar);
        mListView = findViewById(R.id.lv_comment);
        mHeaderView = View.inflate(this, R.layout.header_discuss_comment_list, null);
        mViewHead = mHeaderView.findViewById(R.id.iv_comment_answer_head);
        mViewName = mHeaderView.findViewById(R.id.tv_comment_answer_name);
        mViewContent = mHeaderView.findViewById(R.id.tv_comment_answer_content);
        mListView.addHeaderView(mHeaderView, null, false);
        mAdapter = new DiscussCommentListAdapter(this, new ArrayList<CommentListBean>());
        mListView.setAdapter(mAdapter);
        mBoxComment = findViewById(R.id.ll_comment_box);
        mEditComment = findViewById(R.id.et_comment);
        mViewSend = findViewById(R.id.tv_comment_send);
    }

    @Override
    public void initDate() {
        commentId = getIntent().getStringExtra("commentId");
        isPreStudent = getIntent().getBooleanExtra("isPreStudent", false);
        // The adapter gets the preview flag too, and the input box is removed, before the first
        // load.
        mAdapter.setPreStudent(isPreStudent);
        mBoxComment.setVisibility(isPreStudent ? View.GONE : View.VISIBLE);
        // The dialog shown here is cancelled either by post()'s onComplete or by onRefresh's
        // offline branch.
        ProgressHUD.show(this, "正在加载...", false);
        onRefresh();
    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The header counts as a row.
                if (!isLoading && total > 1 && first + visible >= total && mAdapter.getCount() < totalCount) {
                    // Example: with totalCount 45 and limit 20, page 1 gives 20 rows. Reaching the
                    // end loads page 2 (40 rows), then page 3 (45 rows), after which the count
                    // equals totalCount and scrolling stops loading. total > 1 keeps a header-only
                    // list from paging.
                    page++;
                    post();
                }
            }
        });
        mAdapter.setSubClickListener(new DiscussCommentListAdapter.SubClickListener() {
            @Override
            public void OnSubClickListener(View view, int position) {
                // Choosing reply only records the target and sets the hint; nothing is sent until
                // the send button is pressed. A null author shows "回复 " with no name.
                CommentListBean bean = mAdapter.getData().get(position);
                toCommentId = bean.getId();
                mEditComment.setHint("回复 " + (bean.getCreate_user() == null ? "" : bean.getCreate_user().getReal_name()));
                mEditComment.requestFocus();
            }
        });
        mAdapter.setOnItemClickListener(new DiscussCommentListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {
                final CommentListBean bean = mAdapter.getData().get(position);
                // Only the user's own comments, as judged by DataUtils.isTrueOrFalse on isself,
                // open the delete dialog, and never in preview mode.
                if (isPreStudent || !DataUtils.isTrueOrFalse(bean.getIsself()) || MyApp.isFastClick()) {
                    return;
                }
                CustomOKDialog dialog = new CustomOKDialog(DiscussCommentListActivity.this, new CustomOKDialog.InfoCallback() {
                    @Override
                    public void show() {
                    }

                    @Override
                    public void onComplete() {
                        // The network is checked when the delete is confirmed, not when the dialog
                        // opens.
                        if (!MyApp.checkNetHint()) {
                            delComment(bean.getId());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.setDialogTitle("确定删除？");
                dialog.show();
            }
        });
        mViewSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is trimmed, so whitespace-only input is rejected as empty.
                String content = mEditComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("请输入评论内容");
                } else if (!MyApp.isFastClick() && !MyApp.checkNetHint()) {
                    postComment(content);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Offline, both the pull-to-refresh spinner and the loading dialog are cleared here, since
        // no request's onComplete will run to clear them.
        if (SystemUtils.checkAllNet(this)) {
            // Resetting page to 1 makes the response replace the rows rather than append to them.
            page = 1;
            post();
        } else {
            swipeLayout.setRefreshing(false);
            ProgressHUD.cancle();
            ToastUtils.showToast(getString(R.string.hint_nointenet));
        }
    }

    private void post() {
        isLoading = true;
        Map<String, String> map = new HashMap<>();
        map.put("reply_id", commentId);
        map.put("page", page + "");
        map.put("limit", limit + "");
        NetWorkUtils.getService().getDiscussCommentList(map).enqueue(new DefaultCallback<HttpResults<CommentBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResults<CommentBean> result) {
                // Order matters. A missing body is reported as a data failure first. A token
                // failure or a non-"0" error_code then goes to failedSkip. Only after both is the
                // page applied.
                if (result == null || result.getResults() == null) {
                    ToastUtils.showToast(getString(R.string.hint_data_failed));
                } else if (ErrorCodeUtils.isTokenFailed(result.getCode()) || !"0".equals(result.getError_code())) {
                    ErrorCodeUtils.failedSkip(DiscussCommentListActivity.this, result.getCode(), result.getMessage());
                } else {
                    // totalCount and the header answer are refreshed on every page, not just the
                    // first.
                    totalCount = result.getCount();
                    setHeaderData(result.getResults().getValue());
                    List<CommentListBean> list = result.getResults().getList();
                    // A null list becomes empty, so page 1 with no comments clears the rows and a
                    // later page appends nothing.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (page == 1) {
                        mAdapter.setData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                ErrorCodeUtils.failedSkipFailure(DiscussCommentListActivity.this, error);
            }

            @Override
            public void onComplete(String url) {
                // Runs after both success and failure, so paging and refresh are never left
                // blocked.
                isLoading = false;
                swipeLayout.setRefreshing(false);
                ProgressHUD.cancle();
            }
        });
    }

    private void setHeaderData(WriteAnswerListBean answer) {
        // If the response has no answer, the header stays as it was.
        if (answer == null) {
            return;
        }
        mViewContent.setText(answer.getContent_raw());
        if (answer.getCreate_user() != null) {
            mViewName.setText(answer.getCreate_user().getReal_name());
            ImageLoadUtil.loadImageCircle(this, answer.getCreate_user().getAvatar_url(), mViewHead);
        }
    }

    private void delComment(String id) {
        Map<String, String> map = new HashMap<>();
        // Deletion sends the comment id under rreply_id, unlike the reply_id key that post() and
        // postComment use for the answer.
        map.put("rreply_id", id);
        NetWorkUtils.getService().delComment(map).enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean result) {
                // Success is error_code "0" as a string. A null result shows nothing.
                if (result != null && "0".equals(result.getError_code())) {
                    ToastUtils.showToast(getString(R.string.dialog_del_result_hint_succ));
                    // After a delete the whole list reloads from page 1, so the counts and rows
                    // match the server.
                    onRefresh();
                } else if (result != null) {
                    ErrorCodeUtils.failedSkip(DiscussCommentListActivity.this, result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                ErrorCodeUtils.failedSkipFailure(DiscussCommentListActivity.this, error);
            }

            @Override
            public void onComplete(String url) {
            }
        });
    }

    private void postComment(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("reply_id", commentId);
        map.put("content", content);
        // to_rreply_id is sent only when a reply target was picked; otherwise the comment goes to
        // the answer itself.
        if (!TextUtils.isEmpty(toCommentId)) {
            map.put("to_rreply_id", toCommentId);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        ProgressHUD.show(this, "发布中...", false);
        NetWorkUtils.getService().addComment(body).enqueue(new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int code, DiscussSendBean result) {
                if (result != null && "0".equals(result.getError_code())) {
                    ToastUtils.showToast("发布成功");
                    // Resets the box to answer mode. Text, hint and toCommentId are cleared
                    // together so the next comment does not reply to the old target.
                    mEditComment.setText("");
                    mEditComment.setHint(R.string.comment_hint);
                    toCommentId = "";
                    SoftKeyBoardUtils.hideSoftKeyBoar(DiscussCommentListActivity.this);
                    // TYPE_DISCUSS_SEND_COMMENT_SUCC carries commentId, which is the answer id, as
                    // its second argument.
                    EventBus.getDefault().post(new MessageEventBus(MessageEventBus.TYPE_DISCUSS_SEND_COMMENT_SUCC, commentId, "评论成功"));
                    onRefresh();
                } else if (result != null) {
                    ErrorCodeUtils.failedSkip(DiscussCommentListActivity.this, result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                ErrorCodeUtils.failedSkipFailure(DiscussCommentListActivity.this, error);
            }

            @Override
            public void onComplete(String url) {
                ProgressHUD.cancle();
            }
        });
    }
}
