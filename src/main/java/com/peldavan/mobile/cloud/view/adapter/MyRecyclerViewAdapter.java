/*
 * Shows tags as a list of names. The tag whose name equals selectItem gets the select color, and
 * every other tag gets the default color. setSelectItem only stores the value and the colors
 * change on the next bind, so callers refresh the list after setting it.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.List;

public class MyRecyclerViewAdapter extends BaseRecyclerAdapter<TagBean> {

    private final String TAG = "MyRecyclerViewAdapter";


    /**
     * Compared to tag names with exact, case-sensitive equals; null matches no tag, which leaves
     * every row in the default color.
     */
    private String selectItem;

    public String getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    public MyRecyclerViewAdapter(Context context, List<TagBean> data) {
        super(context, data);
    }
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, TagBean data) {
        if (viewHolder instanceof MyHolder) {
            // Each bind is logged with the bean's text; data must be non-null here.
            LogUtil.i(TAG, "TagBean" + ":" + data.toString());
            MyHolder holder = (MyHolder) viewHolder;
            holder.tag.setText(data.getName());
            // 设置选中的颜色
            if (data.getName().equals(selectItem)) {
                LogUtil.i("DialogSelectItem", position + "----" + "true"+ " selectItem:" + selectItem);
                holder.tag.setTextColor(context.getResources().getColor(R.color.color_item_dialog_select));
            }
            else {
                LogUtil.i("DialogSelectItem", position + "----" + "false"+ " selectItem:" + selectItem);
                holder.tag.setTextColor(context.getResources().getColor(R.color.color_item_dialog_detault));
            }
        }
    }

    class MyHolder extends Holder {
        TextView tag;
        ImageView indicator;
        LinearLayout itemLayout;

        public MyHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.id_tv);
            indicator = itemView.findViewById(R.id.indiIcon);
            itemLayout = itemView.findViewById(R.id.mViewItem);
        }
    }
}
