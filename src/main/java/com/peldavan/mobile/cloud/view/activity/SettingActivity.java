/*
 * Shows the account settings screen. It loads four on/off options from preferences into switches,
 * asks the server through CheckIsBindPresenter which phone and email are bound, and sends row taps
 * to the password page, the bind page or logout. Each option tap flips its stored preference and
 * then sets the switch to match, so the preference store decides what is shown rather than the
 * widget. The bound phone and email from the server are kept in fields and passed to the bind
 * page, and returning from that page with result data reloads them. Logout goes through a confirm
 * dialog and a progress dialog, then clears the account and opens the login page.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.peldavan.mediaplayer.xtcore.PreferenceUtils;
import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.CheckIsBindBean;
import com.peldavan.mobile.cloud.presenter.CheckIsBindPresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.base.IViewOperate;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener, IViewOperate {

    private ImageView mBack, mSetting;
    private Switch mStudyIcon;
    private Switch mCourseIcon;
    private Switch mWifiIcon;
    private Switch mHightxxIcon;
    private TextView mTitle;
    private TextView mBindPhoneText;
    private TextView mBindPhoneNum;

    private RelativeLayout mPassInfo;
    private RelativeLayout mPhoneInfo;
    private RelativeLayout mEmailInfo;
    private RelativeLayout mCourseInfo;
    private RelativeLayout mStudyPush;
    private RelativeLayout mWifiInfo;
    private RelativeLayout mHigheSight;
    private RelativeLayout mLiveRemind;
    private Button mLoginout;
    /**
     * Created on the first postIsBind call with the access token read at that moment, then reused
     * for every later request.
     */
    private CheckIsBindPresenter mPresenterIsBind;
    private String channel_id = "";
    private String device_type = "android";
    private TextView mEmailText;
    private TextView mEmailNum;
    /**
     * Last non-empty phone from the bind check, passed to the bind page as the current value. A
     * later reply with an empty phone leaves the earlier value in place, and the same holds for
     * bind_email.
     */
    private String bind_phone = "";
    private String bind_email = "";
    /**
     * Set only by pushLoginout, and kept as a field so onDestroy can dismiss it if it is still
     * showing.
     */
    private CustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mStudyIcon = findViewById(R.id.iv_study_info);
        mCourseIcon = findViewById(R.id.iv_course_info);
        mWifiIcon = findViewById(R.id.iv_wifi_info);
        mHightxxIcon = findViewById(R.id.iv_xxh_info);
        mTitle = findViewById(R.id.tv_actionbar_title);
        mBindPhoneText = findViewById(R.id.tv_bind_phone);
        mBindPhoneNum = findViewById(R.id.tv_phone);
        mEmailText = findViewById(R.id.tv_email_text);
        mEmailNum = findViewById(R.id.tv_email);

        mSetting = findViewById(R.id.tv_actionbar_right);
        mSetting.setVisibility(View.GONE);

        mTitle.setText(R.string.setting);

        mPassInfo = findViewById(R.id.layout_change_pass);
        mPhoneInfo = findViewById(R.id.layout_change_phone);
        mEmailInfo = findViewById(R.id.layout_change_email);
        mCourseInfo = findViewById(R.id.layout_course_intro);
        mWifiInfo = findViewById(R.id.layout_wifi_only);
        mHigheSight = findViewById(R.id.layout_down_xxh);
        mStudyPush = findViewById(R.id.layout_study_intro);
        mLoginout = findViewById(R.id.btn_loginout);


    }

    @Override
    public void initDate() {
        // The defaults read here for the four keys (true, true, true, false) must match the
        // defaults onClick reads for the same keys. Otherwise a fresh install would show one state
        // and flip from another.
        channel_id = PreferenceUtils.getPrefString(this, ContantUtils.PUSH_CHANNEL_ID, "");
        mStudyIcon.setChecked(PreferenceUtils.getPrefBoolean(this, ContantUtils.STUDY_INFO, true));
        mCourseIcon.setChecked(PreferenceUtils.getPrefBoolean(this, ContantUtils.COURSE_INFO, true));

        mWifiIcon.setChecked(PreferenceUtils.getPrefBoolean(this, ContantUtils.WIFI_ONLY, true));
        mHightxxIcon.setChecked(PreferenceUtils.getPrefBoolean(this, ContantUtils.DOWN_XXH, false));

        // Runs the bind check each time initDate runs. The bind labels are not set by this code
        // until the reply arrives.
        postIsBind();

    }

    private void postIsBind() {
        if (mPresenterIsBind == null) {
            mPresenterIsBind = new CheckIsBindPresenter(AccountManager.getAccessToken());
        }
        // If the return code is STATUS_CODE_SUCC, both rows are filled. A non-empty phone or email
        // shows the change label and the value, and an empty one shows the bind label and a prompt
        // to bind. Other return codes go to ErrorCodeUtils.failedSkip, a null body shows the JSON
        // error toast, and transport failures go to failedSkipFailure.
        mPresenterIsBind.startRequest(new DefaultCallback<HttpResult<CheckIsBindBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<CheckIsBindBean> result) {
                if (result != null) {
                    if (result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC) {
                        CheckIsBindBean data = result.getData();
                        if (!TextUtils.isEmpty(data.getPhone())) {
                            mBindPhoneText.setText("修改手机号");
                            mBindPhoneNum.setText(data.getPhone());
                            bind_phone = data.getPhone();
                        } else {
                            mBindPhoneText.setText("手机号绑定");
                            mBindPhoneNum.setText("去绑定");
                        }
                        if (!TextUtils.isEmpty(data.getEmail())) {
                            mEmailText.setText("修改邮箱");
                            mEmailNum.setText(data.getEmail());
                            bind_email = data.getEmail();
                        } else {
                            mEmailText.setText("邮箱绑定");
                            mEmailNum.setText("去绑定");
                        }
                    } else {
                        ErrorCodeUtils.failedSkip(SettingActivity.this, result.getCode(), result.getMessage());
                    }
                } else {
                    ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean failBean) {
                ErrorCodeUtils.failedSkipFailure(SettingActivity.this, failBean);
            }

            @Override
            public void onComplete(String url) {

            }
        });
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mStudyPush.setOnClickListener(this);
        mCourseInfo.setOnClickListener(this);
        // For the wifi and download options the switch itself takes the tap. For study and course
        // info the surrounding row takes it instead.
        mHightxxIcon.setOnClickListener(this);
        mLoginout.setOnClickListener(this);

        mPassInfo.setOnClickListener(this);
        mPhoneInfo.setOnClickListener(this);
        mEmailInfo.setOnClickListener(this);
        mWifiIcon.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reFreshUserInfo();
    }

    public void reFreshUserInfo() {


    }

    @Override
    public int getLayoutId() {
        // The layout is set in onCreate with setContentView, not through this value.
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Taps that MyApp.isFastClick rejects are dropped, which keeps a double tap from opening a
        // page twice or starting logout twice. A dropped tap on a switch undoes the flip the switch
        // made itself, so it keeps showing the stored setting.
        if (MyApp.isFastClick()) {
            if (v instanceof Switch) {
                ((Switch) v).toggle();
            }
            return;
        }
        // Each case matches one view id registered in initListener.
        switch (v.getId()) {

            case R.id.layout_change_pass:
                ActivityUtils.startChangePassActivity(this);
                break;
            case R.id.layout_change_phone:
                // The last argument is false for phone and true for email. The bind page gets the
                // current bound value, which stays empty if none has been returned yet.
                ActivityUtils.startChangeBindActivity(this, bind_phone, false);
                break;
            case R.id.layout_change_email:
                ActivityUtils.startChangeBindActivity(this, bind_email, true);
                break;
            // The switch has already flipped itself before this runs, so the stored value picks
            // the branch, not the switch. Example: WIFI_ONLY is stored true and the tap shows the
            // switch unchecked; this reads true, sets it unchecked and stores false, so switch and
            // store agree.
            case R.id.iv_wifi_info:
                if (PreferenceUtils.getPrefBoolean(this, ContantUtils.WIFI_ONLY, true)) {
                    mWifiIcon.setChecked(false);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.WIFI_ONLY, false);
                } else {
                    mWifiIcon.setChecked(true);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.WIFI_ONLY, true);
                }
                break;
            // A row tap does not flip the switch, so setChecked here is what changes it. The
            // store-then-show pattern is the same as for wifi.
            case R.id.layout_study_intro:
                if (PreferenceUtils.getPrefBoolean(this, ContantUtils.STUDY_INFO, true)) {
                    mStudyIcon.setChecked(false);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.STUDY_INFO, false);
                } else {
                    mStudyIcon.setChecked(true);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.STUDY_INFO, true);
                }
                break;
            case R.id.layout_course_intro:
                if (PreferenceUtils.getPrefBoolean(this, ContantUtils.COURSE_INFO, true)) {
                    mCourseIcon.setChecked(false);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.COURSE_INFO, false);
                } else {
                    mCourseIcon.setChecked(true);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.COURSE_INFO, true);
                }
                break;
            // Same pattern as wifi, but the default here is false, which matches initDate.
            case R.id.iv_xxh_info:
                if (PreferenceUtils.getPrefBoolean(this, ContantUtils.DOWN_XXH, false)) {
                    mHightxxIcon.setChecked(false);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.DOWN_XXH, false);
                } else {
                    mHightxxIcon.setChecked(true);
                    PreferenceUtils.setPrefBoolean(this, ContantUtils.DOWN_XXH, true);
                }
                break;
            case R.id.btn_loginout:
                Loginout();
                break;
            case R.id.iv_title_left:
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // returned from the bind page: reload the bind state
            case ActivityUtils.REQUEST_CODE_RESULTFOR_CHANGE_BIND:
                // Reloads only when the bind page returned an Intent. A result without data keeps
                // the current labels and fields.
                if (data != null) {
                    postIsBind();
                }
                break;
        }
    }


    /**
     * Asks for confirmation first. Only the dialog's onComplete goes on to pushLoginout, and
     * cancel does nothing.
     */
    private void Loginout() {
        CustomOKDialog instance = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
            @Override
            public void show() {

            }

            @Override
            public void onComplete() {
                pushLoginout();
            }

            @Override
            public void onCancel() {

            }
        });
        instance.setDialogTitle(getString(R.string.text_exit_login_tips));
        instance.show();
    }

    public void pushLoginout() {
        dialog = CustomProgressDialog.createLoadingDialog(this, "正在登出", false);
        dialog.show();
        // setLoginout runs right away on the same call, so the progress dialog is dismissed before
        // this method returns.
        setLoginout();
    }

    /**
     * The steps run in order: clear the account, dismiss the progress dialog, open the login page,
     * post LOGIN_OUT on the default EventBus for any subscribers, then finish this screen. dialog
     * must already be set by pushLoginout, because it is dereferenced here.
     */
    public void setLoginout() {
        AccountManager.loginout(this);
        dialog.dismiss();
        ActivityUtils.startLoginActivity(this);

        EventBus.getDefault().post(ContantUtils.LOGIN_OUT);
        finish();

    }

    public void studySwitchSetting(boolean iswifi) {
    }


    public void CourseSwitchSetting(boolean iswifi) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still showing when the screen is destroyed.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
