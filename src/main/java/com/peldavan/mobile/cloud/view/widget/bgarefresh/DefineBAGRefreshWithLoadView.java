/*
 * The refresh header's views are inflated on the first getRefreshHeaderView call and then updated
 * by the library's state callbacks (changeToIdle, changeToPullDown, changeToReleaseRefresh,
 * changeToRefreshing, onEndRefreshing). The load-more footer is built by the base class. This
 * class only hides its spinner when asked and lets the screen change its text or spinner later.
 */
package com.peldavan.mobile.cloud.view.widget.bgarefresh;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * Refresh header and load-more footer for a BGARefreshLayout. The header shows a status text
 * (下拉刷新 / 释放刷新 / 正在刷新...) and a spinner while refreshing; the footer is the library's,
 * with its text and spinner settable from the screen (e.g. "没有更多数据" without the spinner).
 */
public class DefineBAGRefreshWithLoadView extends BGARefreshViewHolder {

    private TextView mHeaderStatusTv;
    private ProgressBar mHeaderProgress;
    /**
     * Fixed at construction: when false, the footer's spinner is hidden every time the footer is
     * handed out.
     */
    private final boolean isShowLoadingMoreImg;

    /**
     * @param isLoadingMoreEnabled 是否有上拉加载更多
     * @param isShowLoadingMoreImg 加载更多时是否显示转圈图
     */
    public DefineBAGRefreshWithLoadView(Context context, boolean isLoadingMoreEnabled, boolean isShowLoadingMoreImg) {
        super(context, isLoadingMoreEnabled);
        this.isShowLoadingMoreImg = isShowLoadingMoreImg;
    }

    @Override
    public View getRefreshHeaderView() {
        // Inflated once, together with the two views that the state callbacks change.
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.widget_bga_refresh_header, null);
            mHeaderStatusTv = mRefreshHeaderView.findViewById(R.id.widget_refresh_header_status);
            mHeaderProgress = mRefreshHeaderView.findViewById(R.id.widget_refresh_header_progress);
        }
        return mRefreshHeaderView;
    }

    @Override
    public View getLoadMoreFooterView() {
        // The base class creates the footer and its views; the spinner can only be hidden after
        // that, which is why the base call comes first.
        View footer = super.getLoadMoreFooterView();
        if (footer != null && !isShowLoadingMoreImg) {
            hideLoadingMoreImg();
        }
        return footer;
    }

    /** 修改加载更多的文字 */
    public void updateLoadingMoreText(String text) {
        // Stores the text for footers created later, and also sets it on a footer that already
        // exists.
        setLoadingMoreText(text);
        if (mFooterStatusTv != null) {
            mFooterStatusTv.setText(text);
        }
    }

    public void showLoadingMoreImg() {
        // The footer's views are null until getLoadMoreFooterView has run, so the show and hide
        // calls do nothing before then.
        if (mFooterChrysanthemumIv != null) {
            mFooterChrysanthemumIv.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingMoreImg() {
        if (mFooterChrysanthemumIv != null) {
            mFooterChrysanthemumIv.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty, so a pull shows no scaling or animation tied to its distance.
     */
    @Override
    public void handleScale(float scale, int moveYDistance) {
    }

    /**
     * The state callbacks use the header views without a null check, so getRefreshHeaderView must
     * have run before any of them.
     */
    @Override
    public void changeToIdle() {
        mHeaderStatusTv.setText(R.string.widget_refresh_pull_down);
        mHeaderProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeToPullDown() {
        mHeaderStatusTv.setText(R.string.widget_refresh_pull_down);
        mHeaderProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeToReleaseRefresh() {
        mHeaderStatusTv.setText(R.string.widget_refresh_release);
        mHeaderProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeToRefreshing() {
        mHeaderStatusTv.setText(R.string.widget_refresh_refreshing);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the header back to the same look as idle once a refresh ends.
     */
    @Override
    public void onEndRefreshing() {
        mHeaderStatusTv.setText(R.string.widget_refresh_pull_down);
        mHeaderProgress.setVisibility(View.INVISIBLE);
    }
}
