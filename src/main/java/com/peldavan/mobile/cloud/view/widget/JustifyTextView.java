/*
 * Replaces TextView's drawing of the text. For each line of the existing Layout, it draws the line
 * as it is if it ends a paragraph or has fewer than two characters. Other lines are drawn
 * character by character with equal extra gaps, so they fill the width between the paddings. Line
 * breaks still come from the TextView's Layout; only the placement changes.
 */
package com.peldavan.mobile.cloud.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * TextView whose wrapped lines reach both edges: the spare width of each line is spread over the
 * gaps between its characters. The last line of a paragraph stays left-aligned.
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            // Before the first layout there are no lines to spread, so the default drawing is
            // used.
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // Colour and drawable state are set on the paint by hand, since drawText here bypasses
        // TextView's own setup.
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            float y = getPaddingTop() + layout.getLineBaseline(i);
            // A line ending in a newline closes its paragraph, and the final line closes the text.
            boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
            // The newline is removed, so it is neither drawn nor counted in the spacing.
            line = line.replace("\n", "");
            if (lastOfParagraph || line.length() < 2) {
                canvas.drawText(line, left, y, paint);
                continue;
            }
            // The spare width is split over the length-1 gaps between characters. Example: width
            // 300, text width 270 and 11 characters give a gap of 3px.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            float x = left;
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
