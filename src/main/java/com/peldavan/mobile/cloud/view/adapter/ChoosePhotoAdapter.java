/*
 * Shows picked media items in a grid, each row with an image and a check box whose clicks go to a
 * DelClickListener. A path that UrlUtil recognises as a URL loads through loadImage, and any other
 * path loads as a local circular image. The list can be replaced, extended or shortened, and each
 * change calls notifyDataSetChanged. Recycled rows keep their views in a ViewHolder tag.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.app.UrlUtil;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoosePhotoAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * The list is held by reference, so addList and remove also change the caller's list, and
     * getList returns the same object.
     */
    private ArrayList<BaseMedia> mlist = null;
    private LayoutInflater mInflater;

    /**
     * This is overwritten in each getView call with the path of the row being bound; no value
     * carries over from one row to the next.
     */
    private String mPath;
    private DelClickListener delClickListener;

    public final class ViewHolder
    {
        private TextView mViewPageHint;
        //选择控件
        private CheckBox checkBox;
        //照片
        private ImageView imageView;
    }

    public ChoosePhotoAdapter(Context context, ArrayList<BaseMedia> list){
        mContext = context;
        mlist = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setList(ArrayList<BaseMedia> list) {
        mlist = list;
        notifyDataSetChanged();
    }

    public void addList(List<BaseMedia> list) {
        // This requires a non-null list from the constructor or from setList, because addAll is
        // called on it directly.
        mlist.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<BaseMedia> getList() {
        return mlist;
    }

    public void remove(int nIndex) {
        // Only an index below getCount is removed, but a redraw is requested in any case.
        if (getCount() > nIndex) {
            mlist.remove(nIndex);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (mlist != null && mlist.size() > 0)?mlist.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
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
            convertView = mInflater.inflate(R.layout.item_choosephoto, null);
            holder.mViewPageHint = convertView.findViewById(R.id.mViewPageHint);
            holder.imageView = convertView.findViewById(R.id.gridView_item_photo);
            holder.checkBox = convertView.findViewById(R.id.gridView_item_cb);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        mPath = mlist.get(position).getPath();
        // The check box is made visible on every bind, so a recycled row always shows it whatever
        // state it was left in.
        holder.checkBox.setVisibility(View.VISIBLE);
        // The path decides the loader: a URL goes through loadImage, and anything else is treated
        // as a local file and drawn as a circle.
        if(UrlUtil.isUrl(mPath)){
            ImageLoadUtil.loadImage(mContext,mPath,holder.imageView);
        }else{
            ImageLoadUtil.loadImageCircleLocal(mContext,mPath,holder.imageView);
        }

        // A new listener is set on each bind, so a recycled row reports the position it shows now,
        // not the one it was created for.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != delClickListener){
                    // The adapter removes nothing here. The listener gets the view and position
                    // and decides what to do, for example calling remove.
                    delClickListener.OnDelClickListener(v,position);
                }
            }
        });

        return convertView;
    }

    public void setDelClickListener(DelClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }

    public interface DelClickListener {
        void OnDelClickListener(View view,int position);
    }

}
