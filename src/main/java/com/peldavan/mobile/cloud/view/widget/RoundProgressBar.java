/*
 * Custom-drawn ring. onDraw fits a square inside the padding, draws the full background ring, then
 * draws the progress arc from the top clockwise for progress / max of a turn, and writes the
 * progress value centred inside. Each setter stores its value and calls invalidate, so the next
 * draw picks it up.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Score ring: a gray ring filled clockwise from the top with progress / max, and the progress
 * value written in the middle (whole numbers without ".0").
 */
public class RoundProgressBar extends View {

    private static final int COLOR_RING = 0xFFE8E8E8;
    private static final int COLOR_PROGRESS = 0xFF009BFF;
    private static final int COLOR_TEXT = 0xFF009BFF;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float max = 100f;
    private float progress = 0f;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp, turned into pixels with the screen density.
        mRingPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(COLOR_TEXT);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(30 * getResources().getDisplayMetrics().density);
    }

    /** 中间文字大小（px） */
    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc's oval is inset by half the stroke, because a stroke is centred on its path and
        // would otherwise be clipped at the view's edge.
        float half = mRingPaint.getStrokeWidth() / 2;
        // Takes the smaller side of the content area so the ring stays round in a view that is not
        // square.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mOval.set(cx - size / 2 + half, cy - size / 2 + half, cx + size / 2 - half, cy + size / 2 - half);
        mRingPaint.setColor(COLOR_RING);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        // Clamped to 0..1. With max 100, a progress of 150 fills the whole ring and -5 fills none;
        // a max of 0 or less draws no arc rather than dividing by zero.
        float ratio = max > 0 ? Math.max(0f, Math.min(1f, progress / max)) : 0f;
        mRingPaint.setColor(COLOR_PROGRESS);
        // -90 degrees is the top, because Canvas angles start at three o'clock.
        canvas.drawArc(mOval, -90, 360 * ratio, false, mRingPaint);

        // 80.0 is written as "80" and 80.5 as "80.5".
        String text = progress == (long) progress ? String.valueOf((long) progress) : String.valueOf(progress);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The baseline is moved by half of ascent plus descent, which centres the glyphs
        // vertically on cy rather than leaving them on top of it.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
