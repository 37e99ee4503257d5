/*
 * Fills the title bar found by id in an Activity's layout: it sets the title text, wires or hides
 * the back button, and shows or hides the right-hand button. Every public overload forwards to the
 * private five-argument init. Any of the three ids that findViewById does not return is skipped,
 * so the call has an effect only once the layout has been set.
 */
package com.peldavan.mobile.cloud.util.app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;

/**
 * 标题栏：设置当前页面布局中标题栏的 banner_title（标题）、mBtnBack（返回，点击 finish）、mBtnRight（右侧按钮）
 * 页面之后自己给 mBtnBack / mBtnRight 设置的点击事件会覆盖这里的
 */
public class Banner {

    /** 标题 + 返回，无右侧按钮 */
    public static void init(Activity activity, String title) {
        init(activity, title, null, null, true);
    }

    /** 标题 + 返回，showBack 为 false 时隐藏返回；无右侧按钮 */
    public static void init(Activity activity, String title, boolean showBack) {
        init(activity, title, null, null, showBack);
    }

    /** 标题 + 返回 + 右侧按钮文字（点击由页面自己处理） */
    public static void init(Activity activity, String title, String rightText) {
        init(activity, title, rightText, null, true);
    }

    /** 标题 + 返回 + 右侧按钮文字及点击事件 */
    public static void init(Activity activity, String title, String rightText, View.OnClickListener rightClick) {
        init(activity, title, rightText, rightClick, true);
    }

    /**
     * Back is shown unless showBack is false, and the right button is hidden unless rightText is
     * given. For example, init(a, "T", "Save") shows back (which finishes the page) and a visible
     * "Save" button with no new listener.
     */
    private static void init(final Activity activity, String title, String rightText,
                             View.OnClickListener rightClick, boolean showBack) {
        View titleView = activity.findViewById(R.id.banner_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }

        View back = activity.findViewById(R.id.mBtnBack);
        if (back != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
            // When back is hidden the listener is reset to null, so a finish handler from an
            // earlier init call does not stay attached.
            back.setOnClickListener(showBack ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            } : null);
        }

        View right = activity.findViewById(R.id.mBtnRight);
        if (right != null) {
            if (rightText == null) {
                right.setVisibility(View.INVISIBLE);
            } else {
                right.setVisibility(View.VISIBLE);
                if (right instanceof TextView) {
                    ((TextView) right).setText(rightText);
                }
            }
            // A null rightClick leaves the right button's current listener untouched, unlike the
            // back button, whose listener is set on every call.
            if (rightClick != null) {
                right.setOnClickListener(rightClick);
            }
        }
    }
}
