/*
 * Shows a pager of fragments from MyDisscussAdapter for one of two page types read from the
 * launching Intent, "my_disscuss" or "notice_read_detail", and titles the banner to match.
 * initIntent has to run before the pager is built, because the adapter is created with pageType
 * and the bundle. The tab strip starts invisible, and resetLineStyle makes it visible. For the
 * discuss page this happens on every onStart, but for the read-detail page it happens only after a
 * title-update event arrives. The activity is subscribed to the default EventBus from onCreate
 * until onDestroy.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.view.adapter.MyDisscussAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.TabLayoutSetting;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 讨论区 - 我的讨论  &  阅读详情
 */
public class DiscussMyDiscussActivity extends BaseActivity {
    private final String TAG = "DiscussMyDiscussActivity";
    //数据
    private Bundle mDataBundle;
    private MyDisscussAdapter mPagerAdapter;
    private int mPosition;
    private String pageType;
    //控件
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_disscuss);
        EventBus.getDefault().register(this);
    }

    /**
     * 找到所有View
     */
    @Override
    public void initView() {
        initIntent();//得到Intent带过来的数据
        // A String switch throws NullPointerException if pageType is null; any value other than
        // these two leaves the banner untitled.
        switch (pageType) {
            case "my_disscuss":
                Banner.init(this, "我的讨论");
                break;
            case "notice_read_detail":
                Banner.init(this, "阅读详情");
                break;
        }
        initViewPager();
    }

    /**
     * 设置监听接口
     */
    @Override
    public void initListener() {
    }

    private void initIntent() {
        mDataBundle = getIntent().getBundleExtra("mDataBundle");
        // With no extra, the pager opens on the first page.
        mPosition = getIntent().getIntExtra("mPosition", 0);
        pageType = getIntent().getStringExtra("pageType");
    }

    private void initViewPager() {
        mPagerAdapter = new MyDisscussAdapter(getSupportFragmentManager(), pageType, mDataBundle);
        mViewPager = findViewById(R.id.mViewPager);
        mViewPager.setAdapter(mPagerAdapter);
        // Up to two pages on each side of the current one stay alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(mPosition);
        mTabLayout = findViewById(R.id.mTabLayout);
        // Kept hidden until resetLineStyle shows it.
        mTabLayout.setVisibility(View.INVISIBLE);
        mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus eventBus) {
        switch (eventBus.type) {
            case "TYPE_NOTICE_READ_DETAIL_UPDATE_TITLE":
                //修改阅读详情页面的状态
                if ("notice_read_detail".equals(pageType)) {
                    // The adapter updates the title of the tab at updatePosition. The strip is
                    // then hidden and shown again so that the indicator widths are set against the
                    // new titles.
                    mPagerAdapter.setPageTitle(eventBus.updatePosition, eventBus.update);
                    mTabLayout.setVisibility(View.INVISIBLE);
                    resetLineStyle();
                }
                break;
        }
    }

    /**
     * 结束当前Activity
     */
    @Override
    protected void onDestroy() {
        // The adapter is finished before the EventBus registration made in onCreate is removed.
        mPagerAdapter.toFinish();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // For the read-detail page, the strip waits for the title-update event instead.
        if (!"notice_read_detail".equals(pageType))
            resetLineStyle();
    }

    private void resetLineStyle() {
        // Posting defers the work until after the current message, once the tabs from
        // setupWithViewPager are in place.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                switch (pageType) {
                    case "my_disscuss":
                        mTabLayout.setVisibility(View.VISIBLE);
                        TabLayoutSetting.setTabLine(MyApp.mContext, mTabLayout, 30, 30);//动态设置指示器宽度
                        break;
                    case "notice_read_detail":
                        mTabLayout.setVisibility(View.VISIBLE);
                        TabLayoutSetting.setTabLine(MyApp.mContext, mTabLayout, 60, 60);//动态设置指示器宽度
                        break;
                }
            }
        });

    }
}
