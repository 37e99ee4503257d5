/*
 * Runs a four-tab student home screen that swaps fragments inside one container, creating each
 * tab's fragment the first time it is picked and hiding the others afterwards. onCreate registers
 * with the EventBus, then restores the saved tab or opens the first one. It also starts a
 * heartbeat service when a network is available, asks for the latest version info, and on Android
 * N and later registers a connectivity receiver; onDestroy undoes the bus registration and the
 * receiver. The four fragment fields, currentFragment and currentPosition are shared by
 * onSelectedView, onSaveInstanceState and the bus handler. Tabs one, two and four send a
 * logged-out user to login, while tab three opens without that check.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.mvp.VersionUpgradeModel;
import com.peldavan.mobile.cloud.presenter.AppUpgradePresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.util.clickLog.HeartBeatService;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.base.AppManager;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.broadcast.NetWorkReceiver;
import com.peldavan.mobile.cloud.view.fragment.DownloadFragment;
import com.peldavan.mobile.cloud.view.fragment.FindFragment;
import com.peldavan.mobile.cloud.view.fragment.MyFragment;
import com.peldavan.mobile.cloud.view.fragment.StudyFragment;
import com.peldavan.mobile.cloud.view.mvpview.AppUpgradeView;
import com.peldavan.mobile.cloud.view.mvpview.IAppUpgradeMvpView;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：课堂界面
 */
public class MainActivityStudent extends BaseActivity implements View.OnClickListener{
    /**
     * Tag for every log line this activity writes.
     */
    private final String TAG = "MainActivityStudent";
    //四个tab
    private LinearLayout tab_one_btn, tab_two_btn, tab_three_btn, tab_four_btn;
    //四个tab的图标
    private ImageView tab_one_icon, tab_two_icon, tab_three_icon, tab_four_icon;
    //四个tab下的文字
    private TextView tab_one_tv, tab_two_tv, tab_three_tv, tab_four_tv;
    //四个tab对应的Fragment
    private StudyFragment oneFragment;
    /**
     * Each tab fragment stays null until its tab is first selected or restored; a non-null value
     * means it is already in the container, so onSelectedView shows it instead of adding it.
     */
    private FindFragment twoFragment;
    private DownloadFragment threeFragment;
    private MyFragment fourFragment;

    /**
     * Set in initFragmentManager before any tab is selected; every tab transaction goes through
     * it.
     */
    private FragmentManager mFragmentManager;
    /**
     * Written by onSelectedView on each switch and saved in onSaveInstanceState so the same tab
     * comes back after the activity is recreated.
     */
    private Fragment currentFragment;
    /**
     * Holds 1 to 4 once a tab has been shown; the initial 0 means no tab has been selected yet.
     */
    private int currentPosition = 0;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always exceed the 3000 ms window.
     */
    private long exitTime = 0;

    /**
     * Created only on Android N and later, so it stays null on older versions; onDestroy
     * unregisters it under the same version check.
     */
    private NetWorkReceiver netBroadcastReceiver;//网络状态监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "--onCreate--");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_student);

        // Makes onRefreshViewData receive MessageEventBus posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // onSelectedView reads the tab icon and text views here, so they must already be bound by
        // initView; if they are not, the exception is caught and printed inside onSelectedView.
        initFragmentManager(savedInstanceState);
        //发送本地心跳
        initPostLocalHeartBeat(this);

        //版本更新数据
        initVersionUpdate();

        //注册广播监听网络改变状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The receiver is only registered from code on N and later, listening for the
            // connectivity-change broadcast action.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netBroadcastReceiver = new NetWorkReceiver();
            registerReceiver(netBroadcastReceiver, intentFilter);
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

    /**
     * Starts HeartBeatService only when SystemUtils.checkAllNet reports a network on the app
     * context; any exception from starting it is printed and ignored, so onCreate carries on.
     */
    private void initPostLocalHeartBeat(Context context){
        if (SystemUtils.checkAllNet(MyApp.mContext)) {
            try {
                context.startService(new Intent(context, HeartBeatService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 版本更新数据
     */
    private void initVersionUpdate() {
        // The view and presenter are wired to each other before the request, so the presenter's
        // reply can reach this view.
        IAppUpgradeMvpView mpvView = new AppUpgradeView<>(this);
        AppUpgradePresenter presenter = new AppUpgradePresenter(mpvView);
        presenter.setMvpModel(new VersionUpgradeModel());
        mpvView.setPresenter(presenter);
        presenter.getLatestVersionInfo(false);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Binds the four tab containers, icons and labels that onSelectedView restyles on every
        // switch.
        tab_one_btn = findViewById(R.id.tab_one_btn);
        tab_two_btn = findViewById(R.id.tab_two_btn);
        tab_three_btn = findViewById(R.id.tab_three_btn);
        tab_four_btn = findViewById(R.id.tab_four_btn);
        tab_one_icon = findViewById(R.id.tab_one_icon);
        tab_two_icon = findViewById(R.id.tab_two_icon);
        tab_three_icon = findViewById(R.id.tab_three_icon);
        tab_four_icon = findViewById(R.id.tab_four_icon);
        tab_one_tv = findViewById(R.id.tab_one_tv);
        tab_two_tv = findViewById(R.id.tab_two_tv);
        tab_three_tv = findViewById(R.id.tab_three_tv);
        tab_four_tv = findViewById(R.id.tab_four_tv);
    }

    @Override
    public void initListener() {
        // All four tabs share this activity as listener, and onClick tells them apart by view id.
        tab_one_btn.setOnClickListener(this);
        tab_two_btn.setOnClickListener(this);
        tab_three_btn.setOnClickListener(this);
        tab_four_btn.setOnClickListener(this);
    }

    /**
     * A fresh start shows tab 1; a recreated activity reads back the keys written by
     * onSaveInstanceState.
     */
    private void initFragmentManager(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            LogUtil.i(TAG, "----------走默认视图-------------");
            //默认显示一个tab
            onSelectedView(1);

        } else {
            LogUtil.i(TAG, "----------走销毁后视图-------------");
            // The keys "currentFragment" and "position" must match the ones used in
            // onSaveInstanceState.
            currentFragment = mFragmentManager.getFragment(savedInstanceState, "currentFragment");
            currentPosition = savedInstanceState.getInt("position");
            // replace leaves the restored fragment alone in the container before onSelectedView
            // shows it.
            mFragmentManager.beginTransaction().replace(R.id.act_main_container, currentFragment).commit();
            // The restored fragment takes its tab's field, so onSelectedView shows it instead of
            // adding a second one over it.
            if (currentFragment instanceof StudyFragment) {
                oneFragment = (StudyFragment) currentFragment;
            } else if (currentFragment instanceof FindFragment) {
                twoFragment = (FindFragment) currentFragment;
            } else if (currentFragment instanceof DownloadFragment) {
                threeFragment = (DownloadFragment) currentFragment;
            } else if (currentFragment instanceof MyFragment) {
                fourFragment = (MyFragment) currentFragment;
            }
            // Example: position 3 restored with a DownloadFragment sets threeFragment, so
            // onSelectedView(3) shows it rather than creating a new DownloadFragment.
            onSelectedView(currentPosition);
        }
    }


    @Override
    public void onClick(View v) {
        // On every tab click, including a click on the tab already shown, the first two fragments
        // update their search views if they exist.
        if (oneFragment != null) {
            oneFragment.updateSearchView();
        }
        if (twoFragment != null) {
            twoFragment.updateSearchView();
        }
        switch (v.getId()) {
            case R.id.tab_one_btn:
                // Tabs one, two and four check login first; a logged-out user goes to the login
                // screen and the current tab stays selected.
                if (!AccountManager.isLogin()) {
                    ActivityUtils.startLoginActivity(this);
                } else {
                    onSelectedView(1);
                }
                break;
            case R.id.tab_two_btn:
                if (!AccountManager.isLogin()) {
                    ActivityUtils.startLoginActivity(this);
                } else {
                    onSelectedView(2);
                }
                break;
            case R.id.tab_three_btn:
                // The download tab opens without a login check.
                onSelectedView(3);
                break;
            case R.id.tab_four_btn:
                if (!AccountManager.isLogin()) {
                    ActivityUtils.startLoginActivity(this);
                } else {
                    // The profile fragment refreshes before it is shown, but only if it was
                    // created earlier; a new one is added as it is.
                    if (fourFragment != null) {
                        fourFragment.updateView();
                    }
                    onSelectedView(4);
                }
                break;
        }
    }

    /**
     * 选择显示哪一个布局
     */
    private void onSelectedView(int tabPosition) {
        // Resets all four icons and labels to their default look, then highlights only the chosen
        // tab.
        try {
            tab_one_icon.setBackgroundResource(R.mipmap.ic_tab_study);
            tab_two_icon.setBackgroundResource(R.drawable.ic_tab_live);
            tab_three_icon.setBackgroundResource(R.drawable.ic_tab_download);
            tab_four_icon.setBackgroundResource(R.drawable.ic_tab_my);

            //将所有的地方以默认值处理
            tab_one_tv.setTextColor(ContextCompat.getColor(this, R.color.tab_txt_color_default));
            tab_two_tv.setTextColor(ContextCompat.getColor(this, R.color.tab_txt_color_default));
            tab_three_tv.setTextColor(ContextCompat.getColor(this, R.color.tab_txt_color_default));
            tab_four_tv.setTextColor(ContextCompat.getColor(this, R.color.tab_txt_color_default));

            //修改底部fragment
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            // Hides every fragment already added so only the chosen one is visible when the
            // transaction commits.
            if (oneFragment != null)
                transaction.hide(oneFragment);
            if (twoFragment != null)
                transaction.hide(twoFragment);
            if (threeFragment != null)
                transaction.hide(threeFragment);
            if (fourFragment != null)
                transaction.hide(fourFragment);

            // A position outside 1 to 4 leaves every fragment hidden, every tab in its default
            // style, and currentFragment and currentPosition unchanged.
            switch (tabPosition) {
                case 1: //第一个tab
                    tab_one_icon.setBackgroundResource(R.mipmap.ic_tab_study_check);
                    tab_one_tv.setTextColor(ContextCompat.getColor(this, R.color.theme_tab_color));
                    AnimationUtils.scale(tab_one_icon);
                    AnimationUtils.scale(tab_one_tv);

                    // The first selection creates and adds the fragment; later selections show the
                    // same instance, which keeps its state.
                    if (oneFragment == null) {
                        oneFragment = StudyFragment.newInstance();
                        transaction.add(R.id.act_main_container, oneFragment);
                    } else {
                        transaction.show(oneFragment);
                    }
                    currentFragment = oneFragment;
                    currentPosition = 1;
                    break;
                case 2: //第二个tab
                    tab_two_icon.setBackgroundResource(R.mipmap.ic_tab_find_check);
                    tab_two_tv.setTextColor(ContextCompat.getColor(this, R.color.theme_tab_color));
                    AnimationUtils.scale(tab_two_icon);
                    AnimationUtils.scale(tab_two_tv);

                    if (twoFragment == null) {
                        twoFragment = FindFragment.newInstance();
                        transaction.add(R.id.act_main_container, twoFragment);
                    } else {
                        transaction.show(twoFragment);
                    }
                    currentFragment = twoFragment;
                    currentPosition = 2;
                    break;
                case 3: //第三个tab
                    tab_three_icon.setBackgroundResource(R.mipmap.ic_tab_down_check);
                    tab_three_tv.setTextColor(ContextCompat.getColor(this, R.color.theme_tab_color));
                    AnimationUtils.scale(tab_three_icon);
                    AnimationUtils.scale(tab_three_tv);

                    if (threeFragment == null) {
                        threeFragment = DownloadFragment.newInstance();
                        transaction.add(R.id.act_main_container, threeFragment);
                    } else {
                        transaction.show(threeFragment);
                    }
                    currentFragment = threeFragment;
                    currentPosition = 3;
                    break;
                case 4: //第四个tab
                    tab_four_icon.setBackgroundResource(R.mipmap.ic_tab_my_check);
                    tab_four_tv.setTextColor(ContextCompat.getColor(this, R.color.theme_tab_color));
                    AnimationUtils.scale(tab_four_icon);
                    AnimationUtils.scale(tab_four_tv);

                    if (fourFragment == null) {
                        fourFragment = MyFragment.newInstance();
                        transaction.add(R.id.act_main_container, fourFragment);
                    } else {
                        transaction.show(fourFragment);
                    }
                    currentFragment = fourFragment;
                    currentPosition = 4;
                    break;
            }
            LogUtil.i(TAG, "----------transaction.commitAllowingStateLoss() start-------------");
            // commitAllowingStateLoss lets a switch made after onSaveInstanceState, such as one
            // from a bus event, go through without throwing, at the cost that a later state
            // restore may not include the switch.
            transaction.commitAllowingStateLoss();
            LogUtil.i(TAG, "----------transaction.commitAllowingStateLoss() end-------------");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The position and fragment are saved only after a tab has been shown; initFragmentManager
        // reads both keys back.
        if (currentFragment != null) {
            savedInstanceState.putInt("position", currentPosition);
            mFragmentManager.putFragment(savedInstanceState, "currentFragment", currentFragment);
        }
        super.onSaveInstanceState(savedInstanceState);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with exitTime 0, a press at 10000 ms gives a gap over 3000, so the toast
            // shows and exitTime becomes 10000. A press at 12000 (gap 2000) exits, while a press
            // at 14000 (gap 4000) shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 3000) {
                ToastUtils.showToast(getString(R.string.text_exit_tip));
                exitTime = System.currentTimeMillis();
                return true;
            } else {
                // Closes the activities tracked by AppManager, finishes this one and kills the
                // process; exceptions there are printed, and the key is consumed either way.
                AppManager.getAppManager().AppExit();
                try {
                    MainActivityStudent.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed and does nothing.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        LogUtil.i(TAG, "--onStop()--");

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "--onDestroy()--");
        // Unregistration mirrors onCreate: the bus always, and the receiver only on the versions
        // where it was registered.
        EventBus.getDefault().unregister(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            unregisterReceiver(netBroadcastReceiver); //注销网络状态监听广播
        }

        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the fragment transactions and view updates below run on the
     * UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus event) {
        // Events are matched by their type string; unknown types are ignored.
        switch (event.type) {
            case "TYPE_COURSE_ADD_COURSE_SUCC":  // 添加/刷新课程成功
                if (oneFragment != null){
                    oneFragment.onRefresh();
                }
                break;
            case "TYPE_LOGIN_SUCC": //登录成功
                //回到第一个页面，重新加载数据
                onSelectedView(1);
                if (oneFragment != null) {
                    oneFragment.refreshView();
                }
                if (twoFragment != null) {
                    twoFragment.refreshView();
                }
                if (fourFragment != null) {
                    fourFragment.updateView();
                }
                break;
            // Logout success is only logged here; no tab is changed.
            case "TYPE_LOGINOUT_SUCC": //退出登录成功
                LogUtil.i(TAG, "----onRefreshViewData(MessageEventBus even):" + event.type);
                break;
            default:
                break;
        }
    }
}
