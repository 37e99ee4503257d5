/*
 * Shows two switches for a course, one for home-page visibility and one for video download, loads
 * their state from the server and sends each change back. initDate shows a progress HUD and calls
 * postSetting(false) while the switches are still hidden. The first reply with data sets both
 * switches, keeps that data in mSetting and reveals them. A tap calls postSetting(true) with the
 * new states, and a failed tap request restores both switches from mSetting.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseSettingBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.course.CourseSettingPresenter;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.base.IViewOperate;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;

/**
 * Desc: 微课设置
 */
public class CourseSettingActivity extends BaseActivity implements View.OnClickListener, IViewOperate {

    //mSwitchIsShow:标识主页该微课是否隐藏，true：显示，false：隐藏

    private ImageView mBack;
    private TextView mTitle;
    /**
     * Kept INVISIBLE until the server answers with data, so the user cannot toggle default states
     * before the real ones arrive.
     */
    private Switch mSwitchIsShow, mSwitchIsDownload;
    private CourseSettingPresenter mPresenterCourseSetting;
    private String courseId;
    private CourseSettingBean mSetting;    //服务器上的设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_setting);
    }

    @Override
    public void initView() {
        mBack = findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);

        mTitle = findViewById(R.id.tv_actionbar_title);
        mTitle.setText(R.string.setting);

        mSwitchIsShow = findViewById(R.id.mSwitchIsShow);
        mSwitchIsDownload = findViewById(R.id.mSwitchIsDownload);
        mSwitchIsShow.setVisibility(View.INVISIBLE);
        mSwitchIsDownload.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initDate() {
        courseId = getIntent().getStringExtra("courseId");
        ProgressHUD.show(this, "正在加载...", false);
        postSetting(false);
    }

    /**
     * Sends courseId with the current checked state of both switches. On the first load these are
     * the layout's defaults, sent with isUserAction false.
     */
    private void postSetting(final boolean isUserAction) {
        // The presenter is built on first use and reused for later toggles.
        if (mPresenterCourseSetting == null) {
            mPresenterCourseSetting = new CourseSettingPresenter();
        }
        mPresenterCourseSetting.startRequest(courseId, mSwitchIsShow.isChecked(), mSwitchIsDownload.isChecked(),
                isUserAction, new DefaultCallback<HttpResult<CourseSettingBean>>() {
            @Override
            public void onResponseSuccessful(int requestId, HttpResult<CourseSettingBean> object) {
                if (object != null) {
                    // A return code flagged by ErrorCodeUtils.isTokenFailed goes to failedSkip and
                    // leaves the switches and mSetting as they were.
                    if (ErrorCodeUtils.isTokenFailed(object.getReturn_code())) {
                        ErrorCodeUtils.failedSkip(CourseSettingActivity.this, object.getReturn_code(), object.getMessage());
                    } else {
                        if (object.getData() != null){
                            CourseSettingBean bean = object.getData();
                            mSetting = bean;
                            mSwitchIsShow.setChecked(bean.isVisible());
                            mSwitchIsDownload.setChecked(bean.isVideo_download());
                            // The visibility checks make the reveal happen only on the first reply
                            // with data; later replies just update the checked states.
                            if (mSwitchIsShow.getVisibility() != View.VISIBLE){
                                AnimationUtils.alpha(mSwitchIsShow, 300);
                                mSwitchIsShow.setVisibility(View.VISIBLE);
                            }
                            if (mSwitchIsDownload.getVisibility() != View.VISIBLE){
                                AnimationUtils.alpha(mSwitchIsDownload, 300);
                                mSwitchIsDownload.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestId, ErrorBean errorBean) {
                // A toggle the server did not take is turned back to what the server holds.
                if (isUserAction && mSetting != null) {
                    mSwitchIsShow.setChecked(mSetting.isVisible());
                    mSwitchIsDownload.setChecked(mSetting.isVideo_download());
                }
                ErrorCodeUtils.failedSkipFailure(CourseSettingActivity.this, errorBean);
            }

            @Override
            public void onComplete(String requestType) {
                // Runs after every request. The HUD is shown only for the initial load, so for
                // toggles no HUD was shown before this call.
                ProgressHUD.cancle();
            }
        });
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mSwitchIsShow.setOnClickListener(this);
        mSwitchIsDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (MyApp.isFastClick()) {
            // A Switch flips before this runs; as nothing is sent, it is flipped back.
            if (view instanceof Switch) ((Switch) view).toggle();
            return;
        }
        // Either switch id sends the full state of both switches, not just the one tapped.
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.mSwitchIsShow:
                postSetting(true);
                break;
            case R.id.mSwitchIsDownload:
                postSetting(true);
                break;
        }
    }
}
