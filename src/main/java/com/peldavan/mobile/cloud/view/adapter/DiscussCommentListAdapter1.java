/*
 * Binds discussion list items into RecyclerView rows: the item's content rendered as HTML with a
 * fixed reply name, its update time, and a name and avatar that are the same on every row. Taps on
 * a row's reply view go to the listener set through setSubClickListener, together with the
 * position the row was bound at.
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
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.HtmlUtil;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class DiscussCommentListAdapter1 extends BaseRecyclerAdapter<DiscussListBean> {
    private final String TAG = "DiscussCommentListAdapter1";
    private SubClickListener subClickListener;

    public DiscussCommentListAdapter1(Context context, List<DiscussListBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false makes the layout's root parameters
        // apply; RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss_comment_list1, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int position, DiscussListBean item) {
        // Only holders built by onCreate are filled; any other holder type is left as it is.
        if (viewHolder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) viewHolder;
            // DataUtils builds HTML from a fixed name and the item's content, and HtmlUtil renders
            // it into the content view.
            HtmlUtil.fromHtml(DataUtils.getDiscussReplyHtmlContent(context, "示例助手", item.getContent()), myHolder.contentView);

            myHolder.usernameView.setText("示例平台");
            ImageLoadUtil.loadImageCircle(context, "https://images.example/avatar/default_1", myHolder.headView);
            myHolder.timeView.setText(item.getUpdated() + "更新");

            // A new listener is set on every bind, replacing the previous item's, so a recycled
            // row reports its current position; with no listener registered the tap does nothing.
            myHolder.applyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subClickListener != null) {
                        subClickListener.OnSubClickListener(v, position);
                    }
                }
            });
        }
    }

    /**
     * Callback for reply-view taps; position is the adapter position at bind time.
     */
    public interface SubClickListener{
        void OnSubClickListener(View v, int position);
    }

    public void setSubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    class MyHolder extends Holder {
        ImageView headView;
        TextView usernameView, contentView, applyView, timeView;

        public MyHolder(View view) {
            super(view);
            usernameView = view.findViewById(R.id.mViewUsername);
            contentView = view.findViewById(R.id.mViewContent);
            applyView = view.findViewById(R.id.mViewApply);
            timeView = view.findViewById(R.id.mViewTime);
            headView = view.findViewById(R.id.mViewHead);
        }
    }
}
