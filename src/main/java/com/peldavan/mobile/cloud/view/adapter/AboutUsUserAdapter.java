/*
 * Lists customer info lines as "title： content" rows in a ListView, using the data list and
 * inflater kept by BaseListViewAdapter. Recycled rows keep their text and padding views in a
 * ViewHolder tag.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.CustomerBean;

import java.util.List;

public class AboutUsUserAdapter extends BaseListViewAdapter<CustomerBean> {

    private final String TAG = "AboutUsUserAdapter";

    private static class ViewHolder {
        TextView userText;
        View paddingView;
    }

    public AboutUsUserAdapter(Context context, List<CustomerBean> data){
        super(context, data);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView ask isEnabled for each row instead of treating every
        // row as enabled.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // The row is inflated against the parent with attachToRoot false, so it gets the
            // parent's layout params and the ListView adds it itself.
            convertView = inflater.inflate(R.layout.item_about_us_user, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.userText = convertView.findViewById(R.id.mViewUser);
            holder.paddingView = convertView.findViewById(R.id.mViewPadding);
            convertView.setTag(holder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.userText.setText(data.get(position).getTitle() + "： " + data.get(position).getContent());
        // Only the last row keeps the padding view's space, since INVISIBLE still takes room in
        // the layout. Every other row removes it with GONE. With 3 entries, only position 2 gets
        // the gap.
        viewHolder.paddingView.setVisibility(position == data.size() - 1 ? View.INVISIBLE : View.GONE);
        return convertView;
    }

}
