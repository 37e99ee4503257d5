/*
 * Shows one row per reader of a notice, with the reader's real name and a circular avatar. The
 * BaseRecyclerAdapter overrides inflate a single row layout in onCreate and fill it in onBind.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.NoticeReadDetailListBean;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class NoticeReadDetailAdapter extends BaseRecyclerAdapter<NoticeReadDetailListBean> {
    private final String TAG = "NoticeReadDetailAdapter";

    public NoticeReadDetailAdapter(Context context, List<NoticeReadDetailListBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_read_detail, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, NoticeReadDetailListBean bean) {
        if (holder instanceof MyHolder) {
            MyHolder viewHolder = (MyHolder) holder;
            // A null bean leaves the row's views unchanged, so a recycled row keeps its earlier
            // name and avatar.
            if (bean != null) {
                viewHolder.nameText.setText(bean.getReal_name());
                // The avatar is requested at 40dp in width and height, converted to pixels for
                // this context through SizeConvert before loading.
                ImageLoadUtil.loadImageCircle(context, bean.getAvatar_url(), SizeConvert.dip2px(context, 40), SizeConvert.dip2px(context, 40), viewHolder.headImage);
            }
        }
    }

    class MyHolder extends Holder {

        TextView nameText;
        ImageView headImage;

        public MyHolder(View itemView) {
            super(itemView);
            // The reader's name is shown in the view with id mViewTitle.
            nameText = itemView.findViewById(R.id.mViewTitle);
            headImage = itemView.findViewById(R.id.mViewHead);
        }
    }
}
