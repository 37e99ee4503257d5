/*
 * Stand-in for bilibili Boxing (com.bilibili.boxing:boxing), which is not served here.
 * IBoxingMediaLoader: the image loader the picker uses for its thumbnails; the app supplies
 * one (util.photoUtil.BoxingGlideLoader) through BoxingMediaLoader.init.
 */
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {

    /** Shows the local image at absPath in img, scaled to about width x height pixels. */
    void displayThumbnail(ImageView img, String absPath, int width, int height);
}
