/*
 * Stand-in for bilibili Boxing (com.bilibili.boxing:boxing), which is not served here.
 * IBoxingCrop: the cropper the picker calls in crop mode; the app supplies one
 * (util.photoUtil.BoxingUcrop) through BoxingCrop.init. The stand-in picker crops synchronously.
 */
package com.bilibili.boxing.loader;

import android.content.Context;

public interface IBoxingCrop {

    /**
     * Crops the image at sourcePath and writes the result to destinationPath.
     *
     * @return destinationPath on success, null when the image could not be read or written
     */
    String onStartCrop(Context context, String sourcePath, String destinationPath);
}
