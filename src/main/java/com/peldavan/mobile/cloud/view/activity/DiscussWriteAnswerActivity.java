/*
 * Lets the user write a new answer or comment, or edit an existing one, for the question_id taken
 * from the Intent. It sends the text through one of two presenters, broadcasts success on
 * EventBus, and closes. isFromNotice switches the wording between answer and comment and chooses
 * notice or discuss event types. isUpdateReply selects edit mode, which prefills the text and
 * sends through UpdateWriteAnswerPresenter instead of AddWriteAnswerPresenter. Text is capped at
 * 500 characters both while typing and again on send. The send button is disabled and a progress
 * HUD shown while a request runs, and both are restored in the callback's onComplete.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.discuss.AddWriteAnswerPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.UpdateWriteAnswerPresenter;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SoftKeyBoardUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.ScrollEditText;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 讨论区 - 写回答 / 评论
 */
public class DiscussWriteAnswerActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "DiscussWriteAnswerActivity";
    /**
     * Replaced in initView by the Intent extra, which is null if that extra is absent; only new
     * posts send it.
     */
    private String class_id = "";

    //数据
    private String question_id;//要回复的id
    private String content;
    /**
     * Selects the hint, banner wording and event type names.
     */
    private boolean isFromNotice;
    private boolean isUpdateReply;//是否是编辑回答或评论
    private int updatePosition;//编辑的item位置
    //控件
    private ScrollEditText mViewContent;
    private View mBtnRight;
    private LinearLayout mViewAddImage;
    //请求
    private AddWriteAnswerPresenter mPresenter;
    private UpdateWriteAnswerPresenter mPresenterUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_answer);
    }

    @Override
    public void initView() {
        // Read before the hint is chosen on the next lines.
        isFromNotice = getIntent().getBooleanExtra("isFromNotice", false);
        class_id = getIntent().getStringExtra("class_id");

        mViewAddImage = findViewById(R.id.mViewAddImage);
        mViewContent = findViewById(R.id.mViewContent);
        mViewContent.setHint(isFromNotice ? "写下你的评论" : "写下你的回答");
        mBtnRight = findViewById(R.id.mBtnRight);
    }

    @Override
    public void initDate() {
        // The same id is sent by both add and update requests and travels in the send-success
        // event.
        question_id = getIntent().getStringExtra("question_id");
        isUpdateReply = getIntent().getBooleanExtra("isUpdateReply", false);
        // Used only in the edit-success event, so receivers can locate the edited item.
        updatePosition = getIntent().getIntExtra("updatePosition", 0);
        mPresenter = new AddWriteAnswerPresenter();
        if (isUpdateReply) {
            //编辑回答或评论显示
            Banner.init(this, isFromNotice ? "编辑评论" : "编辑回答", "发布");
            content = getIntent().getStringExtra("content");
            mViewContent.setText(content);
            // Places the caret at the end of the prefilled text: "abc" gives 3, and null or empty
            // gives 0.
            mViewContent.setSelection(TextUtils.isEmpty(content) ? 0 : content.length());
        } else {
            Banner.init(this, isFromNotice ? "写评论" : "写回答", "发布");
        }
    }

    /**
     * 更新请求
     */
    private void postUpdate() {
        // Created on the first edit send and reused afterwards.
        if (mPresenterUpdate == null)
            mPresenterUpdate = new UpdateWriteAnswerPresenter();
        // content is the trimmed text captured by clickSend.
        mPresenterUpdate.startRequest(question_id, content, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean resultBean) {
                if (resultBean != null) {
                    // A token failure is checked first, using getCode, before the separate
                    // error_code is read for success.
                    if (ErrorCodeUtils.isTokenFailed(resultBean.getCode())) {
                        ErrorCodeUtils.failedSkip(DiscussWriteAnswerActivity.this, resultBean.getCode(), resultBean.getMessage());
                    } else if ("0".equals(resultBean.getError_code())) {
                        //编辑成功
                        ToastUtils.showToast("编辑成功");
                        // Carries the position and new text so listeners can update that item in
                        // place.
                        EventBus.getDefault().post(new MessageEventBus(isFromNotice ? "TYPE_NOTICE_UPDATE_REPLY_SUCC" : "TYPE_DISCUSS_UPDATE_REPLY_SUCC",
                                updatePosition, content, "写回答编辑成功"));
                        finish();
                    } else {
                        ToastUtils.showToast(resultBean.getMessage());
                    }
                } else {
                    // Reached only when resultBean is null, so this always shows the
                    // error_data_json string.
                    ToastUtils.showToast(resultBean != null ?
                            resultBean.getMessage() : getResources().getString(R.string.error_data_json));
                }

            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {
                ErrorCodeUtils.failedSkipFailure(DiscussWriteAnswerActivity.this, error);
            }

            @Override
            public void onComplete(String status) {
                // Undoes the HUD and disabled button set in clickSend, then drops focus and hides
                // the keyboard.
                ProgressHUD.cancle();
                mBtnRight.setClickable(true);
                mViewContent.clearFocus();
                SoftKeyBoardUtils.hideSoftKeyBoar(DiscussWriteAnswerActivity.this, mViewContent);
            }
        });
    }

    /**
     * 发布请求
     */
    private void post() {
        // Only new posts include class_id.
        mPresenter.startRequest(question_id, content, class_id, new DefaultCallback<DiscussSendBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DiscussSendBean resultBean) {
                if (resultBean != null) {
                    if (ErrorCodeUtils.isTokenFailed(resultBean.getCode())) {
                        ErrorCodeUtils.failedSkip(DiscussWriteAnswerActivity.this, resultBean.getCode(), resultBean.getMessage());
                    } else if ("0".equals(resultBean.getError_code())) {
                        //发布成功
                        ToastUtils.showToast("发布成功");
                        // Unlike the edit event, this one carries question_id rather than a
                        // position.
                        EventBus.getDefault().post(new MessageEventBus(isFromNotice ? "TYPE_NOTICE_SEND_REPLY_SUCC" : "TYPE_DISCUSS_SEND_REPLY_SUCC",
                                question_id, "写回答发布成功"));
                        finish();
                    } else {
                        ToastUtils.showToast(resultBean.getMessage());
                    }
                } else {
                    ToastUtils.showToast(resultBean != null ?
                            resultBean.getMessage() : getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {
                ErrorCodeUtils.failedSkipFailure(DiscussWriteAnswerActivity.this, error);
            }

            @Override
            public void onComplete(String status) {
                // Restores the button and HUD state set in clickSend.
                mBtnRight.setClickable(true);
                ProgressHUD.cancle();
            }
        });
    }

    @Override
    public void initListener() {
        mViewAddImage.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mViewContent.addTextChangedListener(contentWatcher);
    }

    /**
     * 文字输入监听，超过500字时删掉最后输入的字符
     */
    TextWatcher contentWatcher = new TextWatcher() {
        // The selection is captured after each edit to locate the character to remove.
        private int editStart;
        private int editEnd;
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
            // s is the whole current text, so temp.length() is the total length.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            LogUtil.i("EditTextWatcher", "----beforeTextChanged start：" + start + " after:" + after + " count:" + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mViewContent.getSelectionStart();
            editEnd = mViewContent.getSelectionEnd();
            // If the text exceeds 500 characters, it deletes from one before the selection start
            // to the selection end. For a single typed character this removes that character, then
            // the caret is reset.
            if (temp.length() > 500) {
                ToastUtils.showToast(getResources().getString(R.string.hint_limit_discuss_write_answer));
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mViewContent.setText(s);
                mViewContent.setSelection(tempSelection);
            }
        }
    };

    @Override
    protected void onStop() {
        // Keeps the keyboard from staying open once the screen is no longer visible.
        mViewContent.clearFocus();
        SoftKeyBoardUtils.hideSoftKeyBoar(DiscussWriteAnswerActivity.this, mViewContent);
        super.onStop();
    }

    /**
     * 点击发布按钮
     */
    private void clickSend() {
        // Trimming makes whitespace-only input count as empty and excludes surrounding spaces from
        // the 500 limit.
        content = mViewContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("内容必填");
        } else {
            // Repeats the watcher's limit, applied to the trimmed text at send time.
            if (content.length() > 500) {
                ToastUtils.showToast(getResources().getString(R.string.hint_limit_discuss_write_answer));
                mViewContent.requestFocus();
                return;
            }
            // A true result ends the send before the HUD is shown or the button disabled.
            if (MyApp.checkNetHint())
                return;
            ProgressHUD.show(this, "发布中...", false);
            // Blocks repeat sends until onComplete re-enables the button.
            mBtnRight.setClickable(false);
            if (isUpdateReply) {
                postUpdate();
            } else {
                post();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks flagged by MyApp.isFastClick are dropped entirely.
        if (MyApp.isFastClick())
            return;
        switch (v.getId()) {
            // Only the send button has a case, so other registered views do nothing here.
            case R.id.mBtnRight:
                clickSend();
                break;
        }
    }

    /**
     * 结束当前Activity
     */
    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class teardown.
        super.onDestroy();
    }
}
