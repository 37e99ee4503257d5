/*
 * Keeps the right compound drawable in step with focus and content. updateClearIcon runs after
 * every text change, on every focus change and once in init, and shows the clear icon only when
 * the box is focused and non-empty. onTouchEvent treats an up event over the icon as a clear. The
 * left, top and bottom drawables are kept each time the right one changes.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.peldavan.mobile.cloud.R;

/**
 * Input box with a clear icon at its right end. The icon shows while the box has focus and text;
 * tapping it empties the box.
 */
public class DelEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public DelEditText(Context context) {
        super(context);
        init(context);
    }

    public DelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.widget_ic_edit_clear);
        // setCompoundDrawables draws with the drawable's own bounds, unlike the
        // WithIntrinsicBounds variant, so without these bounds the icon would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. It is non-null only while the icon shows, so otherwise
        // taps near the right edge behave as usual. The hit area runs from the icon's left edge,
        // which is width minus right padding minus icon width, to the view's edge; only x is
        // tested.
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            // Clearing the text fires afterTextChanged, which hides the icon again; returning true
            // keeps the up event from EditText's own handling.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // mClearDrawable is still null while the super constructor sets the initial text.
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        // Passing the other three drawables back unchanged keeps any set elsewhere.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }
}
