/*
 * Sets a new password after the phone code has been checked, using the "sms_id" and "user_id"
 * extras. The new password must have at least six characters and match the confirmation field
 * before FindPassPhonePresenter is called. On success it posts TYPE_FIND_PASS_RESET_PWD_SUCC,
 * which closes FindPassVerifyCodeActivity, then opens login and finishes itself.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.NoBodyEntity;
import com.peldavan.mobile.cloud.presenter.FindPassPhonePresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 重设密码：new password twice → FindPassPhonePresenter with the extras sms_id and user_id from the
 * checked phone code. On success the find-password screens close (TYPE_FIND_PASS_RESET_PWD_SUCC)
 * and login opens.
 */
public class ResetPassActivity extends BaseActivity {

    private EditText mEditPass, mEditConfirm;
    private Button mBtnConfirm;
    /**
     * Read from the intent extras in initDate and passed to the presenter as they are; a missing
     * extra gives null.
     */
    private String smsId, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "重设密码");
        mEditPass = findViewById(R.id.et_reset_pass);
        mEditConfirm = findViewById(R.id.et_reset_pass_confirm);
        mBtnConfirm = findViewById(R.id.btn_reset_pass);
    }

    @Override
    public void initDate() {
        smsId = getIntent().getStringExtra("sms_id");
        userId = getIntent().getStringExtra("user_id");
    }

    @Override
    public void initListener() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = mEditPass.getText().toString();
                // The length check counts untrimmed characters: "abc12" (5) is rejected, and six
                // spaces pass.
                if (pass.length() < 6) {
                    ToastUtils.showToast(getString(R.string.pass_hint_length));
                } else if (!pass.equals(mEditConfirm.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.pass_hint_differ));
                } else if (!MyApp.isFastClick() && !MyApp.checkNetHint()) {
                    postReset(pass);
                }
            }
        });
    }

    private void postReset(String pass) {
        ProgressHUD.show(this, "正在提交...", false);
        new FindPassPhonePresenter().startRequest(smsId, pass, userId, new DefaultCallback<NoBodyEntity>() {
            @Override
            public void onResponseSuccessful(int code, NoBodyEntity result) {
                ToastUtils.showToast("密码重置成功，请重新登录");
                // The event is posted before login opens, so the earlier find-password screen
                // subscribed to it finishes and does not stay on the back stack.
                EventBus.getDefault().post(new MessageEventBus(MessageEventBus.TYPE_FIND_PASS_RESET_PWD_SUCC, "", "重置密码成功"));
                ActivityUtils.startLoginActivity(ResetPassActivity.this);
                finish();
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                // On failure the screen stays open with both fields kept, so the user can submit
                // again.
                ToastUtils.showToast(error.getMessage());
            }

            @Override
            public void onComplete(String url) {
                // The HUD is closed here and not in each branch, so success and failure both
                // dismiss it.
                ProgressHUD.cancle();
            }
        });
    }
}
