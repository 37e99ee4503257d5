/*
 * Adds a delete button to the image browser that removes the page on screen. The removed paths are
 * collected and returned from finish, with ActivityUtils.REQUEST_CODE_IMAGES_PRE_DEL as the result
 * code.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.view.View;

import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * 图片预览（可删除）：ImageBrowseActivity with a "删除" button that drops the photo on screen. On the
 * way out the deleted paths go back as result 1008, extra "mDataDelPosition", which
 * DiscussAskQuestionActivity removes from its photos.
 */
public class ImageBrowseDelActivity extends ImageBrowseActivity {

    /**
     * Removed paths, in the order they were deleted; an empty list is returned when nothing was
     * deleted.
     */
    private ArrayList<String> mDeleted = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        Banner.init(this, "", "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    private void deleteCurrent() {
        if (mPages.isEmpty()) {
            return;
        }
        int index = mViewPager.getCurrentItem();
        // The same index is removed from mImages and mPages so that the two stay aligned for later
        // deletes and for showIndex.
        mDeleted.add(mImages.remove(index));
        mPages.remove(index);
        mAdapter.notifyDataSetChanged();
        // Deleting the last page leaves nothing to show, so the screen closes and returns its
        // result.
        if (mPages.isEmpty()) {
            finish();
        } else {
            showIndex();
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putStringArrayListExtra("mDataDelPosition", mDeleted);
        setResult(ActivityUtils.REQUEST_CODE_IMAGES_PRE_DEL, data);
        super.finish();
    }
}
