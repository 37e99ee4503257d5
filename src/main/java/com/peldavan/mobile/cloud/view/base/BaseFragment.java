/*
 * Gives fragments the same start-up order as BaseActivity. onCreateView inflates getLayoutId()
 * without attaching it, runs initView, initDate and initListener in that order, and returns the
 * root view. The fragment's own findViewById searches that root, so lookups work only once
 * onCreateView has set it.
 */
package com.peldavan.mobile.cloud.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId(), then initView, initDate and
 * initListener run in that order; findViewById looks in the inflated view.
 */
public abstract class BaseFragment extends Fragment implements IViewOperate {

    protected Activity mActivity;
    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // mActivity is set only when the context is an Activity, and it is set before
            // onCreateView runs the hooks.
            mActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false means the view is not added to the container here; the fragment manager adds the
        // returned view.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initDate();
        initListener();
        return mRootView;
    }

    /** 布局id */
    public abstract int getLayoutId();

    protected View findViewById(int id) {
        // Only valid from onCreateView onward, because mRootView is null until then.
        return mRootView.findViewById(id);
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
