/*
 * Lets the user bind or replace the account's phone number or email address. The mode comes from
 * the isBindEmail extra, and the title comes from whether a bound value was passed in. Tapping the
 * code text checks the field with Regex and asks SendPhoneNumberPresenter to send a verification
 * code; only a successful reply starts the TimeCount that locks that text. The confirm button
 * checks that password, target and code are non-empty and passes all three to
 * SetSecturityPhonePresenter, which on success sets result code 10010 and closes the screen.
 * initDate reads mEditPhone and mTitle, so initView must run before it.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.UpdateBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.presenter.SendPhoneNumberPresenter;
import com.peldavan.mobile.cloud.presenter.SetSecturityPhonePresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.Regex;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

/**
 * Desc: 修改绑定手机、邮箱
 */
public class ChangeBindActivity extends BaseActivity{

    private ImageView mBack;
    private TextView mTitle;
    private TextView mIdentifyText;

    private Button mConfirmBtn;

    /**
     * mEditPhone holds either a phone number or an email address, depending on isBindEmail, so one
     * field and mPhoneStr serve both modes.
     */
    private EditText mEditPass, mEditPhone, mEditCode;
    private ImageView mPassWordDelete,mPassWordEye;
    /**
     * Created once in initView and started only after a successful code request; onDestroy cancels
     * it and sets it to null.
     */
    private TimeCount timeCount;
    /**
     * Trimmed copies of the three fields, refreshed on each button tap and read by the request
     * methods. mPhoneStr is read again on confirm, so the bind request sends whatever the field
     * holds at that moment.
     */
    private String mPassStr = "", mPhoneStr = "", mCodeStr = "";
    private SendPhoneNumberPresenter mPresenterSendCode;
    private SetSecturityPhonePresenter mSetPhonePresenter;
    /**
     * These are only checked for emptiness: a non-empty extra gives the "change" title and hint,
     * while null or empty gives the "bind" wording.
     */
    private String isBindedPhone = "",isBindedEmail = "";
    /**
     * Starts false to match the masking and gray eye icon set in initView.
     */
    private boolean isPassWordVisible = false;
    /**
     * The view shaken on every validation error.
     */
    private RelativeLayout mBoxView;
    private boolean isBindEmail;                    //true:绑定邮箱，false:绑定手机


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = findViewById(R.id.tv_actionbar_title);
        mIdentifyText = findViewById(R.id.ic_identify_change);
        // 60000 ms in total with 1000 ms ticks gives a countdown of about 60 seconds.
        timeCount = new TimeCount(60000L, 1000L);

        mConfirmBtn = findViewById(R.id.btn_active);

        mEditPass = findViewById(R.id.text_name);
        mEditPhone = findViewById(R.id.text_phone); //手机号或邮箱
        mEditCode = findViewById(R.id.text_identify);

        mPassWordDelete = findViewById(R.id.img_pass_delete);
        mPassWordEye = findViewById(R.id.img_pass_eye);

        mPassWordEye.setImageResource(R.mipmap.ic_eye_gray);
        mEditPass.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mBoxView = findViewById(R.id.rl_edit);

    }

    @Override
    public void initDate() {
        isBindedPhone = getIntent().getStringExtra("intent_isbind_phone");  //是否绑定过手机号
        isBindedEmail = getIntent().getStringExtra("intent_isbind_email");  //是否绑定过邮箱
        // When the extra is missing it defaults to false, which selects phone mode.
        isBindEmail = getIntent().getBooleanExtra("isBindEmail", false);

        mPresenterSendCode = new SendPhoneNumberPresenter(AccountManager.getAccessToken());
        mSetPhonePresenter = new SetSecturityPhonePresenter();
        // The input type suits email or phone entry; title and hint depend on both the mode and
        // the bound value. For example, isBindEmail false with a non-empty intent_isbind_phone
        // gives "修改手机号".
        if (isBindEmail){
            mEditPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            if (!TextUtils.isEmpty(isBindedEmail)){
                mTitle.setText("修改邮箱");
                mEditPhone.setHint("请输入您的邮箱");
            }else {
                mTitle.setText("绑定邮箱");
                mEditPhone.setHint(getResources().getString(R.string.et_input_email_address));
            }
        }else {
            mEditPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            if (!TextUtils.isEmpty(isBindedPhone)){
                mTitle.setText("修改手机号");
                mEditPhone.setHint("请输入您的手机号码");
            }else {
                mTitle.setText("绑定手机号");
                mEditPhone.setHint(getResources().getString(R.string.et_input_new_phone));
            }
        }
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //发送验证码
        mIdentifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Emptiness is checked first, then the format via Regex.emailRegex or
                // Regex.phoneRegex. Each failure shows a toast and shakes mBoxView, and only a
                // value that passes both reaches sendCodeRequest.
                mPhoneStr = mEditPhone.getText().toString().trim();
                if (isBindEmail){
                    if (!TextUtils.isEmpty(mPhoneStr)) {
                        if(Regex.emailRegex(mPhoneStr)){
                            sendCodeRequest();
                        } else {
                            ToastUtils.showToast("请输入正确的邮箱地址");
                            AnimationUtils.goShake(mBoxView);
                        }
                    } else {
                        ToastUtils.showToast("请填写您的邮箱地址");
                        AnimationUtils.goShake(mBoxView);
                    }
                }else {
                    if (!TextUtils.isEmpty(mPhoneStr)) {
                        if(Regex.phoneRegex(mPhoneStr)){
                            sendCodeRequest();
                        } else {
                            ToastUtils.showToast("请输入正确的手机号码格式");
                            AnimationUtils.goShake(mBoxView);
                        }
                    } else {
                        ToastUtils.showToast("请填写您的手机号码");
                        AnimationUtils.goShake(mBoxView);
                    }
                }
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPassStr = mEditPass.getText().toString().trim();
                mPhoneStr = mEditPhone.getText().toString().trim();
                mCodeStr = mEditCode.getText().toString().trim();
                // Checks run password, then target, then code, and the first empty field stops
                // with its own toast. A blank password is reported even when the other fields are
                // blank too.
                if (!TextUtils.isEmpty(mPassStr)){
                    if (!TextUtils.isEmpty(mPhoneStr)){
                        if (!TextUtils.isEmpty(mCodeStr)){
                            setBindNumber();
                        }else {
                            ToastUtils.showToast("请输入验证码");
                            AnimationUtils.goShake(mBoxView);
                        }
                    }else {
                        ToastUtils.showToast(isBindEmail? "请输入新的邮箱地址" : "请输入新的手机号码");
                        AnimationUtils.goShake(mBoxView);
                    }
                }else {
                    ToastUtils.showToast("请输入账号密码");
                    AnimationUtils.goShake(mBoxView);
                }
        }
    });
        //清空
        mPassWordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditPass.setText("");
            }
        });

        //可见与不可见
        mPassWordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and swaps both the icon and the transformation;
                // HideReturnsTransformationMethod shows the text unmasked.
                if (isPassWordVisible) {
                    isPassWordVisible = false;
                    mPassWordEye.setImageResource(R.mipmap.ic_eye_gray);
                    mEditPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isPassWordVisible = true;
                    mPassWordEye.setImageResource(R.mipmap.ic_eye);
                    mEditPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                initFocusPosition(mEditPass);
            }
        });
    }

    /**
     * Desc: 初始化光标位置
     */
    private void initFocusPosition(EditText mEditText) {
        // Empty text is left alone; otherwise the cursor goes to the end, so "abc123" gets
        // setSelection(6).
        if (!TextUtils.isEmpty(mEditText.getText())) {
            mEditText.setSelection(mEditText.getText().toString().length());
        }
    }

    //发送验证码
    private void sendCodeRequest() {
        // A true result from MyApp.checkNetHint() ends the method without sending anything.
        if (MyApp.checkNetHint()) {
            return;
        }
        mPresenterSendCode.startRequest("2", mPhoneStr, new DefaultPresenterInterface<HttpResult<UpdateBean>>() {
            @Override
            public void onResponseSuccessful(int requestId, HttpResult<UpdateBean> object) {
                if (object == null) {
                    ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                }else if(object.getReturn_code() == ContantUtils.STATUS_CODE_SUCC){
                    timeCount.start();
                    ToastUtils.showToast("验证码发送成功");
                }else {
                    ErrorCodeUtils.failedSkip(ChangeBindActivity.this,object.getCode(), object.getMessage());
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean errorBean) {
                // Error code 32230 swaps the server message for the hint_send_code_limit string;
                // every failure still goes on to ErrorCodeUtils.failedSkipFailure.
                if (errorBean.getError_code() == 32230){
                    ToastUtils.showToast(getResources().getString(R.string.hint_send_code_limit));
                }else{
                    ToastUtils.showToast(errorBean.getMessage());
                }
                ErrorCodeUtils.failedSkipFailure(ChangeBindActivity.this,errorBean);
            }

            @Override
            public void onComplete(String requestType) {

            }
        });
    }

    //验证通过后绑定手机号或邮箱
    private void setBindNumber() {
        if (MyApp.checkNetHint()) {
            return;
        }
        // The confirm handler has already checked all three values as non-empty; the target is
        // sent as entered in both modes.
        mSetPhonePresenter.startRequest(mPassStr, mPhoneStr, mCodeStr, new DefaultPresenterInterface<HttpResult<UpdateBean>>() {
            @Override
            public void onResponseSuccessful(int requestId, HttpResult<UpdateBean> object) {
                if (object == null) {
                    ToastUtils.showToast(getResources().getString(R.string.error_data_json));
                }else if(object.getReturn_code() == ContantUtils.STATUS_CODE_SUCC){
                    ToastUtils.showToast("绑定成功");
                    Intent intent = new Intent(ChangeBindActivity.this, SettingActivity.class);
                    // The caller receives result code 10010; the intent names SettingActivity but
                    // serves only as result data.
                    setResult(10010, intent);
                    finish();
                }else {
                    // Non-success replies both show the server message and pass object.getCode()
                    // to failedSkip.
                    ToastUtils.showToast(object.getMessage());
                    ErrorCodeUtils.failedSkip(ChangeBindActivity.this,object.getCode(), object.getMessage());
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean errorBean) {
                ToastUtils.showToast(errorBean.getMessage());
                ErrorCodeUtils.failedSkipFailure(ChangeBindActivity.this,errorBean);
            }

            @Override
            public void onComplete(String requestType) {

            }
        });
    }

    /**
     * An inner class, so the ticks can reach mIdentifyText. While it runs, the text stays grey and
     * unclickable, which blocks repeat code requests.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mIdentifyText.setTextColor(getResources().getColor(R.color.colorc1c1));
            mIdentifyText.setBackgroundResource(R.drawable.shape_stroke_gray);
            mIdentifyText.setClickable(false);
            // Integer division truncates, so 59999 ms left shows "59s后重发".
            mIdentifyText.setText(millisUntilFinished / 1000 + "s后重发");
        }

        @Override
        public void onFinish() {
            // Restores colour, background and clickability, and shows text_send_again rather than
            // the first label.
            mIdentifyText.setTextColor(getResources().getColor(R.color.bg_actionbar));
            mIdentifyText.setText(getString(R.string.text_send_again));
            mIdentifyText.setClickable(true);
            mIdentifyText.setBackgroundResource(R.drawable.shape_stroke_blue);
        }
    }


    @Override
    protected void onDestroy() {
        /*取消倒计时*/
        if (timeCount != null) {
            // Cancelling stops later ticks from touching the views of a destroyed activity.
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();
    }
}
