/*
 * Switches the placeholder background of a list view: status 0 paints the empty-state image, and
 * any other status clears the backgrounds. Only RecyclerView and ListView are accepted; any other
 * non-null view throws IllegalStateException.
 */
package com.peldavan.mobile.cloud.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

public class ViewUtil {

    /**
     * 设置为空界面是否显示
     */
    public static void nullView(int status, BGARefreshLayout mRefreshLayout, View mListView) {
        // On status 0 only the list gets the image and the refresh layout is left as it is; other
        // statuses also reset the refresh layout to no background.
        if (status == 0) {
            if (mListView != null) {
                if (mListView instanceof RecyclerView) {
                    mListView.setBackgroundResource(R.mipmap.empty_indi_none_default);
                } else if (mListView instanceof ListView) {
                    mListView.setBackgroundResource(R.mipmap.empty_indi_none_default);
                } else {
                    throw new IllegalStateException(ImageLoadUtil.class.getSimpleName() + "必须为指定的控件");
                }
            }
        } else {
            if (mRefreshLayout != null) {
                mRefreshLayout.setBackgroundResource(0);
            }
            if (mListView != null) {
                if (mListView instanceof RecyclerView) {
                    mListView.setBackgroundResource(0);
                } else if (mListView instanceof ListView) {
                    mListView.setBackgroundResource(0);
                } else {
                    throw new IllegalStateException(ViewUtil.class.getSimpleName() + "必须为指定的控件");
                }
            }
        }
    }
}
