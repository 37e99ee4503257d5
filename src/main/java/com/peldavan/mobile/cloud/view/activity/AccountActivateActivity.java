/*
 * Runs the activation form in three steps. initDate resolves the target contact and token, the
 * send-code link asks for a code and starts a 60-second lock, and the activate button validates
 * the inputs and submits them. contact and token are shared fields read by every request, so both
 * should be set before either button is used. When no contact came with the Intent, postContact
 * fills it in later. Success and failure of activation are broadcast on EventBus.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.UpdateBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.CheckIsBindBean;
import com.peldavan.mobile.cloud.presenter.CheckIsBindPresenter;
import com.peldavan.mobile.cloud.presenter.SendPhoneNumberPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.login.AccountActivatePresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号激活：a code is sent to the account's secure phone (or else email), then code + real name +
 * password go to AccountActivatePresenter. Extras secure_mobile and intent_secure_email, or a Bundle
 * under intent_account_active with secure_mobile, secure_email and access_token (the token of the
 * not yet activated login; the stored token when absent). Without a phone or email the account's
 * own are asked for with that token.
 */
public class AccountActivateActivity extends BaseActivity implements View.OnClickListener {

    private TextView mViewContact, mViewSendCode;
    private EditText mEditCode, mEditName, mEditPass;
    private Button mBtnActivate;
    private CountDownTimer timeCount;
    /**
     * contact is the phone if one is known, else the email. token authorizes all three requests
     * made here.
     */
    private String contact, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_activate);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer update the send-code view after the activity
        // is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "账号激活");
        mViewContact = findViewById(R.id.tv_activate_contact);
        mViewSendCode = findViewById(R.id.tv_activate_send_code);
        mEditCode = findViewById(R.id.et_activate_code);
        mEditName = findViewById(R.id.et_activate_name);
        mEditPass = findViewById(R.id.et_activate_pass);
        mBtnActivate = findViewById(R.id.btn_activate);
    }

    @Override
    public void initDate() {
        Bundle data = getIntent().getBundleExtra("intent_account_active");
        String mobile, email;
        // The Bundle form wins: when it is present the plain extras are ignored, and only the
        // Bundle can carry a token.
        if (data != null) {
            mobile = data.getString("secure_mobile");
            email = data.getString("secure_email");
            token = data.getString("access_token");
        } else {
            mobile = getIntent().getStringExtra("secure_mobile");
            email = getIntent().getStringExtra("intent_secure_email");
        }
        // No token passed, either through plain extras or a Bundle without access_token, falls
        // back to the stored one.
        if (TextUtils.isEmpty(token)) {
            token = AccountManager.getAccessToken();
        }
        // The phone takes priority: an empty or null mobile with an email set sends the code to
        // the email.
        contact = TextUtils.isEmpty(mobile) ? email : mobile;
        // Neither was given, so ask the server for the account's bound contact using the token
        // resolved above.
        if (TextUtils.isEmpty(contact)) {
            postContact();
        } else {
            mViewContact.setText("验证码将发送至：" + contact);
        }
    }

    /** Only the login's token came (LoginActivity): the account's secure phone, else its email. */
    private void postContact() {
        new CheckIsBindPresenter(token).startRequest(new DefaultCallback<HttpResult<CheckIsBindBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<CheckIsBindBean> result) {
                // A null result or null data leaves both the contact text and the contact field
                // unchanged.
                if (result != null && result.getData() != null) {
                    CheckIsBindBean data = result.getData();
                    contact = TextUtils.isEmpty(data.getPhone()) ? data.getEmail() : data.getPhone();
                    mViewContact.setText("验证码将发送至：" + contact);
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                ToastUtils.showToast(error.getMessage());
            }

            @Override
            public void onComplete(String url) {
            }
        });
    }

    @Override
    public void initListener() {
        mViewSendCode.setOnClickListener(this);
        mBtnActivate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons pass these gates first, and either one returning true drops the tap.
        if (MyApp.isFastClick() || MyApp.checkNetHint()) {
            return;
        }
        if (v.getId() == R.id.tv_activate_send_code) {
            postSendCode();
            return;
        }
        // The code and name are trimmed but the password is taken as typed, so spaces count toward
        // its 6-character minimum.
        String code = mEditCode.getText().toString().trim();
        String name = mEditName.getText().toString().trim();
        String pass = mEditPass.getText().toString();
        // Checks run in order and stop at the first one that fails. For example, an empty code is
        // reported even when the password is also too short.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入真实姓名");
        } else if (pass.length() < 6) {
            ToastUtils.showToast(getString(R.string.pass_hint_length));
        } else {
            postActivate(code, name, pass);
        }
    }

    private void postSendCode() {
        new SendPhoneNumberPresenter(token).startRequest("1", contact, new DefaultCallback<HttpResult<UpdateBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<UpdateBean> result) {
                // The countdown starts only on a success return_code, so a rejected send leaves
                // the link clickable for another try.
                if (result != null && result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                    ToastUtils.showToast("验证码发送成功");
                    startTimer();
                } else {
                    ToastUtils.showToast(result == null ? getString(R.string.error_data_json) : result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                // Error code 32230 shows the hint_send_code_limit text, and every other failure
                // shows the server's message.
                ToastUtils.showToast(error.getError_code() == 32230 ? getString(R.string.hint_send_code_limit) : error.getMessage());
            }

            @Override
            public void onComplete(String url) {
            }
        });
    }

    private void startTimer() {
        // Counts down 60 s in one-second ticks. The seconds shown come from integer division, so
        // 42500 ms left shows "42s后重发". The link is made unclickable on every tick and becomes
        // clickable again only in onFinish.
        timeCount = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mViewSendCode.setClickable(false);
                mViewSendCode.setText(millisUntilFinished / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                mViewSendCode.setClickable(true);
                mViewSendCode.setText(getString(R.string.text_send_again));
            }
        }.start();
    }

    private void postActivate(String code, String name, String pass) {
        // The dialog cannot be cancelled by the user, and onComplete closes it whatever the
        // outcome.
        ProgressHUD.show(this, "正在激活...", false);
        new AccountActivatePresenter(token).startRequest(code, name, pass, contact, new DefaultCallback<HttpResult<UpdateBean>>() {
            @Override
            public void onResponseSuccessful(int statusCode, HttpResult<UpdateBean> result) {
                if (result != null && result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                    ToastUtils.showToast("账号激活成功");
                    // TYPE_ACCOUNT_ACTIVATE_SUCC is posted before finish(), so listeners learn of
                    // the activation while this screen closes.
                    EventBus.getDefault().post(new MessageEventBus(MessageEventBus.TYPE_ACCOUNT_ACTIVATE_SUCC, "", "账号激活成功"));
                    finish();
                } else {
                    ToastUtils.showToast(result == null ? getString(R.string.error_data_json) : result.getMessage());
                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean error) {
                ToastUtils.showToast(error.getMessage());
                // Only transport failures post TYPE_ACCOUNT_ACTIVATE_ERROR. A parsed non-success
                // result above just shows a toast.
                EventBus.getDefault().post(new MessageEventBus(MessageEventBus.TYPE_ACCOUNT_ACTIVATE_ERROR, "", error.getMessage()));
            }

            @Override
            public void onComplete(String url) {
                ProgressHUD.cancle();
            }
        });
    }
}
