/*
 * Takes the account and the image captcha typed on the first find-password screen, asks
 * IsBindPresenter which reset routes the account has, and opens FindPassActivity with the bound
 * phone, bound email and reset id. A captcha image is fetched when the screen loads, when the
 * image is tapped and after every failed check, and captchaKey always holds the key of the image
 * on screen. The screen closes itself when a MessageEventBus event of type
 * TYPE_FIND_PASS_RESET_PWD_SUCC arrives, which ResetPassActivity posts once the password has been
 * reset.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.findpass.IsBindBean;
import com.peldavan.mobile.cloud.presenter.IsBindPresenter;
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

/**
 * 找回密码第一步：account (login name, phone or email) + image captcha → IsBindPresenter tells which
 * ways the account can be reset by (bound phone, bound email) → FindPassActivity.
 */
public class FindPassVerifyCodeActivity extends BaseActivity {

    private EditText mEditAccount, mEditCaptcha;
    private ImageView mViewCaptcha;
    private Button mBtnNext;
    /**
     * Key of the captcha image on screen, set by postCaptcha's onKey; it stays empty until the
     * first image arrives and is sent as it stands with the typed captcha.
     */
    private String captchaKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the bus drops this activity
        // when it is destroyed and no longer delivers events to it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_find_pass_verify_code);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEventBus event) {
        // ResetPassActivity posts this type after a successful reset, so this step closes and back
        // navigation does not return to it.
        if (MessageEventBus.TYPE_FIND_PASS_RESET_PWD_SUCC.equals(event.type)) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        // The layout is set directly with setContentView in onCreate, so 0 is returned here.
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "找回密码");
        mEditAccount = findViewById(R.id.et_find_account);
        mEditCaptcha = findViewById(R.id.et_find_captcha);
        mViewCaptcha = findViewById(R.id.iv_find_captcha);
        mBtnNext = findViewById(R.id.btn_find_next);
    }

    @Override
    public void initDate() {
        // Loads the first captcha image as soon as the screen's data is set up.
        postCaptcha();
    }

    @Override
    public void initListener() {
        mViewCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image fetches a new one; onKey then replaces the key and clears the
                // typed answer.
                postCaptcha();
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = mEditAccount.getText().toString().trim();
                String captcha = mEditCaptcha.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToast(getString(R.string.login_hint_account));
                } else if (TextUtils.isEmpty(captcha)) {
                    ToastUtils.showToast(getString(R.string.login_hint_captcha));
                } else if (!MyApp.isFastClick() && !MyApp.checkNetHint()) {
                    postIsBind(account, captcha);
                }
            }
        });
    }

    private void postCaptcha() {
        NetWorkUtils.getService().getImgCode().enqueue(new LoginActivity.CaptchaCallback(mViewCaptcha) {
            @Override
            void onKey(String key) {
                // Clearing the field keeps an answer typed for the old image from being sent with
                // the new key.
                captchaKey = key;
                mEditCaptcha.setText("");
            }
        });
    }

    private void postIsBind(String account, String captcha) {
        // The HUD cannot be cancelled by the user; onComplete closes it.
        ProgressHUD.show(this, "正在验证...", false);
        new IsBindPresenter().startRequest(account, captcha, captchaKey, false, new DefaultCallback<HttpResult<IsBindBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<IsBindBean> result) {
                // Counts as success only when the result exists, its return_code is
                // STATUS_CODE_SUCC and it carries data.
                if (result != null && result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC && result.getData() != null) {
                    IsBindBean data = result.getData();
                    // With neither a phone nor an email there is no reset route: the user is told
                    // to contact an administrator, and the screen stays as it is without a new
                    // captcha.
                    if (TextUtils.isEmpty(data.getPhone()) && TextUtils.isEmpty(data.getEmail())) {
                        ToastUtils.showToast("该账号未绑定手机号或邮箱，请联系管理员重置密码");
                    } else {
                        ActivityUtils.startFindPassActivity(FindPassVerifyCodeActivity.this,
                                data.getPhone(), data.getEmail(), data.getReset_id());
                    }
                } else {
                    ToastUtils.showToast(result == null ? getString(R.string.error_data_json) : result.getMessage());
                    // The image that was just checked is not reused, so a fresh image and key are
                    // fetched before the next attempt.
                    postCaptcha();
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                ToastUtils.showToast(error.getMessage());
                // A transport or server failure also fetches a new captcha, as in the
                // unsuccessful-result branch.
                postCaptcha();
            }

            @Override
            public void onComplete(String url) {
                // Closing the HUD here, and not in each branch, covers both the success and
                // failure paths.
                ProgressHUD.cancle();
            }
        });
    }
}
