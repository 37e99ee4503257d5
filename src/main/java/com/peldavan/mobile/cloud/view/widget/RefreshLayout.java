/*
 * Adds pull-up load-more to a SwipeRefreshLayout. The first ListView found among its descendants
 * is looked up lazily and becomes its own scroll listener. When a scroll settles, canLoad decides
 * whether to add the shared footer and call the load listener. isLoading is the one flag that
 * blocks a second load: after each load the caller must clear it through setLoading(false) or
 * removeLoading, or no further load starts. setTotalCount and setProgressBar add stop conditions
 * that are read on every check.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.peldavan.mobile.cloud.R;

/**
 * Pull-down refresh plus pull-up load-more for the ListView inside it. When the list comes to rest
 * on its last row, fewer rows than the total count are loaded and no load is running, a loading
 * footer is added and OnLoadListener.onLoad is called; setLoading(false) or removeLoading takes
 * the footer away again. No load starts while the page's own progress bar (setProgressBar) shows.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * Set only by getListView, on the first call that finds a list; never looked up again after
     * that.
     */
    private ListView mListView;
    private View mFooterView;
    private ProgressBar mProgressBar;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    /**
     * -1 means the total is unknown, and canLoad then skips the row-count limit.
     */
    private int mTotalCount = -1;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One footer view is inflated here and then added to and removed from the list again and
        // again.
        mFooterView = LayoutInflater.from(context).inflate(R.layout.widget_refresh_footer, null, false);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /** 页面加载进度条，显示时不触发加载更多 */
    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    /** 数据总数，已加载的行数达到它后不再触发加载更多 */
    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    /**
     * The flag is stored before the list lookup, so it changes even when no list has been found
     * yet and no footer can be shown.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        ListView listView = getListView();
        if (listView == null) {
            return;
        }
        if (loading) {
            // A view with a parent is already in the list's footer, so a second setLoading(true)
            // does not add it twice.
            if (mFooterView.getParent() == null) {
                listView.addFooterView(mFooterView, null, false);
            }
        } else {
            listView.removeFooterView(mFooterView);
        }
    }

    /** 没有更多数据：去掉加载中的底部 */
    public void removeLoading() {
        setLoading(false);
    }

    /**
     * Hooks up the scroll listener at the first layout, without waiting for the caller to call
     * setLoading.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getListView();
    }

    /**
     * Sets this layout as the list's scroll listener, which replaces any listener set on the list
     * before.
     */
    private ListView getListView() {
        if (mListView == null) {
            mListView = findListView(this);
            if (mListView != null) {
                mListView.setOnScrollListener(this);
            }
        }
        return mListView;
    }

    /**
     * Depth-first search in child order: a ListView nested early in the tree wins over a direct
     * child that comes later.
     */
    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checks only when scrolling has stopped, so one fling leads to at most one load. Setting
        // the footer before onLoad also makes isLoading block any check that comes in while the
        // load runs.
        if (scrollState == SCROLL_STATE_IDLE && canLoad()) {
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * The list is surely non-null here, because this runs only from the list's own scroll
     * callback.
     */
    private boolean canLoad() {
        if (mOnLoadListener == null || isLoading || isRefreshing() || mListView.getAdapter() == null) {
            return false;
        }
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            return false;
        }
        // Counts only data rows: with 20 items, 1 header and the footer showing, getCount is 22
        // and rows is 20.
        int rows = mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
        if (mTotalCount >= 0 && rows >= mTotalCount) {
            return false;
        }
        // True only when the last adapter position, footers included, is on screen.
        return mListView.getLastVisiblePosition() == mListView.getCount() - 1;
    }
}
