/*
 * Crops a picked image without any UI. It reads only the image's size first, decodes at a
 * power-of-two sample size, cuts the centred square, scales it down to MAX_SIZE if larger, and
 * writes it as JPEG at quality 90. It returns destinationPath on success and null when reading,
 * decoding or writing fails.
 */
package com.peldavan.mobile.cloud.util.photoUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bilibili.boxing.loader.IBoxingCrop;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片选择器（Boxing）的裁剪：取图片中间的正方形，边长不超过 MAX_SIZE，存为 JPEG
 * （uCrop 库不可用，这里直接用 Bitmap 裁剪，不打开裁剪界面）
 */
public class BoxingUcrop implements IBoxingCrop {

    /**
     * Edge length of the output square in px.
     */
    private static final int MAX_SIZE = 1080;

    @Override
    public String onStartCrop(Context context, String sourcePath, String destinationPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        // inJustDecodeBounds fills outWidth and outHeight without decoding pixels; a file that
        // cannot be read leaves them unset, and the check below catches that.
        int side = Math.min(options.outWidth, options.outHeight);
        if (side <= 0) {
            LogUtil.e("BoxingUcrop", "cannot read " + sourcePath);
            return null;
        }
        // 先按 2 的幂缩小解码，避免大图占用过多内存
        int sample = 1;
        // The sample doubles while the halved side is still at least MAX_SIZE, so the decoded
        // square stays at least MAX_SIZE; side 4000 gives sample 2, because 4000/4 = 1000 is below
        // 1080.
        while (side / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(sourcePath, options);
        if (source == null) {
            LogUtil.e("BoxingUcrop", "cannot decode " + sourcePath);
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        if (size > MAX_SIZE) {
            // A decoded 2000 px square, for example, is scaled to 1080×1080 with filtering.
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destinationPath);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return destinationPath;
        } catch (IOException e) {
            LogUtil.e("BoxingUcrop", "cannot write " + destinationPath + ": " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    // Closing in finally releases the file on both return paths; an error while
                    // closing is ignored once the result has been chosen.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
