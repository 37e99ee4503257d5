/*
 * Supplies one square, centre-cropped ImageView per picture of a comment, each loaded from its
 * image url through ImageLoadUtil. A recycled cell is reused only when it is already an ImageView.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldavan.mobile.cloud.model.bean.discuss.DetailPictureBean;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

/**
 * Grid cells of a comment's pictures (DetailPictureBean.getImgUrl), square, width set by the
 * grid.
 */
public class CommentListImageAdapter extends BaseListViewAdapter<DetailPictureBean> {

    public CommentListImageAdapter(Context context, List<DetailPictureBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any other kind of recycled view is ignored and a fresh ImageView is made.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        // Every call starts a new load into the reused view, so a recycled cell is refilled with
        // this position's picture.
        ImageLoadUtil.loadImage(context, data.get(position).getImgUrl(), imageView);
        return imageView;
    }
}
