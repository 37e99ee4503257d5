/*
 * Reshapes the tab views of a TabLayout, found as the children of its first child. Each tab is
 * given equal weight and left and right margins in dp, so the indicator is only as wide as the tab
 * itself. Call it after the tabs have been added, since it only changes tab views that exist when
 * it runs.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.peldavan.mobile.cloud.util.app.SizeConvert;

/**
 * Narrows a fixed TabLayout's indicator: each tab gets equal width with the given left and right
 * margins, and the indicator is drawn under the tab only.
 */
public class TabLayoutSetting {

    public static void setTabLine(Context context, TabLayout tabLayout, int leftDp, int rightDp) {
        // The first child of a TabLayout is the strip holding one view per tab.
        if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof LinearLayout)) {
            return;
        }
        LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
        // The margins are given in dp and turned into pixels with the screen density.
        int left = SizeConvert.dip2px(context, leftDp);
        int right = SizeConvert.dip2px(context, rightDp);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Zero padding leaves the margins alone to set the gap between tabs.
            tab.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip's width evenly among the tabs, whatever their
            // text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
