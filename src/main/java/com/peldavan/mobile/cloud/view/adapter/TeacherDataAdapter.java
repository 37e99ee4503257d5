/*
 * Lists teacher statistics as name and value rows in a ListView, reusing row views through the
 * ViewHolder stored in each view's tag. The data list is held by reference. setList swaps the
 * list, while addList and remove change it in place, so the caller's list changes as well. Each of
 * these methods redraws the list.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.TeacherDataBean;

import java.util.List;

public class TeacherDataAdapter extends BaseAdapter {

    private final String TAG = "TeacherDataAdapter";

    private Context mContext= null;
    private List<TeacherDataBean> mData = null;
    private LayoutInflater mInflater;

    public final class ViewHolder {
        private AppCompatTextView mViewName;
        private AppCompatTextView mViewValue;
    }

    public TeacherDataAdapter(Context context, List<TeacherDataBean> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<TeacherDataBean> data){
        mData = data;
        notifyDataSetChanged();
    }

    public void addList(List<TeacherDataBean> data){
        // mData must already be set, otherwise this call throws a NullPointerException.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<TeacherDataBean> getList(){
        return mData;
    }

    public void remove(int position){
        // Only indices below the count are removed, so an index past the end is ignored, but the
        // list is redrawn anyway.
        if (getCount()>position){
            mData.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (mData != null && mData.size() > 0) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list set, this returns the boxed Integer 0 instead of a data bean.
        return mData != null ? mData.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflating with a null parent drops the layout params declared on the row's root in
            // XML.
            convertView = mInflater.inflate(R.layout.item_teacher_data, null);
            holder.mViewName = convertView.findViewById(R.id.mViewName);
            holder.mViewValue = convertView.findViewById(R.id.mViewValue);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mData != null){
            holder.mViewName.setText(mData.get(position).getName());
            // the sixth entry is shown as a percentage
            if (position==5){
                holder.mViewValue.setText(mData.get(position).getValue()+"%");
            }else {
                holder.mViewValue.setText(""+mData.get(position).getValue());
            }
        }
        return convertView;
    }

}
