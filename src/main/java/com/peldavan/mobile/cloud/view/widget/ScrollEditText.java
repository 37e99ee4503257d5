/*
 * Only while its text can scroll up or down, each touch tells the parent chain not to intercept. A
 * surrounding ScrollView then leaves the drag to the text box, and the block is released when the
 * gesture ends.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Multi-line input inside a ScrollView: while its own text can scroll, a drag on it scrolls the
 * text instead of the surrounding page.
 */
public class ScrollEditText extends AppCompatEditText {

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A box whose text fits scrolls nothing of its own, so it leaves the parent's scrolling
        // untouched.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            int action = event.getAction();
            // Keeps the block for DOWN and MOVE and lifts it on UP or CANCEL, so the parent can
            // intercept the next gesture again.
            getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
