/*
 * Validates the old and new passwords on the device and sends them as one JSON body. The answer
 * carries no payload, so any successful response counts as done. The form keeps no state between
 * taps: each press rereads all three fields.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.NoBodyEntity;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 修改密码：old password, new password twice → PUT xmen/api/v1/user/password/update
 * {old_password, new_password}.
 */
public class ChangePassActivity extends BaseActivity {

    private EditText mEditOld, mEditNew, mEditConfirm;
    private Button mBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "修改密码");
        mEditOld = findViewById(R.id.et_pass_old);
        mEditNew = findViewById(R.id.et_pass_new);
        mEditConfirm = findViewById(R.id.et_pass_confirm);
        mBtnConfirm = findViewById(R.id.btn_pass_confirm);
    }

    @Override
    public void initDate() {
    }

    @Override
    public void initListener() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passwords are read untrimmed. The old one only needs to be non-empty, while the
                // new one must be at least 6 characters and exactly match the confirmation.
                String oldPass = mEditOld.getText().toString();
                String newPass = mEditNew.getText().toString();
                if (TextUtils.isEmpty(oldPass)) {
                    ToastUtils.showToast("请输入原密码");
                } else if (newPass.length() < 6) {
                    ToastUtils.showToast(getString(R.string.pass_hint_length));
                } else if (!newPass.equals(mEditConfirm.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.pass_hint_differ));
                } else if (!MyApp.checkNetHint()) {
                    postChangePass(oldPass, newPass);
                }
            }
        });
    }

    private void postChangePass(String oldPass, String newPass) {
        Map<String, String> map = new HashMap<>();
        map.put("old_password", oldPass);
        map.put("new_password", newPass);
        // Example body: {"old_password":"a","new_password":"abcdef"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
        ProgressHUD.show(this, "正在提交...", false);
        // With NoBodyEntity there is no return_code to check: reaching onResponseSuccessful is
        // itself the success.
        NetWorkUtils.getService().changeLoginPass(body).enqueue(new DefaultCallback<NoBodyEntity>() {
            @Override
            public void onResponseSuccessful(int code, NoBodyEntity result) {
                ToastUtils.showToast("密码修改成功");
                finish();
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                // Failures go to the shared handler, and the screen stays open so the user can
                // retry.
                ErrorCodeUtils.failedSkipFailure(ChangePassActivity.this, error);
            }

            @Override
            public void onComplete(String url) {
                // Closes the progress dialog whatever the outcome.
                ProgressHUD.cancle();
            }
        });
    }
}
