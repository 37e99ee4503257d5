/*
 * A Glide BitmapTransformation that crops the incoming bitmap to its centred square and paints it
 * as a circle, with an optional stroke around it. transform draws through a BitmapShader onto a
 * bitmap taken from Glide's pool when one is free. getId adds the border settings to the cache
 * key, so results with different borders are cached separately.
 */
package com.peldavan.mobile.cloud.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆形图片变换，可带描边
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Border width in px, stored as a float; 0 means no stroke is drawn.
     */
    private final float mBorderWidth;
    private final int mBorderColor;

    public GlideCircleTransform(Context context) {
        this(context, 0, 0);
    }

    /**
     * @param borderWidth 描边宽度（px）
     * @param borderColor 描边颜色（ARGB）
     */
    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // Centre-crop offsets; a 300×200 source gives size 200, x 50 and y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        // A pooled bitmap saves an allocation; the pool may return null, and then a new bitmap is
        // created.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // Shifting the shader by −x, −y maps source pixel (x, y) to canvas (0, 0), so the
            // circle shows the centred square.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        float r = size / 2f;
        // The image circle is smaller by half the border width; size 200 with border 4 gives
        // radius 98.
        canvas.drawCircle(r, r, r - mBorderWidth / 2f, paint);

        if (mBorderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(mBorderWidth);
            borderPaint.setColor(mBorderColor);
            // A stroke is centred on its path, so radius r − w/2 with width w covers r − w to r,
            // reaching the bitmap edge and overlapping the image's rim.
            canvas.drawCircle(r, r, r - mBorderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        // With width 4 and color 0xFFFFFFFF this gives the class name followed by "-4.0--1",
        // because the float prints as 4.0 and the int as -1.
        return getClass().getName() + "-" + mBorderWidth + "-" + mBorderColor;
    }
}
