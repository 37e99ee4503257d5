/*
 * Changes only measurement: an unspecified height becomes the largest AT_MOST bound, so the list
 * measures all its rows, while exact and bounded heights pass through unchanged.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list used as a row of another expandable list: there the parent measures it with an
 * unspecified height, and it then takes the full height of all its rows instead of one row.
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // MeasureSpec keeps the mode in the top two bits, so a size must fit in the other 30;
            // MAX_VALUE >> 2 is the largest that fits. Under AT_MOST the list sizes itself to the
            // sum of its rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
