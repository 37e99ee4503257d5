/*
 * Catches the IndexOutOfBoundsException that may come out of a layout pass and logs it, instead of
 * letting it crash the app.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peldavan.mobile.cloud.util.app.LogUtil;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when the adapter's data changed without a matching notify call.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only the layout pass is guarded. The children stay as the exception left them until the
        // next layout, which usually follows the next notify on the adapter.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("WrapContentLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
