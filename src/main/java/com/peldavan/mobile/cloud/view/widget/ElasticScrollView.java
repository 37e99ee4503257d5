/*
 * Works on the single child. onFinishInflate stores it, and onTouchEvent shifts the child's layout
 * by half of each move while the scroll sits at either end. On release, springBack animates the
 * child back to the bounds saved in mNormal. mNormal is empty while the child is in place and
 * holds its original bounds during an overscroll, so it both marks and undoes the shift. The
 * ScrollView's own handling still receives every event.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled past the top or bottom by half the drag distance and
 * springs back when released.
 */
public class ElasticScrollView extends ScrollView {

    private View mInner;
    private float mLastY;
    private boolean mIsDragging;
    /**
     * The child's bounds before the current overscroll; empty means the child is not shifted.
     */
    private final Rect mNormal = new Rect();

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is used, as a ScrollView holds one.
            mInner = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mInner != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getY();
                    mIsDragging = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The first move after an intercepted drag has no down event here.
                    if (!mIsDragging) {
                        mLastY = ev.getY();
                        mIsDragging = true;
                    }
                    // Positive when the finger moves up. Example: last y 500 and now 460 give
                    // deltaY 40, so the child moves up 20px.
                    int deltaY = (int) (mLastY - ev.getY());
                    mLastY = ev.getY();
                    if (isAtEnd()) {
                        // Saved only on the first shifted move, so later moves keep the original
                        // bounds rather than already shifted ones.
                        if (mNormal.isEmpty()) {
                            mNormal.set(mInner.getLeft(), mInner.getTop(), mInner.getRight(), mInner.getBottom());
                        }
                        // Halving makes the content follow at half the finger's speed; with
                        // integer division, a deltaY of 1 moves nothing.
                        mInner.layout(mInner.getLeft(), mInner.getTop() - deltaY / 2,
                                mInner.getRight(), mInner.getBottom() - deltaY / 2);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsDragging = false;
                    springBack();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        if (mNormal.isEmpty()) {
            return;
        }
        // The layout jumps back at once while the animation starts at the current offset and ends
        // at 0, so the child appears to slide back over 200ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, mInner.getTop() - mNormal.top, 0);
        animation.setDuration(200);
        mInner.startAnimation(animation);
        mInner.layout(mNormal.left, mNormal.top, mNormal.right, mNormal.bottom);
        // Cleared so the next overscroll records fresh bounds.
        mNormal.setEmpty();
    }

    /** 内容已滚到顶部或底部 */
    private boolean isAtEnd() {
        // offset is the largest scrollY; when the content is no taller than the view, it is 0 or
        // less and every position counts as an end.
        int offset = mInner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY >= offset;
    }
}
