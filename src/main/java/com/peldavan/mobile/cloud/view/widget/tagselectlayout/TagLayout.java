/*
 * The list given to setTags becomes mTags, and child i is always the view for mTags.get(i). The
 * style setters restyle the existing children in place, and the interval setters only request a
 * new layout. onMeasure and onLayout run the same line-wrapping walk: one sums line widths and
 * heights, the other places each child at its running x and y.
 */
package com.peldavan.mobile.cloud.view.widget.tagselectlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout of tags: one TextView per TagBean, wrapped onto as many rows as needed. A tag is
 * drawn with the selected background while its bean is selected; a tap reports the tag's position
 * in the list given to setTags and its text.
 */
public class TagLayout extends ViewGroup {

    /**
     * This is the caller's own list, not a copy; changes made to it show up only after
     * updateTagBeanList or setTags.
     */
    private List<TagBean> mTags = new ArrayList<>();
    private OnTagClickListener mListener;

    /**
     * The drawables and text settings apply to every tag, chosen per tag by whether its bean is
     * selected.
     */
    private int mBackgroundNormal = R.drawable.widget_tag_normal;
    private int mBackgroundSelected = R.drawable.widget_tag_selected;
    private int mTextColor = 0xFF333333;
    private float mTextSizeSp = 13;
    private int mVerticalPadding;
    private int mHorizontalPadding;
    /**
     * Extra inner space, added on all four sides on top of both paddings; starts at 0.
     */
    private int mBdDistance;
    private int mVerticalInterval;
    private int mHorizontalInterval;

    public TagLayout(Context context) {
        this(context, null);
    }

    /**
     * The default paddings and intervals are dp values turned into pixels: at density 2, 5 dp
     * gives 10 px.
     */
    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mVerticalPadding = (int) (5 * density);
        mHorizontalPadding = (int) (12 * density);
        mVerticalInterval = (int) (10 * density);
        mHorizontalInterval = (int) (10 * density);
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    /** 设置标签（替换原有标签） */
    public void setTags(List<TagBean> tags) {
        // Rebuilds every child view, which drops any state the old views held.
        mTags = tags != null ? tags : new ArrayList<TagBean>();
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            addView(createTagView(i));
        }
    }

    /** 选中某个标签，其余标签取消选中 */
    public void setSelectedTagBackground(TagBean selected) {
        for (TagBean tag : mTags) {
            // Compared by identity, so passing a different object with equal content selects
            // nothing, and null clears every selection.
            tag.setSelected(tag == selected);
        }
        refreshTagStyle();
    }

    /** 按标签的选中状态刷新显示 */
    public void updateTagBeanList(List<TagBean> tags) {
        // A different list or a changed size needs new views; the same list with the same size
        // only needs restyling. For a null argument the identity test is already true, so size is
        // never called on it.
        if (tags != mTags || tags.size() != getChildCount()) {
            setTags(tags);
        } else {
            refreshTagStyle();
        }
    }

    public void removeAllTags() {
        mTags = new ArrayList<>();
        removeAllViews();
    }

    public void setTagBackgroundResource(int normalRes, int selectedRes) {
        mBackgroundNormal = normalRes;
        mBackgroundSelected = selectedRes;
        refreshTagStyle();
    }

    public void setTagTextColor(int color) {
        mTextColor = color;
        refreshTagStyle();
    }

    /** 标签文字大小（sp） */
    public void setTagTextSize(float size) {
        mTextSizeSp = size;
        refreshTagStyle();
    }

    public void setTagVerticalPadding(int padding) {
        mVerticalPadding = padding;
        refreshTagStyle();
    }

    public void setTagHorizontalPadding(int padding) {
        mHorizontalPadding = padding;
        refreshTagStyle();
    }

    /** 标签文字与边框的距离，加在内边距上 */
    public void setTagBdDistance(int distance) {
        mBdDistance = distance;
        refreshTagStyle();
    }

    /** 行间距 */
    public void setVerticalInterval(int interval) {
        mVerticalInterval = interval;
        requestLayout();
    }

    /** 标签间距 */
    public void setHorizontalInterval(int interval) {
        mHorizontalInterval = interval;
        requestLayout();
    }

    /**
     * The position is captured when the view is made, which stays right because any change to the
     * list or its size rebuilds every view.
     */
    private TextView createTagView(final int position) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setText(mTags.get(position).getName());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reads the name from the list at click time, so a renamed bean reports its
                    // new name.
                    mListener.onTagClick(position, mTags.get(position).getName());
                }
            }
        });
        applyStyle(view, mTags.get(position).isSelected());
        return view;
    }

    private void refreshTagStyle() {
        // Stops at the shorter of the children and the list, so a list that changed size without
        // setTags does not overrun.
        for (int i = 0; i < getChildCount() && i < mTags.size(); i++) {
            applyStyle((TextView) getChildAt(i), mTags.get(i).isSelected());
        }
    }

    private void applyStyle(TextView view, boolean selected) {
        view.setBackgroundResource(selected ? mBackgroundSelected : mBackgroundNormal);
        view.setTextColor(mTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
        view.setSelected(selected);
        // The same padding is used on both sides: horizontal 12 dp plus mBdDistance on left and
        // right.
        view.setPadding(mHorizontalPadding + mBdDistance, mVerticalPadding + mBdDistance,
                mHorizontalPadding + mBdDistance, mVerticalPadding + mBdDistance);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width means nothing ever wraps, so all tags sit on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Limits each tag to the content width, so a single long tag fits inside one line
            // rather than spilling over.
            measureChild(child, MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                    maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST), heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only when the line already holds a tag. With maxWidth 300, interval 10 and
            // widths 120, 120 and 80, the first line reaches 250; the third tag would make it 340,
            // so it starts a new line.
            if (lineWidth > 0 && lineWidth + mHorizontalInterval + w > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + mVerticalInterval;
                lineWidth = w;
                lineHeight = h;
            } else {
                // The interval is added only between tags, never before the first tag on a line.
                lineWidth += (lineWidth > 0 ? mHorizontalInterval : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The last line is never closed inside the loop, so its width and height are counted here.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // resolveSize keeps the result within the parent's limit and uses an exact size when the
        // parent gives one.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge in this view's own coordinates, inside the padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the interval after the previous tag, so this test matches the
            // wrap test in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalInterval;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // Moves past the tag and one interval, ready for the next tag on the same line.
            x += w + mHorizontalInterval;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
