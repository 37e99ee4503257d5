/*
 * Pages a fixed list of views in a ViewPager: each position adds that view to the pager, and
 * destroying it removes it again. The caller owns the list. releaseAllImageRes frees the bitmaps
 * of any pages that are themselves ImageViews.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of page views.
 */
public class XTBasePagerAdapter extends PagerAdapter {

    private List<View> mViews;

    public XTBasePagerAdapter(List<View> views) {
        // The list reference is stored as given, so later changes to it show up after
        // notifyDataSetChanged.
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is the only test needed.
        return view == object;
    }

    /** Every page is re-placed on notifyDataSetChanged, so a removed view leaves the pager. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so this relies on destroyItem having removed it before
        // the same position is added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** 释放页面图片占用的内存（页面关闭时调用） */
    public void releaseAllImageRes() {
        // A null list, which getCount already treats as zero pages, frees nothing.
        if (mViews == null) {
            return;
        }
        for (View view : mViews) {
            // Only pages that are themselves ImageViews are freed; images nested inside a layout
            // page are left alone.
            if (!(view instanceof ImageView)) {
                continue;
            }
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            // The drawable is detached before the recycle call so the view never tries to draw a
            // recycled bitmap.
            imageView.setImageDrawable(null);
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }
}
