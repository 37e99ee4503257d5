/*
 * Hosts the teacher's two-tab home screen: a course-management tab and a personal tab, each a
 * fragment that is created on first selection and after that only hidden or shown inside one
 * container. onCreate subscribes to EventBus, restores or selects the first tab, then starts a
 * notice request; the end of that request, or the confirming of the notice dialog, starts the app
 * version check. The unread-message dot is fetched on every resume while logged in and is mirrored
 * into the personal fragment. EventBus events from login, identity switches and the message center
 * refresh the fragments or hide the dot. onDestroy undoes the bus and network-receiver
 * registrations.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.MessageNumBean;
import com.peldavan.mobile.cloud.model.bean.NoticeBean;
import com.peldavan.mobile.cloud.model.mvp.VersionUpgradeModel;
import com.peldavan.mobile.cloud.presenter.AppUpgradePresenter;
import com.peldavan.mobile.cloud.presenter.MessageNumPresenter;
import com.peldavan.mobile.cloud.presenter.NoticePresenter;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.base.AppManager;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.broadcast.NetWorkReceiver;
import com.peldavan.mobile.cloud.view.fragment.CourseManagerFragment;
import com.peldavan.mobile.cloud.view.fragment.MyFragment;
import com.peldavan.mobile.cloud.view.mvpview.AppUpgradeView;
import com.peldavan.mobile.cloud.view.mvpview.IAppUpgradeMvpView;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivityTeacher extends BaseActivity implements View.OnClickListener {
    private final String TAG = "MainActivityStudent";

    /**
     * Tab views are looked up in initView; onSelectedView styles them, so they must be set before
     * any tab is selected.
     */
    private LinearLayout tab_two_btn;
    private LinearLayout tab_four_btn;
    private ImageView tab_two_icon;
    private ImageView tab_four_icon;
    private TextView tab_two_tv;
    private TextView tab_four_tv;

    /**
     * Null until their tab is first selected or a saved fragment is restored; after that each is
     * reused and not recreated, so a tab keeps its state while hidden.
     */
    private CourseManagerFragment twoFragment;
    private MyFragment fourFragment;
    /**
     * currentFragment and currentPosition (2 or 4, 0 before any selection) are what
     * onSaveInstanceState stores and initFragmentManager reads back.
     */
    private Fragment currentFragment;
    private FragmentManager mFragmentManager;
    private int currentPosition = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show it.
     */
    private long exitTime = 0;

    private MessageNumPresenter mPresenterMsgNum;
    private NoticePresenter mPresenterNotice;
    private ImageView mIndiPoint;
    /**
     * Dot state from the last successful message-count reply; it is handed to the personal
     * fragment as an argument each time its tab is selected.
     */
    private boolean isShowIndiPoint;

    /**
     * 网络监听广播
     */
    private NetWorkReceiver netBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "--onCreate--");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_teacher);
        // Registered before any fragment is set up, so sticky events delivered during registration
        // reach onRefreshViewData at this point.
        EventBus.getDefault().register(this);

        initFragmentManager(savedInstanceState);
        postNotice();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 注册广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netBroadcastReceiver = new NetWorkReceiver();
            registerReceiver(netBroadcastReceiver, filter);
        }
    }

    @Override
    protected void onRestart() {
        LogUtil.i(TAG, "--onRestart()--");
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LogUtil.i(TAG, "--onStart()--");
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Re-queried on every resume, so coming back from the message center or another screen
        // refreshes the dot; a logged-out user gets no request.
        if (AccountManager.isLogin()) {
            postMsgNum();
        }
        super.onResume();
    }

    /**
     * Wires the upgrade view and presenter to each other and to the model, then asks for the
     * latest version; it is called only after the notice step finishes.
     */
    private void initVersionUpdate() {
        AppUpgradePresenter presenter;
        IAppUpgradeMvpView mvpView = new AppUpgradeView<>(this);
        presenter = new AppUpgradePresenter(mvpView);
        presenter.setMvpModel(new VersionUpgradeModel());
        mvpView.setPresenter(presenter);
        presenter.getLatestVersionInfo(false);
    }

    @Override
    public void initView() {
        tab_two_btn = findViewById(R.id.tab_two_btn);
        tab_four_btn = findViewById(R.id.tab_four_btn);

        tab_two_icon = findViewById(R.id.tab_two_icon);
        tab_four_icon = findViewById(R.id.tab_four_icon);

        tab_two_tv = findViewById(R.id.tab_two_tv);
        tab_four_tv = findViewById(R.id.tab_four_tv);

        mIndiPoint = findViewById(R.id.mIndiPoint);
    }

    @Override
    public void initListener() {
        tab_two_btn.setOnClickListener(this);
        tab_four_btn.setOnClickListener(this);
    }

    /**
     * A fresh launch selects tab 2. After the activity was recreated, the saved fragment and
     * position are read back, the fragment is put into the container by replace, and
     * onSelectedView runs for the saved position to restore the tab styling.
     */
    private void initFragmentManager(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            LogUtil.i(TAG, "----------走默认视图-------------");
            onSelectedView(2);
        } else {
            //发生了销毁
            LogUtil.i(TAG, "----------走销毁后视图-------------");
            currentFragment = mFragmentManager.getFragment(savedInstanceState, "currentFragment");
            currentPosition = savedInstanceState.getInt("position");
            mFragmentManager.beginTransaction().replace(R.id.act_main_container, currentFragment).commit();
            // The restored fragment takes its tab's field, so onSelectedView shows it instead of
            // adding a second one over it.
            if (currentFragment instanceof CourseManagerFragment) {
                twoFragment = (CourseManagerFragment) currentFragment;
            } else if (currentFragment instanceof MyFragment) {
                fourFragment = (MyFragment) currentFragment;
            }
            onSelectedView(currentPosition);
        }
    }


    @Override
    public void onClick(View v) {
        // Any tab tap first asks the course fragment to update its search view, even when the tap
        // stays on the same tab.
        if (twoFragment != null) {
            twoFragment.updateSearchView();
        }

        switch (v.getId()) {
            case R.id.tab_two_btn:
                // Both tabs need a login; without one the login screen opens and the selection
                // stays as it was.
                if (AccountManager.isLogin()) {
                    onSelectedView(2);
                } else {
                    ActivityUtils.startLoginActivity(this);
                }
                break;
            case R.id.tab_four_btn:
                if (AccountManager.isLogin()) {
                    onSelectedView(4);
                } else {
                    ActivityUtils.startLoginActivity(this);
                }
                break;
        }
    }


    /**
     * Resets both tabs to their default icon and text colour and hides whichever fragments exist,
     * then highlights the chosen tab and adds its fragment on first use or shows it otherwise, all
     * in one transaction. Only 2 and 4 are handled; any other value leaves both tabs plain and
     * both fragments hidden.
     */
    private void onSelectedView(int type) {
        try {
            tab_two_icon.setBackgroundResource(R.drawable.ic_tab_course_manager);
            tab_four_icon.setBackgroundResource(R.drawable.ic_tab_teacher_my);

            tab_two_tv.setTextColor(ContextCompat.getColor(this, R.color.tab_txt_color_default));
            tab_four_tv.setTextColor(ContextCompat.getColor(this, R.color.tab_txt_color_default));
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            if (twoFragment != null) {
                transaction.hide(twoFragment);
            }
            if (fourFragment != null) {
                transaction.hide(fourFragment);
            }

            switch (type) {
                case 2:
                    tab_two_icon.setBackgroundResource(R.mipmap.ic_course_manager_selected);
                    tab_two_tv.setTextColor(ContextCompat.getColor(this, R.color.theme_tab_color));

                    AnimationUtils.scale(tab_two_icon);
                    AnimationUtils.scale(tab_two_tv);
                    if (twoFragment == null) {
                        //之前没有加载过，则添加Fragment
                        twoFragment = CourseManagerFragment.newInstance();
                        transaction.add(R.id.act_main_container, twoFragment);
                    } else {
                        //之前加载过，则显示出来
                        transaction.show(twoFragment);
                    }
                    //将当前展示的fragment进行记录
                    currentFragment = twoFragment;
                    currentPosition = 2;
                    break;
                case 4:
                    tab_four_icon.setBackgroundResource(R.mipmap.ic_me_selected);
                    tab_four_tv.setTextColor(ContextCompat.getColor(this, R.color.theme_tab_color));

                    AnimationUtils.scale(tab_four_icon);
                    AnimationUtils.scale(tab_four_tv);
                    if (fourFragment == null) {
                        //之前没有加载过，则添加Fragment
                        fourFragment = MyFragment.newInstance();
                        transaction.add(R.id.act_main_container, fourFragment);
                    } else {
                        //之前加载过，则显示出来
                        transaction.show(fourFragment);
                    }
                    // The dot state is passed as arguments each time this tab is picked, carrying
                    // the latest value stored by postMsgNum.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isShowIndiPoint", isShowIndiPoint);
                    fourFragment.setArguments(bundle);
                    //将当前展示的fragment进行记录
                    currentFragment = fourFragment;
                    currentPosition = 4;
                    break;
            }
            LogUtil.i(TAG, "----------transaction.commitAllowingStateLoss() start-------------");
            // commitAllowingStateLoss lets this run after the state has been saved, as can happen
            // from an EventBus callback; a change made then is not kept in the saved state.
            transaction.commitAllowingStateLoss();
            LogUtil.i(TAG, "----------transaction.commitAllowingStateLoss() end-------------");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Position and fragment are saved together and only when a tab was shown, so a restore
        // finds both or neither.
        if (currentFragment != null) {
            //进行保存对应关系
            outState.putInt("position", currentPosition);
            mFragmentManager.putFragment(outState, "currentFragment", currentFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handler = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Two back presses within 3000 ms exit: a press at 10000 ms with exitTime 0 gives
                // 10000 > 3000, so it shows the hint and stores 10000; a press at 11500 gives
                // 1500, which ends the app.
                if (System.currentTimeMillis() - exitTime > 3000) {
                    ToastUtils.showToast(getString(R.string.text_exit_tip));
                    exitTime = System.currentTimeMillis();
                } else {
                    // Closes the tracked activities, then finishes this one and kills the process,
                    // so nothing of the app keeps running.
                    AppManager.getAppManager().AppExit();
                    try {
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The menu key is consumed with no action, because handler stays true.
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                handler = super.onKeyDown(keyCode, event);
                break;
        }

        return handler;
    }


    @Override
    protected void onStop() {
        LogUtil.i(TAG, "--onStop()--");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "--onDestroy()--");
        EventBus.getDefault().unregister(this);
        // Same version check as in onCreate, so the receiver is unregistered only where it was
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            unregisterReceiver(netBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 刷新展示数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus even) {
        switch (even.type) {
            case "TYPE_MESSAGE_CENTER_READ_SUCC"://消息中心已读成功通知更新红点提示
                isShowIndiPoint(false);
                break;
            case "TYPE_CHANGE_USER_IDENTITY"://切换身份成功
                if (twoFragment != null) {
                    twoFragment.refreshView();
                }
                postMsgNum();//切换身份，消息条数换成切换后的角色下的消息条数
                break;
            case "TYPE_CHANGE_USER_IDENTITY_UPDATE"://切换身份成功更新我页面切身份失败转圈图标的隐藏和展示
                if (fourFragment != null) {
                    fourFragment.hideLoadingChange();
                    fourFragment.updateView();
                }
                break;
            case "TYPE_LOGIN_SUCC"://登录成功,更新首页我页面
                // Login jumps back to the course tab before refreshing each fragment that already
                // exists.
                onSelectedView(2);
                //登陆后刷新课程列表
                if (twoFragment != null) {
                    twoFragment.refreshView();
                }
                //更新我页面
                if (fourFragment != null) {
                    fourFragment.refreshView();
                }

                break;
            case "TYPE_LOGINOUT_SUCC"://退出登录成功
                LogUtil.i(TAG, "----onRefreshViewData(MessageEventBus even):" + even.type);
                break;
        }
    }

    ////异步获取是否显示消息提醒红点
    private void postMsgNum() {
        // The presenter is created once and reused for later requests.
        if (mPresenterMsgNum == null) {
            mPresenterMsgNum = new MessageNumPresenter();
        }
        mPresenterMsgNum.startRequest(new DefaultCallback<HttpResult<MessageNumBean>>() {
            @Override
            public void onResponseSuccessful(int requestCode, HttpResult<MessageNumBean> results) {
                if (results != null) {
                    // An expired-token code is passed on to failedSkip and leaves the dot as it
                    // was.
                    if (ErrorCodeUtils.isTokenFailed(results.getReturn_code())) {
                        ErrorCodeUtils.failedSkip(MainActivityTeacher.this, results.getReturn_code(), results.getMessage());
                    } else {
                        // The dot shows only when data exists and its forum count is above zero: 3
                        // shows it, 0 or missing data hides it. Only this path updates the stored
                        // field; the paths below hide the dot without changing it.
                        isShowIndiPoint = (results.getData() != null) && (results.getData().getForum() > 0);
                        isShowIndiPoint(isShowIndiPoint);
                    }
                } else {
                    isShowIndiPoint(false);
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {
                isShowIndiPoint(false);
            }

            @Override
            public void onComplete(String message) {

            }
        });
    }

    private void isShowIndiPoint(boolean isShow) {
        // INVISIBLE keeps the dot's layout space, so the tab row does not shift when it toggles;
        // the personal fragment gets the same state only once it has been created.
        mIndiPoint.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        if (fourFragment != null) {
            fourFragment.showMsgNumPoint(isShow);
        }
    }

    ////异步获取是否显示通知内容
    boolean isNoticeShown = false;

    private void postNotice() {
        isNoticeShown = false;
        if (mPresenterNotice == null) {
            mPresenterNotice = new NoticePresenter();
        }
        mPresenterNotice.startRequest(new DefaultCallback<HttpResult<NoticeBean>>() {
            @Override
            public void onResponseSuccessful(int requestCode, HttpResult<NoticeBean> results) {
                if ((results != null) && (results.getData() != null) && (!TextUtils.isEmpty(results.getData().getContent()))) {
                    NoticeBean noticeBean = results.getData();
                    // A notice is shown only when its id differs from the stored one; the id is
                    // saved before the dialog opens, so the same notice is skipped on later
                    // checks.
                    if (!TextUtils.isEmpty(noticeBean.getContent()) && (AccountManager.getNoticeId() != noticeBean.getId())) {
                        isNoticeShown = true;
                        AccountManager.updateNoticeId(noticeBean.getId());
                        showNotice(noticeBean.getContent());
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {

            }

            @Override
            public void onComplete(String message) {
                // Relies on onResponseSuccessful running before onComplete: when no notice was
                // shown the version check starts here, otherwise the dialog starts it.
                if (!isNoticeShown) {
                    initVersionUpdate();
                }
            }
        });
    }

    /**
     * The dialog has no cancel button and cannot be cancelled, and its onComplete callback starts
     * the version check, so the check follows the notice.
     */
    private void showNotice(String content) {
        CustomOKDialog okDialog = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
            @Override
            public void onComplete() {
                initVersionUpdate();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void show() {

            }
        });
        okDialog.setDialogContent(content);
        okDialog.setDialogConfirm("知道啦");
        okDialog.setHideCancel(true);
        okDialog.setCancelable(false);
        okDialog.show();
    }
}
