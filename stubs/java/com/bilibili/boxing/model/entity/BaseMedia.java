/*
 * Stand-in for bilibili Boxing (com.bilibili.boxing:boxing), which is not served here.
 * BaseMedia: one picked media item (an id and a local path or URL). Parcelable, because the app
 * passes ArrayList<BaseMedia> between screens with Bundle.putParcelableArrayList.
 */
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseMedia implements Parcelable {

    protected String mId;
    protected String mPath;

    public BaseMedia(String id, String path) {
        mId = id;
        mPath = path;
    }

    protected BaseMedia(Parcel in) {
        mId = in.readString();
        mPath = in.readString();
    }

    public String getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mPath);
    }
}
