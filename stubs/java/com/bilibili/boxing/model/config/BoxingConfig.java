/*
 * Stand-in for bilibili Boxing (com.bilibili.boxing:boxing), which is not served here.
 * BoxingConfig: what the picker should let the user choose (single or several images, how many,
 * whether a single image is cropped). It travels to the picker inside the start Intent.
 */
package com.bilibili.boxing.model.config;

import java.io.Serializable;

/**
 * This stub is Serializable and is passed with putExtra as a Serializable, whereas the library's
 * BoxingConfig implements Parcelable.
 */
public class BoxingConfig implements Serializable {

    /**
     * The library's Mode also has a VIDEO value, which this stub lacks.
     */
    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    private final Mode mMode;
    private int mMaxCount = 9;
    private boolean mNeedCrop;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    /** Upper limit of images in MULTI_IMG mode; SINGLE_IMG always allows one. */
    public BoxingConfig withMaxCount(int count) {
        mMaxCount = count;
        return this;
    }

    /** Crop the picked image (SINGLE_IMG mode only). */
    public BoxingConfig withCrop(boolean needCrop) {
        mNeedCrop = needCrop;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public int getMaxCount() {
        return mMode == Mode.SINGLE_IMG ? 1 : mMaxCount;
    }

    public boolean isNeedCrop() {
        return mNeedCrop && mMode == Mode.SINGLE_IMG;
    }
}
