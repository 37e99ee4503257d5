/*
 * Shows teacher entries in a ListView, each row with a circular avatar, a name and a department.
 * The caller passes the backing list in the constructor, then can replace it with setList, append
 * to it with addList or drop one entry with remove. Each of these calls notifyDataSetChanged so
 * the list redraws. getView inflates a row only when no recycled view is offered, and it stores
 * the row's child views in a ViewHolder tag so that later rebinds skip the lookups.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.discuss.TeachersBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class AboutTeachersAdapter extends BaseAdapter {
    private final String TAG = "AboutTeachersAdapter";
    private Context mContext = null;
    /**
     * The list is held by reference: addList and remove change the caller's list as well, and
     * getList hands back this same object.
     */
    private List<TeachersBean> mData = null;
    private LayoutInflater mInflater;

    public final class ViewHolder
    {
        //姓名
        private AppCompatTextView mViewTeacherName;
        //院系
        private AppCompatTextView mViewTeacherSchool;
        //头像
        private ImageView mViewTeacherHead;

    }

    public AboutTeachersAdapter(Context context, List<TeachersBean> list){
        mContext = context;
        mData = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<TeachersBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * This requires mData to be non-null (the list given to the constructor or to setList),
     * because addAll is called on it directly.
     */
    public void addList(List<TeachersBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public List<TeachersBean> getList() {
        return mData;
    }

    public void remove(int nIndex) {
        // Only an index below getCount is removed, but a redraw is requested either way. With 3
        // entries, remove(3) leaves the list unchanged.
        if (getCount() > nIndex) {
            mData.remove(nIndex);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        return (mData != null && mData.size() > 0)?mData.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder=new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_about_teachers, null);
            holder.mViewTeacherName = convertView.findViewById(R.id.mViewTeacherName);
            holder.mViewTeacherSchool = convertView.findViewById(R.id.mViewTeacherSchool);
            holder.mViewTeacherHead = convertView.findViewById(R.id.mViewTeacherHead);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The avatar is requested at 60dp square, converted to pixels for the device density, and
        // fills the recycled holder's image view.
        ImageLoadUtil.loadImageCircle(mContext, mData.get(position).getAvatar(),SizeConvert.dip2px(mContext, 60),SizeConvert.dip2px(mContext, 60), holder.mViewTeacherHead);
        holder.mViewTeacherName.setText(mData.get(position).getName());
        holder.mViewTeacherSchool.setText(mData.get(position).getDepartment());

        LogUtil.i(TAG, "position:" + position + " mData:" + mData.get(position).getAvatar());

        return convertView;
    }

}
