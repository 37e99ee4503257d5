/*
 * Binds a discussion question into a RecyclerView row: the author's name and round 30dp avatar,
 * title, content, reply count, update time and two badges. BaseRecyclerAdapter calls onCreate to
 * build the holder and onBind with the row's bean. MyHolder looks up all the views once, so
 * binding only sets values.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

/**
 * One row per question: author, title, content, "N回答", "{updated}更新" and the top/essence
 * badges. Used by the course discussion list and the "my discussions" tabs.
 */
public class DiscussListAdapter extends BaseRecyclerAdapter<DiscussListBean> {

    public DiscussListAdapter(Context context, List<DiscussListBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.item_discuss_list, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, DiscussListBean bean) {
        // Any other holder type is left untouched.
        if (holder instanceof MyHolder) {
            MyHolder mHolder = (MyHolder) holder;
            // The author's name and avatar are set only when a creator is present. The 30dp size
            // is converted to pixels for the device before loading.
            if (bean.getCreate_user() != null) {
                mHolder.nameView.setText(bean.getCreate_user().getReal_name());
                ImageLoadUtil.loadImageCircle(context, bean.getCreate_user().getAvatar_url(),
                        SizeConvert.dip2px(context, 30), SizeConvert.dip2px(context, 30), mHolder.headView);
            }
            mHolder.titleView.setText(bean.getTitle());
            mHolder.contentView.setText(bean.getContent());
            // Empty or null content hides the view, so the row closes up under the title.
            mHolder.contentView.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
            // The reply count is shown through DataUtils.getNumStyle and followed by "回答".
            mHolder.replyView.setText(DataUtils.getNumStyle(bean.getReply_num()) + "回答");
            // The update time is shown as the server sent it, with "更新" after it.
            mHolder.timeView.setText(bean.getUpdated() + "更新");
            // Only the exact string "1" shows a badge; null or any other value hides it, and
            // equals on the literal avoids calling methods on a null field.
            mHolder.topView.setVisibility("1".equals(bean.getIs_top()) ? View.VISIBLE : View.GONE);
            mHolder.essenceView.setVisibility("1".equals(bean.getHas_essence()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each view is looked up once here, when the holder is made.
     */
    class MyHolder extends Holder {
        ImageView headView;
        TextView nameView, titleView, contentView, replyView, timeView, topView, essenceView;

        public MyHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.iv_discuss_head);
            nameView = itemView.findViewById(R.id.tv_discuss_name);
            titleView = itemView.findViewById(R.id.tv_discuss_title);
            contentView = itemView.findViewById(R.id.tv_discuss_content);
            replyView = itemView.findViewById(R.id.tv_discuss_reply);
            timeView = itemView.findViewById(R.id.tv_discuss_time);
            topView = itemView.findViewById(R.id.tv_discuss_top);
            essenceView = itemView.findViewById(R.id.tv_discuss_essence);
        }
    }
}
