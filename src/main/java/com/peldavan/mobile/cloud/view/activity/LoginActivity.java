/*
 * Signs the user in with an account name or phone number, a password and an image captcha, for the
 * platform saved through SPUserUtils. The login method checks the inputs, the saved domain, the
 * network and the captcha key in that order before it calls GetLoginTokenPresenter. A successful
 * answer saves the token and opens the main screen. The not-activated and initial-password codes
 * open their own screens with that login's token. Every other outcome fetches a fresh captcha.
 * CaptchaCallback decodes the captcha image and passes its key to an onKey hook, and
 * FindPassVerifyCodeActivity reuses it.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.findpass.ImgCodeBean;
import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.login.GetLoginTokenPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录：选择学校（平台），账号或手机号 + 密码 + 图形验证码登录。
 * The platform is picked in PlatSelectActivity and saved with SPUserUtils.savePlatInfo; its domain
 * goes with the login. The captcha key of the image on screen goes with the login too, and a new
 * image is fetched after each failed attempt, since the server uses a captcha up. An account not
 * yet activated, or still on its initial password, is sent to AccountActivateActivity or
 * AccountInitPwdActivity with the token of that login.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView mViewPlat;
    private TextView mViewLoginType;
    private EditText mEditAccount, mEditPass, mEditCaptcha;
    private ImageView mViewCaptcha;
    private Button mBtnLogin;

    /** Login answers (return_code) for an account not yet activated / still on its initial password. */
    static final int CODE_NOT_ACTIVATED = 40025, CODE_INIT_PASSWORD = 40026;

    private GetLoginTokenPresenter mPresenter;
    /**
     * Empty until the first captcha response arrives; while it is empty, login fetches an image
     * instead of sending the request.
     */
    private String captchaKey = "";
    private boolean isPhone = false;            //true:手机号登录，false:账号登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        mViewPlat = findViewById(R.id.tv_login_plat);
        mViewLoginType = findViewById(R.id.tv_login_type);
        mEditAccount = findViewById(R.id.et_login_account);
        mEditPass = findViewById(R.id.et_login_pass);
        mEditCaptcha = findViewById(R.id.et_login_captcha);
        mViewCaptcha = findViewById(R.id.iv_login_captcha);
        mBtnLogin = findViewById(R.id.btn_login);
    }

    @Override
    public void initDate() {
        // The presenter must exist before any login click. showPlat and setLoginType(false) set up
        // the initial text and account mode, and postCaptcha fills captchaKey.
        mPresenter = new GetLoginTokenPresenter();
        showPlat();
        setLoginType(false);
        postCaptcha();
    }

    @Override
    public void initListener() {
        mViewPlat.setOnClickListener(this);
        mViewLoginType.setOnClickListener(this);
        mViewCaptcha.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        findViewById(R.id.tv_login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard covers every button, including the captcha refresh and the platform
        // picker.
        if (MyApp.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_login_plat:
                ActivityUtils.startPlatSelectActivity(this);
                break;
            case R.id.tv_login_type:
                setLoginType(!isPhone);
                break;
            case R.id.iv_login_captcha:
                postCaptcha();
                break;
            case R.id.tv_login_forget:
                ActivityUtils.startFindPassVerifyCodeActivity(this);
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    /**
     * 学校选择结果：PlatSelectActivity returns the chosen platform's fields, which are saved here
     * so the domain is known before login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the platform picker that carries data is saved; a cancelled pick
        // keeps the previous platform. A missing plat_id is saved as 0.
        if (requestCode == ActivityUtils.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            GetNewOwnerBean bean = new GetNewOwnerBean();
            bean.setId(data.getIntExtra("plat_id", 0));
            bean.setName(data.getStringExtra("plat_name"));
            bean.setDomain(data.getStringExtra("plat_domain"));
            new SPUserUtils(this).savePlatInfo(bean);
            showPlat();
        }
    }

    private void showPlat() {
        GetNewOwnerBean plat = new SPUserUtils(this).getPlatInfo();
        // A platform counts as chosen only when its domain is non-empty; otherwise the "select
        // platform" prompt is shown instead of a name.
        mViewPlat.setText(TextUtils.isEmpty(plat.getDomain()) ? getString(R.string.login_select_plat) : plat.getName());
    }

    private void setLoginType(boolean phone) {
        isPhone = phone;
        mEditAccount.setHint(phone ? R.string.login_hint_phone : R.string.login_hint_account);
        mEditAccount.setInputType(phone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        // The toggle label names the other mode: in phone mode it offers account login, and in
        // account mode it offers phone login.
        mViewLoginType.setText(phone ? R.string.login_type_account : R.string.login_type_phone);
    }

    private void postCaptcha() {
        NetWorkUtils.getService().getImgCode().enqueue(new CaptchaCallback(mViewCaptcha) {
            @Override
            void onKey(String key) {
                // A new key invalidates any typed answer, so the field is cleared together with
                // the key change.
                captchaKey = key;
                mEditCaptcha.setText("");
            }
        });
    }

    /**
     * 图形验证码：shows the image (a base64 data URI) in imageView and hands its key to onKey.
     * Also used by FindPassVerifyCodeActivity.
     */
    abstract static class CaptchaCallback extends DefaultCallback<HttpResult<ImgCodeBean>> {
        /**
         * The view that shows the decoded image; its context is also used for the error string.
         */
        private final ImageView imageView;

        CaptchaCallback(ImageView imageView) {
            this.imageView = imageView;
        }

        abstract void onKey(String key);

        @Override
        public void onResponseSuccessful(int code, HttpResult<ImgCodeBean> result) {
            // The key is handed over before the image is set. If decodeImage returns null, the
            // view is cleared, but the new key is still kept.
            if (result != null && result.getData() != null) {
                onKey(result.getData().getCaptcha_key());
                imageView.setImageBitmap(decodeImage(result.getData().getImage()));
            } else {
                ToastUtils.showToast(imageView.getContext().getString(R.string.error_data_json));
            }
        }

        @Override
        public void onResponseFailure(int code, ErrorBean error) {
            ToastUtils.showToast(error.getMessage());
        }

        @Override
        public void onComplete(String url) {
        }

        /** "data:image/...;base64,xxx" (or bare base64); null for what BitmapFactory cannot read. */
        private static Bitmap decodeImage(String image) {
            if (TextUtils.isEmpty(image)) {
                return null;
            }
            try {
                // Keeps only the text after the first comma. For "data:image/png;base64,XYZ" that
                // is "XYZ". With no comma, indexOf returns -1, and the +1 makes the substring
                // start at 0, so the whole string is decoded. Malformed base64 throws
                // IllegalArgumentException, caught below. Bytes that BitmapFactory cannot read
                // give null.
                byte[] bytes = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    private void login() {
        String account = mEditAccount.getText().toString().trim();
        // Unlike the account and captcha, the password is not trimmed, so leading and trailing
        // spaces are sent as part of it.
        String pass = mEditPass.getText().toString();
        String captcha = mEditCaptcha.getText().toString().trim();
        String domain = new SPUserUtils(this).getPlatInfo().getDomain();
        // The platform domain is checked before the inputs, so a user with no platform chosen is
        // asked to pick one first.
        if (TextUtils.isEmpty(domain)) {
            ToastUtils.showToast(getString(R.string.login_select_plat));
            return;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getString(isPhone ? R.string.login_hint_phone : R.string.login_hint_account));
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            ToastUtils.showToast(getString(R.string.login_hint_pass));
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast(getString(R.string.login_hint_captcha));
            return;
        }
        // A true result means the network check failed and has already shown its hint.
        if (MyApp.checkNetHint()) {
            return;
        }
        if (TextUtils.isEmpty(captchaKey)) {
            // No image has arrived yet (or it failed): fetch one instead of logging in.
            postCaptcha();
            return;
        }
        ProgressHUD.show(this, "正在登录...", false);
        mPresenter.startRequest(account, pass, captcha, captchaKey, domain, isPhone, new DefaultCallback<HttpResult<LoginTokenBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<LoginTokenBean> result) {
                // A result without data is treated as bad JSON even when its code is non-success,
                // because the later branches read the token from the data.
                if (result == null || result.getData() == null) {
                    ToastUtils.showToast(getString(R.string.error_data_json));
                    postCaptcha();
                } else if (result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                    loginSucc(result.getData());
                } else if (result.getReturn_code() == CODE_NOT_ACTIVATED || result.getReturn_code() == CODE_INIT_PASSWORD) {
                    // The token of this login is not saved: it only serves the activation or
                    // first-password screen, after which the user signs in again.
                    ToastUtils.showToast(result.getMessage());
                    Bundle data = new Bundle();
                    data.putString("access_token", result.getData().getAccess_token());
                    if (result.getReturn_code() == CODE_NOT_ACTIVATED) {
                        ActivityUtils.startAccountActiveActivity(LoginActivity.this, data);
                    } else {
                        ActivityUtils.startAccountInitPwdActivity(LoginActivity.this, data);
                    }
                    // The captcha used by this attempt is spent, so a new one is fetched even
                    // though another screen is opening.
                    postCaptcha();
                } else {
                    ToastUtils.showToast(result.getMessage());
                    postCaptcha();
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                ToastUtils.showToast(error.getMessage());
                postCaptcha();
            }

            @Override
            public void onComplete(String url) {
                ProgressHUD.cancle();
            }
        });
    }

    private void loginSucc(LoginTokenBean data) {
        // The token and platform id are saved before TYPE_LOGIN_SUCC is posted and the main screen
        // opens, so subscribers and the main screen find the new session already stored.
        new SPUserUtils(this).saveUserToken(data);
        AccountManager.setUserPlatId(this, data.getPlat_id());
        EventBus.getDefault().post(new MessageEventBus(MessageEventBus.TYPE_LOGIN_SUCC, "", "登录成功"));
        ActivityUtils.startMainActivity(this);
        finish();
    }
}
