/*
 * Lets a user choose between phone and email to reset a password. initDate reads one of two sets
 * of extras: an activation set with only an email and an account number, or a reset set with
 * phone, email and reset_id. Each choice row shows only when its value is non-empty. Choosing
 * phone reveals the code box: sending posts reset_id and starts a 60-second countdown on success,
 * and Next checks phone and code with ResetPassPhonePresenter, then opens ResetPassActivity with
 * the returned sms_id and user_id. This page stays open behind it and closes when a
 * TYPE_FIND_PASS_RESET_PWD_SUCC event arrives.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.findpass.FindPassCodeBean;
import com.peldavan.mobile.cloud.model.bean.findpass.ResetPassPhoneBean;
import com.peldavan.mobile.cloud.presenter.ResetPassPhonePresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 找回密码：choose how to reset. Entered with phone, email and reset_id (from
 * FindPassVerifyCodeActivity), or with acctive_secure_email and acctive_org_number (activation,
 * email only). By phone: a code is sent to the bound phone, checked with ResetPassPhonePresenter,
 * and ResetPassActivity sets the new password. By email: SendEmailActivity.
 */
public class FindPassActivity extends BaseActivity implements View.OnClickListener {

    private TextView mViewPhone, mViewEmail, mViewSendCode;
    private View mBoxCode;
    private EditText mEditCode;
    private Button mBtnNext;
    /**
     * Set only after a code was sent; onDestroy cancels it, so ticks never update the views of a
     * closed page.
     */
    private CountDownTimer timeCount;

    /**
     * account is the value passed to SendEmailActivity: the org number in activation mode, the
     * email otherwise.
     */
    private String phone, email, resetId, account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the whole life of the page, so the reset-success event can close it
        // even while ResetPassActivity is on top.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_find_pass);
    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEventBus event) {
        if (MessageEventBus.TYPE_FIND_PASS_RESET_PWD_SUCC.equals(event.type)) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "找回密码");
        mBoxCode = findViewById(R.id.ll_find_code);
        mViewPhone = findViewById(R.id.tv_find_phone);
        mViewEmail = findViewById(R.id.tv_find_email);
        mViewSendCode = findViewById(R.id.tv_find_send_code);
        mEditCode = findViewById(R.id.et_find_code);
        mBtnNext = findViewById(R.id.btn_find_pass_next);
    }

    @Override
    public void initDate() {
        // The activation extras take precedence: when acctive_secure_email is present, phone and
        // reset_id are never read, so phone stays null and the phone row is hidden.
        if (getIntent().hasExtra("acctive_secure_email")) {
            email = getIntent().getStringExtra("acctive_secure_email");
            account = getIntent().getStringExtra("acctive_org_number");
        } else {
            phone = getIntent().getStringExtra("phone");
            email = getIntent().getStringExtra("email");
            resetId = getIntent().getStringExtra("reset_id");
            account = email;
        }
        mViewPhone.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        // The code box stays hidden until the phone row is tapped, which is the only way to reach
        // sending and checking.
        mBoxCode.setVisibility(View.GONE);
        mViewPhone.setText("通过手机号 " + phone + " 找回");
        mViewEmail.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
        mViewEmail.setText("通过邮箱 " + email + " 找回");
    }

    @Override
    public void initListener() {
        mViewPhone.setOnClickListener(this);
        mViewEmail.setOnClickListener(this);
        mViewSendCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any view is handled, so one burst of taps cannot
        // send two codes or run two checks.
        if (MyApp.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_find_phone:
                mBoxCode.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_find_email:
                ActivityUtils.startSendEmailActivity(this, account);
                break;
            case R.id.tv_find_send_code:
                // checkNetHint returning true means no network, and nothing is sent then.
                if (!MyApp.checkNetHint()) {
                    postSendCode();
                }
                break;
            case R.id.btn_find_pass_next:
                // Trimmed, so a code made only of spaces counts as empty and is refused before any
                // request.
                String code = mEditCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast("请输入验证码");
                } else if (!MyApp.checkNetHint()) {
                    postCheckCode(code);
                }
                break;
        }
    }

    /** 发送短信验证码：POST xmen/api/v1/code/forget-password/send {reset_id, type:"phone"} */
    private void postSendCode() {
        Map<String, String> map = new HashMap<>();
        map.put("reset_id", resetId);
        map.put("type", "phone");
        // Sent as a JSON object with the two keys, not as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        NetWorkUtils.getService().getFindPassCode(body).enqueue(new DefaultCallback<HttpResult<FindPassCodeBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<FindPassCodeBean> result) {
                // Success needs both a body and a return_code equal to STATUS_CODE_SUCC; otherwise
                // the server message, or the parse-error text when there is no body, is shown and
                // no countdown starts.
                if (result != null && result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                    ToastUtils.showToast("验证码发送成功");
                    startTimer();
                } else {
                    ToastUtils.showToast(result == null ? getString(R.string.error_data_json) : result.getMessage());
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

    private void startTimer() {
        // Runs 60 s with one tick per second, and the label shows whole seconds left by integer
        // division, so 45300 ms left reads "45s后重发"; sending stays unclickable until onFinish.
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

    /** 校验短信验证码，成功后去设置新密码 */
    private void postCheckCode(String code) {
        ProgressHUD.show(this, "正在验证...", false);
        // This check is reachable only after the phone row was tapped, and that row is shown only
        // when phone is non-empty.
        new ResetPassPhonePresenter().startRequest(phone, code, new DefaultCallback<ResetPassPhoneBean>() {
            @Override
            public void onResponseSuccessful(int statusCode, ResetPassPhoneBean result) {
                // ResetPassActivity is opened only with a non-empty sms_id; a reply without one is
                // treated as bad data and shows the parse-error text.
                if (result != null && !TextUtils.isEmpty(result.getSms_id())) {
                    ActivityUtils.startResetPassActivity(FindPassActivity.this, result.getSms_id(), result.getUser_id());
                } else {
                    ToastUtils.showToast(getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int statusCode, ErrorBean error) {
                ToastUtils.showToast(error.getMessage());
            }

            @Override
            public void onComplete(String url) {
                // Closes the progress dialog opened at the start of the check.
                ProgressHUD.cancle();
            }
        });
    }
}
