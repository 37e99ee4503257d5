/*
 * Asks the server to send a password-reset mail to the account passed in the user_account extra.
 * BaseActivity's setContentView runs initView, initDate and initListener in that order, so the
 * hint and button exist before the account is shown and before the click listener is set. A tap
 * posts the account as the only form field through FindPassEmail, with a progress dialog up until
 * the callback finishes. Success rewrites the hint and disables the button. Failure shows the
 * server message as a toast.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.NoBodyEntity;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮件找回密码：sends the reset mail for the account in extra user_account
 * (POST passport/api/v1/code/forget-password/send, form {account}) and says where to look.
 */
public class SendEmailActivity extends BaseActivity {

    private TextView mViewHint;
    private Button mBtnSend;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the layout here is what runs the three init hooks, because getLayoutId returns 0
        // and BaseActivity then sets no layout itself.
        setContentView(R.layout.activity_send_email);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "邮箱找回密码");
        mViewHint = findViewById(R.id.tv_send_email_hint);
        mBtnSend = findViewById(R.id.btn_send_email);
    }

    @Override
    public void initDate() {
        // The same account field feeds the hint here and the request body later, so both always
        // name the same account.
        account = getIntent().getStringExtra("user_account");
        mViewHint.setText("将向 " + account + " 发送重置密码邮件");
    }

    @Override
    public void initListener() {
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out only when both checks return false: no rapid repeat tap and
                // no network warning.
                if (!MyApp.isFastClick() && !MyApp.checkNetHint()) {
                    postSendEmail();
                }
            }
        });
    }

    private void postSendEmail() {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        // The dialog is shown with false before the call, and onComplete closes it whichever
        // branch ran.
        ProgressHUD.show(this, "正在发送...", false);
        NetWorkUtils.getService().FindPassEmail(map).enqueue(new DefaultCallback<NoBodyEntity>() {
            @Override
            public void onResponseSuccessful(int code, NoBodyEntity result) {
                mViewHint.setText("重置密码邮件已发送至 " + account + "，请登录邮箱查看");
                // Disabling the button after success stops a second mail for the rest of this
                // screen's life; a failure leaves it enabled so the user can retry.
                mBtnSend.setEnabled(false);
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                ToastUtils.showToast(error.getMessage());
            }

            @Override
            public void onComplete(String url) {
                ProgressHUD.cancle();
            }
        });
    }
}
