/*
 * Stand-in for bilibili Boxing (com.bilibili.boxing:boxing), which is not served here.
 * ImageMedia: a picked image; the app also builds them for images already on the server
 * (id = list index, path = URL).
 */
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.bilibili.boxing.model.entity.BaseMedia;

public class ImageMedia extends BaseMedia {

    public ImageMedia(String id, String path) {
        super(id, path);
    }

    protected ImageMedia(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ImageMedia> CREATOR = new Parcelable.Creator<ImageMedia>() {
        @Override
        public ImageMedia createFromParcel(Parcel source) {
            return new ImageMedia(source);
        }

        @Override
        public ImageMedia[] newArray(int size) {
            return new ImageMedia[size];
        }
    };
}
