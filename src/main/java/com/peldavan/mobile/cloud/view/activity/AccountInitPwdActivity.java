/*
 * Collects a new password twice and submits it directly through NetWorkUtils, with a Bearer header
 * built from the resolved token. initDate must run before the button is used, since postInitPwd
 * reads token. A successful set posts the activation-success event and closes the screen.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.UpdateBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 设置密码：the first password of an account being activated, new password twice →
 * PUT xmen/api/v1/user/password/strengthen {password}. The Bundle under intent_account_active may
 * carry the access_token of that login (the stored token when absent).
 */
public class AccountInitPwdActivity extends BaseActivity {

    private EditText mEditPass, mEditConfirm;
    private Button mBtnConfirm;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_init_pwd);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "设置密码");
        mEditPass = findViewById(R.id.et_init_pass);
        mEditConfirm = findViewById(R.id.et_init_pass_confirm);
        mBtnConfirm = findViewById(R.id.btn_init_pass);
    }

    @Override
    public void initDate() {
        Bundle data = getIntent().getBundleExtra("intent_account_active");
        // A missing Bundle and a Bundle without access_token both fall back to the stored token.
        token = data == null ? null : data.getString("access_token");
        if (TextUtils.isEmpty(token)) {
            token = AccountManager.getAccessToken();
        }
    }

    @Override
    public void initListener() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = mEditPass.getText().toString();
                // The checks run in order: length first, then equality, then the fast-click and
                // network gates, so invalid input is reported even when offline. Passwords are
                // compared untrimmed.
                if (pass.length() < 6) {
                    ToastUtils.showToast(getString(R.string.pass_hint_length));
                } else if (!pass.equals(mEditConfirm.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.pass_hint_differ));
                } else if (!MyApp.isFastClick() && !MyApp.checkNetHint()) {
                    postInitPwd(pass);
                }
            }
        });
    }

    private void postInitPwd(String pass) {
        Map<String, String> header = new HashMap<>();
        // The token is sent as "Bearer <token>" through a service built with this header map.
        // Because of the fallback in initDate, it may be the stored login token.
        header.put("Authorization", "Bearer " + token);
        Map<String, String> map = new HashMap<>();
        map.put("password", pass);
        // The body is the JSON object {"password":"..."}, which Gson serializes from a one-entry
        // map.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        ProgressHUD.show(this, "正在提交...", false);
        NetWorkUtils.getService(header).changeLoginPassInit(body).enqueue(new DefaultCallback<HttpResult<UpdateBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<UpdateBean> result) {
                // Only a success return_code counts. A parsed failure shows its message and keeps
                // the screen open for another try.
                if (result != null && result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                    ToastUtils.showToast("密码设置成功");
                    // Posted as TYPE_ACCOUNT_ACTIVATE_SUCC, the same type the activation screen
                    // posts, with "密码设置成功" as its text.
                    EventBus.getDefault().post(new MessageEventBus(MessageEventBus.TYPE_ACCOUNT_ACTIVATE_SUCC, "", "密码设置成功"));
                    finish();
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
                // Closes the progress dialog after both success and failure.
                ProgressHUD.cancle();
            }
        });
    }
}
