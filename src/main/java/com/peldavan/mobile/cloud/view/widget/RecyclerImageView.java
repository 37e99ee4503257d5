/*
 * Clears the drawable whenever the view is detached from its window, so a detached view no longer
 * keeps a reference to its image. Whoever attaches it again must set the image again, because
 * nothing here restores it.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView of a list row that lets go of its image when it leaves the window, so the bitmaps of
 * a closed list can be freed.
 */
public class RecyclerImageView extends AppCompatImageView {

    public RecyclerImageView(Context context) {
        super(context);
    }

    public RecyclerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setImageDrawable(null);
    }
}
