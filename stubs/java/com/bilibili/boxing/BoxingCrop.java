/*
 * Stand-in for bilibili Boxing (com.bilibili.boxing:boxing), which is not served here.
 * BoxingCrop: holds the app's IBoxingCrop, which the stand-in picker calls in crop mode.
 */
package com.bilibili.boxing;

import android.content.Context;

import com.bilibili.boxing.loader.IBoxingCrop;

public class BoxingCrop {

    private static final BoxingCrop INSTANCE = new BoxingCrop();

    private IBoxingCrop mCrop;

    private BoxingCrop() {
    }

    public static BoxingCrop getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingCrop crop) {
        mCrop = crop;
    }

    /** @return the cropped file's path, or null when no cropper is set or cropping failed */
    public String onStartCrop(Context context, String sourcePath, String destinationPath) {
        return mCrop != null ? mCrop.onStartCrop(context, sourcePath, destinationPath) : null;
    }
}
