/*
 * Loads a picker thumbnail from an absolute file path into an ImageView with Glide, decoded at the
 * requested size and centre-cropped; RESULT caches only the transformed image on disk.
 */
package com.peldavan.mobile.cloud.util.photoUtil;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * 图片选择器（Boxing）的缩略图加载，使用 Glide
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        Glide.with(img.getContext())
                .load(new File(absPath))
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(img);
    }
}
