/*
 * Lists user names as single text rows in a RecyclerView. BaseRecyclerAdapter handles the header,
 * position mapping and click listeners. onCreate inflates one row layout, and onBind writes each
 * bean's name into that row.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.login.ChangeUserBean;

import java.util.List;

public class ChangeUserAdapter extends BaseRecyclerAdapter<ChangeUserBean> {

    private final String TAG = "ChangeUserAdapter";

    public ChangeUserAdapter(Context context, List<ChangeUserBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        //实例化组件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_select,parent, false);
        // Because it is inflated against the parent with attachToRoot false, the row gets
        // RecyclerView layout params and RecyclerView attaches it later.
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, ChangeUserBean bean) {
        // The check passes over any holder that is not a MyHolder, such as the base class's header
        // Holder.
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).contentView.setText(bean.getName());
        }
    }

    /**
     * It extends the base Holder, an inner class of BaseRecyclerAdapter, so it is built from
     * within this adapter instance.
     */
    class MyHolder extends BaseRecyclerAdapter<ChangeUserBean>.Holder {
        TextView contentView;

        public MyHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.mViewContent);
        }
    }

}
