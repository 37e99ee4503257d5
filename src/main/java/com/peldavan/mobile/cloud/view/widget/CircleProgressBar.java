/*
 * Draws a full background ring and, over it, an arc whose sweep is progress divided by max times
 * 360 degrees. setMax and setProgress only store their value and invalidate, so all computation
 * happens in onDraw, which fits the ring inside the padding.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small ring that fills clockwise from the top with progress / max (watched share of a video).
 * Progress beyond max draws a full ring.
 */
public class CircleProgressBar extends View {

    private static final int COLOR_RING = 0xFFE0E0E0;
    private static final int COLOR_PROGRESS = 0xFF009BFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float max = 100f;
    private float progress = 0f;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke, converted to pixels with the display density.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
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
        // Insetting the oval by half the stroke width keeps the whole stroke inside the view;
        // otherwise half of it would be clipped at the edges.
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        mPaint.setColor(COLOR_RING);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        // The ratio is clamped to 0..1, and a max of zero or less draws no progress instead of
        // dividing by zero. Example: progress 30 with max 120 gives 0.25, a 90-degree arc; 150 of
        // 100 gives a full ring; negative progress gives none.
        float ratio = max > 0 ? Math.max(0f, Math.min(1f, progress / max)) : 0f;
        mPaint.setColor(COLOR_PROGRESS);
        // Starting at -90 degrees puts the start at the top; a positive sweep runs clockwise.
        canvas.drawArc(mOval, -90, 360 * ratio, false, mPaint);
    }
}
