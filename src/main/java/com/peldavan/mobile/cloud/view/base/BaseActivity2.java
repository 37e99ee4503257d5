package com.peldavan.mobile.cloud.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the score and courseware screens, with the same hooks as BaseActivity: a subclass calls
 * setContentView(R.layout.x) in onCreate, and initView, initDate and initListener run once, in
 * that order, before setContentView returns (CoursewareActivity uses the player made in initView
 * on the next line).
 */
public abstract class BaseActivity2 extends AppCompatActivity implements IViewOperate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Subclasses that return 0 set the layout themselves.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initDate();
        initListener();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /** 布局id，为0时由子类在onCreate中自行setContentView */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initDate() {
    }

    @Override
    public void initListener() {
    }
}
