/*
 * Shows the logged-in user's profile page, with a name, an identity label, an avatar, the app
 * version and entries for messages, discussions, about, settings and an update check. setViewData
 * fills the views from AccountManager, and two requests refresh the data: the user-detail request
 * saves the returned user and redraws, and the identity request stores the checked identity and
 * the switchable identities. A bottom-sheet dialog lists those identities. Picking a different one
 * writes it to AccountManager and posts an EventBus message. The shared ProgressHUD spinner is
 * shown by refresh and switch actions and dismissed when the identity request completes or in
 * hideLoadingChange.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.ChangeUserBean;
import com.peldavan.mobile.cloud.model.bean.login.ChangeUserInfoBean;
import com.peldavan.mobile.cloud.model.bean.login.ChangeUserInfoDataBean;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.model.mvp.VersionUpgradeModel;
import com.peldavan.mobile.cloud.presenter.AppUpgradePresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.login.ChangeUserIdentityPresenter;
import com.peldavan.mobile.cloud.presenter.login.UserDetailPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.APKVersionCodeUtil;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.activity.SettingActivity;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.ChangeUserAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.mvpview.AppUpgradeView;
import com.peldavan.mobile.cloud.view.mvpview.IAppUpgradeMvpView;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "MyFragment";
    private TextView mViewTitle;
    private TextView mViewUserName, mViewID, mViewVersion;
    private ImageView mViewHead,mIndiPoint;
    private ImageView mBtnSetting;
    private RelativeLayout mMsgLayout, mAboutUsLayout, mBtnUpdate;
    private RelativeLayout mMyDiscussLayout;
    private UserDetailPresenter mPresenterUserDetail;
    private LinearLayout layout_user_info;
    /**
     * Holds the last instance made by newInstance; onDestroy sets it back to null.
     */
    private static MyFragment mFragment;

    /**
     * Last identity payload from the server, replaced on each successful identity response.
     */
    private ChangeUserInfoBean mUserInfo;//切换身份

    private TextView mBtnChange;
    private BottomSheetDialog mDialogChange;
    /**
     * Switchable identities with value 1 removed; null until the first identity response with user
     * info arrives, and onClick uses that to choose between fetching first and opening the sheet
     * directly.
     */
    private List<ChangeUserBean> mDataUser;

    private ChangeUserIdentityPresenter mPresenterIdentity;
    private ProgressHUD mDailogProgress;
    private AppUpgradePresenter upgradePresenter;


    /**
     * Each call builds a new fragment and overwrites the static reference, so only the most recent
     * instance is kept.
     */
    public static MyFragment newInstance() {
        mFragment = new MyFragment();
        return mFragment;
    }

    @Override
    public void initView() {
        mViewTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mViewTitle.setText("\u6211\u7684");
        mViewUserName = (TextView) findViewById(R.id.tv_user_name);
        mViewVersion = (TextView) findViewById(R.id.app_version_name);
        mViewID = (TextView) findViewById(R.id.tv_user_number);
        mBtnSetting = (ImageView) findViewById(R.id.tv_actionbar_right);
        mViewHead = (ImageView) findViewById(R.id.ic_user_icon);
        mBtnSetting.setVisibility(View.VISIBLE);

        layout_user_info = (LinearLayout) findViewById(R.id.layout_user_info);
        mMsgLayout = (RelativeLayout) findViewById(R.id.layout_my_msg);
        mAboutUsLayout = (RelativeLayout) findViewById(R.id.layout_about_us);

        mMyDiscussLayout = (RelativeLayout) findViewById(R.id.layout_my_discuss);

        mIndiPoint=(ImageView)findViewById(R.id.mIndiPoint);//消息小红点

        mBtnChange = (TextView)  findViewById(R.id.mBtnChange);
        // Stays hidden until an identity response leaves more than one switchable identity.
        mBtnChange.setVisibility(View.GONE);
        mBtnUpdate = (RelativeLayout) findViewById(R.id.layout_upgrade_version);//升级版本
        layout_user_info.setOnClickListener(this);
        mMyDiscussLayout.setOnClickListener(this);
        mMsgLayout.setOnClickListener(this);
        mAboutUsLayout.setOnClickListener(this);
        mViewHead.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);

        mBtnChange.setOnClickListener(this);

        // With no arguments bundle, or no "isShowIndiPoint" key, the dot is hidden.
        boolean showPoint = getArguments() != null ? getArguments().getBoolean("isShowIndiPoint", false) : false;

        showMsgNumPoint(showPoint);
    }

    //展示消息提示小红点
    public void showMsgNumPoint(boolean isShowPoint) {
        // The null check lets callers use this before initView has bound the views; INVISIBLE
        // keeps the dot's space in the layout, unlike GONE.
        if (null != mIndiPoint) {
            mIndiPoint.setVisibility(isShowPoint ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void updateView() {
        setViewData();
    }

    /**
     * Same work as initDate but with a spinner first; the spinner is dismissed in the identity
     * request's onComplete.
     */
    public void refreshView() {
        ProgressHUD.show(getActivity(), "", false);
        setViewData();
        postUserDetail();
        postChangeIdentity(false);
    }

    @Override
    public void initDate() {
        setViewData();
        postUserDetail();
        postChangeIdentity(false);
    }

    /**
     * User fields and the version name are filled only when logged in with a stored UserBean;
     * otherwise they keep their previous text.
     */
    private void setViewData() {
        if (AccountManager.isLogin()) {
            UserBean info = AccountManager.getUserInfo();
            if (info != null) {
                mViewUserName.setText(info.getReal_name());
                mViewID.setText(AccountManager.getIdentityName());
                // The avatar is loaded as a circle at 70dp square, converted to pixels for the
                // current screen density.
                ImageLoadUtil.loadImageCircle(MyApp.mContext, DataUtils.getThumbnail(info.getAvatar_url()),
                        SizeConvert.dip2px(MyApp.mContext, 70), SizeConvert.dip2px(MyApp.mContext, 70), mViewHead, R.color.white);
                mViewVersion.setText(APKVersionCodeUtil.getVerName(MyApp.mContext));
            }
        }

        // The upgrade presenter is rebuilt on every call and wired both ways to a new view, so
        // checkVersionUpgradeNet always uses the most recent one.
        IAppUpgradeMvpView mvpView = new AppUpgradeView(mActivity);
        upgradePresenter = new AppUpgradePresenter(mvpView);
        upgradePresenter.setMvpModel(new VersionUpgradeModel());
        mvpView.setPresenter(upgradePresenter);
    }

    //重新刷新个人信息
    private void postUserDetail() {
        if (mPresenterUserDetail == null) {
            mPresenterUserDetail = new UserDetailPresenter();
        }

        // The request is reused across calls because the presenter is created lazily once.
        mPresenterUserDetail.startRequest("", new DefaultPresenterInterface<HttpResult<UserBean>>() {
            @Override
            public void onResponseSuccessful(int responseCode, HttpResult<UserBean> data) {
                LogUtil.i(TAG, "----postUserDetail()----onResponseSuccessful() responseCode:" + responseCode);

                if (data == null) { //解析异常
                    ToastUtils.showToast(MyApp.mContext, getResources().getString(R.string.error_data_json));
                } else if (ContantUtils.STATUS_CODE_SUCC == data.getReturn_code()) {
                    saveUserInfo(data.getData());

                    setViewData();
                } else if (ErrorCodeUtils.isTokenFailed(data.getCode())) { //token失效
                    ErrorCodeUtils.failedSkip(mActivity, data.getCode(), data.getMessage());
                } else { //其他错误
                    ToastUtils.showToast(MyApp.mContext.getResources().getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int responseCode, ErrorBean error) {
                LogUtil.i(TAG, "----postUserDetail()----onResponseFailure() responseCode:" + responseCode);

                //处理错误
                ErrorCodeUtils.failedSkipFailure(mActivity, error);
            }

            @Override
            public void onComplete(String url) {
                LogUtil.i(TAG, "----postUserDetail()----onComplete() url:" + url);
            }
        });
    }

    /**
     * Persists the user through SPUserUtils, built with the host activity on each call.
     */
    private void saveUserInfo(UserBean user) {
        new SPUserUtils(mActivity).saveUserInfo(user);
    }

    @Override
    public void initListener() {
        mBtnSetting.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onClick(View v) {
        // Drops taps that MyApp.isFastClick reports as too quick, so one tap cannot open two
        // screens or sheets.
        if (MyApp.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_actionbar_right:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.mBtnChange://修改用户身份
                // With no cached identities, the list is fetched first and the sheet opens from
                // the response (isAlert true); otherwise the cached list is shown at once and
                // refreshed in the background without reopening the sheet.
                if (mDataUser == null || mDataUser.size() == 0) {
                    ProgressHUD.show(getActivity(), "", false);
                    postChangeIdentity(true);
                } else {
                    changeUser(mDataUser);
                    //请求后台刷新 修改用户身份
                    postChangeIdentity(false);
                }
                break;
            case R.id.layout_my_msg://进入消息中心
                ActivityUtils.startMessageCenterActivity(mActivity);
                break;
            case R.id.layout_my_discuss://进入我的讨论
                ActivityUtils.startMyDisscussActivity(mActivity, 0);
                break;
            case R.id.layout_about_us://进入关于我们
                ActivityUtils.startAboutUsActivity(mActivity);
                break;
            case R.id.layout_upgrade_version://版本升级

                // The update check runs only when MyApp.checkNetHint() returns false.
                if (!MyApp.checkNetHint()) {//网络连接
                    checkVersionUpgradeNet();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Resets the identity label from AccountManager and dismisses the shared spinner, which the
     * item-click switch leaves showing.
     */
    public void hideLoadingChange() {
        mViewID.setText(AccountManager.getIdentityName());
        ProgressHUD.cancle();
    }


    //用户身份切换 用户信息
    private void postChangeIdentity(final boolean isAlert) {
        if (mPresenterIdentity == null) {
            mPresenterIdentity = new ChangeUserIdentityPresenter();
        }
        mPresenterIdentity.startRequest(new DefaultCallback<ChangeUserInfoDataBean>() {
            @Override
            public void onResponseSuccessful(int responseCode, ChangeUserInfoDataBean resultBean) {
                if (resultBean != null) {
                    // Here token failure is detected from getReturn_code and handed to
                    // ErrorCodeUtils.failedSkip.
                    if (ErrorCodeUtils.isTokenFailed(resultBean.getReturn_code())) {
                        ErrorCodeUtils.failedSkip(mActivity, resultBean.getReturn_code(), resultBean.getMessage());
                    } else if (resultBean.getUserInfo() != null) {
                        mUserInfo = resultBean.getUserInfo();
                        if (mUserInfo != null) {//保存用户身份和名称
                            // The checked identity is stored as a string, for example 3 becomes
                            // "3", which is the form the item click compares against.
                            AccountManager.setIdentity(mUserInfo.getChecked_identity() + "");
                            AccountManager.setIdentityName(mUserInfo.getChecked_name());
                            mViewID.setText(mUserInfo.getChecked_name());
                        }
                        mDataUser = resultBean.getUserInfo().getIdentities();
                        // The loop walks backwards so that removing an entry does not shift the
                        // ones not yet checked; for example values [1, 2, 1, 3] become [2, 3].
                        for (int i = mDataUser.size() - 1; i >= 0; i--) {
                            if(mDataUser.get(i).getValue() == 1) {//过滤1用户身份，直接remove
                                mDataUser.remove(i);
                            }
                        }
                        // The switch button appears only when at least two identities remain: [2,
                        // 3] shows it, while [2] or an empty list hides it.
                        if (mDataUser != null && mDataUser.size() > 1) {
                            mBtnChange.setVisibility(View.VISIBLE);
                        } else {
                            mBtnChange.setVisibility(View.GONE);
                        }
                        // Only the button-triggered fetch opens the sheet; background refreshes
                        // just update the cached list and label.
                        if (isAlert) {//弹框
                            changeUser(mDataUser);
                        }
                        mViewID.setText(mUserInfo.getChecked_name());
                    } else {
                        ToastUtils.showToast("用户身份获取异常");
                    }
                }
            }

            @Override
            public void onResponseFailure(int responseCode, ErrorBean errorData) {
                //处理错误
                if (errorData != null && ErrorCodeUtils.isTokenFailed(errorData.getCode())) {
                    ErrorCodeUtils.failedSkip(mActivity, errorData.getCode(), errorData.getMessage());
                }
            }

            @Override
            public void onComplete(String url) {
                // Runs after success or failure, so the spinner shown by refreshView or the switch
                // button never outlives the request.
                ProgressHUD.cancle();
            }
        });
    }


    //版本升级
    private void checkVersionUpgradeNet() {
        // Relies on setViewData having run already, since that is where upgradePresenter is
        // assigned; true is passed as the only argument to getLatestVersionInfo.
        upgradePresenter.getLatestVersionInfo(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference and dismisses any spinner still showing before the
        // superclass teardown.
        mFragment = null;
        ProgressHUD.cancle();
        super.onDestroy();
    }

    //切换角色
    private void changeUser(List<ChangeUserBean> data) {
        // A new sheet and adapter are built on each call, and mDialogChange keeps only the newest
        // so onPause can dismiss it.
        mDialogChange = new BottomSheetDialog(getActivity());
        View bottomDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog_change_user, null);
        // The sheet can be closed only by its cancel button or by choosing an item, not by back or
        // by touching outside it.
        mDialogChange.setCancelable(false);
        mDialogChange.setCanceledOnTouchOutside(false);
        TextView mBtnDelCancle = bottomDialogView.findViewById(R.id.mBtnDelCancle);
        RecyclerView mRecyclerView = bottomDialogView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.default_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        final ChangeUserAdapter adapter = new ChangeUserAdapter(mActivity, data);
        mRecyclerView.setAdapter(adapter);

        //关联
        mDialogChange.setContentView(bottomDialogView);
        mDialogChange.show();
        //点击事件
        mBtnDelCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogChange.cancel();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // The sheet closes first. A position outside the adapter's current data is
                // ignored, with no spinner shown.
                mDialogChange.cancel();
                if (adapter.getData() == null || position >= adapter.getData().size()) {
                    return;
                } else {
                    ProgressHUD.show(getActivity(), "正在切换身份...", false);
                    ChangeUserBean user = adapter.getData().get(position);
                    // only switch when a different identity was chosen
                    if (user != null && !(AccountManager.getIdentity()).equals(user.getValue() + "")) {
                        AccountManager.setIdentity(user.getValue() + "");
                        AccountManager.setIdentityName(user.getName());
                        // The new identity is written before the event is posted, so receivers
                        // read the updated AccountManager values; the spinner stays up until
                        // something calls hideLoadingChange or ProgressHUD.cancle.
                        EventBus.getDefault().post(new MessageEventBus("TYPE_CHANGE_USER_IDENTITY", "", "切换身份"));
                    }else{
                        ProgressHUD.cancle();
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        // When the page is left, the switch sheet is dismissed and cancle is called on the
        // identity request. Both are null-checked because each is created only on first use.
        if (mDialogChange != null) {
            mDialogChange.cancel();
        }

        if (mPresenterIdentity != null) {
            mPresenterIdentity.cancle();
        }

        super.onPause();

    }
}
