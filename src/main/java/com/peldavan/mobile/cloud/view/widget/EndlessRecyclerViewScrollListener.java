/*
 * Keeps three values across scroll callbacks: the last recorded item count, whether a load is
 * pending, and the page counter. A downward scroll that reaches the last item starts a load and
 * records the count. The pending flag clears only once the count rises above that record, so
 * repeated scrolls at the end do not fire again. A drop in the count resets all three.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled down to its last item, then waits until the list has
 * grown before calling again. A list that has become shorter (cleared for a refresh) starts over;
 * the page number passed counts the calls since then, starting at 2.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    /**
     * Starts at 1, so the first onLoadMore receives page 2.
     */
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /**
     * True from an onLoadMore call until the item count grows; if a load adds no items, it stays
     * true and nothing more is requested until the list shrinks.
     */
    private boolean loading = false;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Only a downward scroll can reach a new end of the list.
        if (dy <= 0) {
            return;
        }
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // The list shrank: it was cleared for a refresh, so paging starts over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            previousTotalItemCount = totalItemCount;
            loading = false;
        }
        // The list grew since the last call: the previous page has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example: with 10 items, last visible position 9 and no load pending, page 2 is requested
        // and 10 is recorded; once 20 items are present, a later scroll clears the flag and
        // reaching position 19 requests page 3.
        if (!loading && totalItemCount > 0 && lastVisibleItemPosition >= totalItemCount - 1) {
            currentPage++;
            loading = true;
            previousTotalItemCount = totalItemCount;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    /** 加载更多 */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
