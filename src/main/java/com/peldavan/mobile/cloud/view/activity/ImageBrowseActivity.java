/*
 * Shows the image paths or URLs passed in the "images" extra as pages of a ViewPager. It opens on
 * the page given by the "position" extra, and the banner title shows the current page and the
 * total, updated on every page change. The fields are protected so that ImageBrowseDelActivity can
 * remove pages.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.view.adapter.XTBasePagerAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：pages through the "images" extra (urls or local paths), starting at "position"; the
 * title shows "n/total".
 */
public class ImageBrowseActivity extends BaseActivity {

    protected ViewPager mViewPager;
    protected XTBasePagerAdapter mAdapter;
    protected ArrayList<String> mImages;
    /**
     * One ImageView for each entry of mImages, in the same order; the two lists must stay
     * index-aligned, since the delete subclass removes the same index from both.
     */
    protected List<View> mPages = new ArrayList<>();
    private TextView mViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "");
        mViewTitle = findViewById(R.id.banner_title);
        mViewPager = findViewById(R.id.vp_image_browse);
    }

    @Override
    public void initDate() {
        mImages = getIntent().getStringArrayListExtra("images");
        // When the extra is missing, the list is empty: the pager has no pages and the title is
        // blank.
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        for (String image : mImages) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoadUtil.loadImage(this, image, imageView);
            mPages.add(imageView);
        }
        mAdapter = new XTBasePagerAdapter(mPages);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        showIndex();
    }

    @Override
    public void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
    }

    protected void showIndex() {
        // The pager index is 0-based, so the first of three pages shows "1/3"; with no pages the
        // title is an empty string.
        mViewTitle.setText(mPages.isEmpty() ? "" : (mViewPager.getCurrentItem() + 1) + "/" + mPages.size());
    }
}
