/*
 * Feeds an ExpandableListView for one chapter of a course. Groups are CourseSequentialsBean units
 * and children are their ItemsBeanX entries. setReadingPosition stores a chapter/unit/item triple
 * and setVideoProgress stores a map from item id to progress, and both call notifyDataSetChanged
 * so the views are redrawn. getChildView then colours the current item and setItemIcon draws
 * progress rings from the map. Group rows show a submission count and time window only for unit
 * type "1". Both view methods inflate a fresh layout on every call, so no row state carries over
 * between bindings.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.view.widget.CircleProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the list it was given, not a copy, so changes to that list show up after the next
 * notifyDataSetChanged.
 */
public class CourseSequentAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<CourseSequentialsBean> mSequentsList;

    /**
     * readingGroup is compared with chapterPosition, readingChild with the group position and
     * readingItem with the child position. All start at 0, so before setReadingPosition is called,
     * the first item of the first unit is highlighted when chapterPosition is 0.
     */
    private int readingGroup = 0;
    private int readingChild = 0;
    private int readingItem = 0;
    private int chapterPosition = 0;

    /**
     * Maps an item id to its video progress. It starts empty, so every lookup misses and progress
     * reads as 0 until setVideoProgress is called.
     */
    private Map<String, CourseVideoProgressBean> map = new HashMap<>();

    public CourseSequentAdapter(List<CourseSequentialsBean> sequentialsList, Context context, int chapterPosition) {
        mContext = context;
        mSequentsList = sequentialsList;
        this.chapterPosition = chapterPosition;
    }

    /**
     * Arguments are a chapter index, a unit index and an item index, in that order, matching the
     * comparison in getChildView.
     */
    public void setReadingPosition(int group, int child, int item) {
        readingGroup = group;
        readingChild = child;
        readingItem = item;
        notifyDataSetChanged();
    }

    /**
     * Replaces the map by reference. A null map makes the lookup in setItemIcon throw, which its
     * catch swallows, so the ring's progress is left unset.
     */
    public void setVideoProgress(Map<String, CourseVideoProgressBean> map) {
        this.map = map;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so the list never asks for group or child views.
        return mSequentsList == null ? 0 : mSequentsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A unit with a null items list reports zero children, which keeps getChildView from
        // indexing into it.
        return mSequentsList.get(groupPosition).getItems() == null ? 0 : mSequentsList.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSequentsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<CourseSequentialsBean.ItemsBeanX> x_list = mSequentsList.get(groupPosition).getItems();
        // Returns null instead of throwing for a null items list or an index past its end.
        return x_list == null || x_list.size() <= childPosition ? null : x_list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup mHolderGroup = null;
        // 每次都重新加载布局,不复用 convertView
        if (true) {
            mHolderGroup = new ViewHolderGroup();
            convertView = View.inflate(mContext, R.layout.item_course_detail_child, null);//加载布局
            mHolderGroup.tvTitle = convertView.findViewById(R.id.text_item_exp_child_detail_title);
            mHolderGroup.ivWork = convertView.findViewById(R.id.img_item_child_work);
            mHolderGroup.tvTime = convertView.findViewById(R.id.text_item_time);
            // tvSubmit is the view with id iv_arrow_right; for type "1" units it shows the
            // submission count text.
            mHolderGroup.tvSubmit = convertView.findViewById(R.id.iv_arrow_right);

            convertView.setTag(mHolderGroup);//设置标签
        } else {
            mHolderGroup = (ViewHolderGroup) convertView.getTag();
        }

        //绑定数据
        CourseSequentialsBean sequentialsBean = mSequentsList.get(groupPosition);

        String type;
        String time;
        String describe = sequentialsBean.getUnit_name();
        mHolderGroup.tvTitle.setText(describe);

        type = sequentialsBean.getUnit_type();
        String start_date = sequentialsBean.getOpen_time();
        String end_date = sequentialsBean.getEnd_time();
        // Only unit type "1" shows the work icon, time window and submission count; any other type
        // hides all three, leaving just the title.
        if ("1".equals(type)) {
            mHolderGroup.ivWork.setVisibility(View.VISIBLE);
            mHolderGroup.tvTime.setVisibility(View.VISIBLE);
            mHolderGroup.tvSubmit.setVisibility(View.VISIBLE);
            // For example, current 3 and max 5 give "提交3/5次".
            mHolderGroup.tvSubmit.setText("提交" + sequentialsBean.getCurrent_submit() + "/" + sequentialsBean.getMax_submits() + "次");
            // A "0" on either date means no time limit, and it is checked before the emptiness
            // tests, so it wins even when the other date is set.
            if ("0".equals(start_date) || "0".equals(end_date)) {
                mHolderGroup.tvTime.setText("可随时作答");
            } else {
                // With start A and end B, the text is "A~B"; with only A it is "A开始", with only B
                // it is "B截止", and with neither it is "可随时作答".
                if ((!TextUtils.isEmpty(start_date)) && (!TextUtils.isEmpty(end_date))) {
                    time = start_date + "~" + end_date;
                } else if ((!TextUtils.isEmpty(start_date)) && TextUtils.isEmpty(end_date)) {
                    time = start_date + "开始";
                } else if ((!TextUtils.isEmpty(end_date)) && TextUtils.isEmpty(start_date)) {
                    time = end_date + "截止";
                } else {
                    time = "可随时作答";
                }
                mHolderGroup.tvTime.setText(time);
            }
        } else {
            mHolderGroup.ivWork.setVisibility(View.GONE);
            mHolderGroup.tvTime.setVisibility(View.GONE);
            mHolderGroup.tvSubmit.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild mViewHolderChild = null;
        // 每次都重新加载布局,不复用 convertView
        if (true) {
            mViewHolderChild = new ViewHolderChild();
            convertView = View.inflate(mContext, R.layout.item_course_detail_item, null);//加载布局
            mViewHolderChild.tvTitle = convertView.findViewById(R.id.text_item_title);
            mViewHolderChild.tvTime = convertView.findViewById(R.id.text_item_time);
            mViewHolderChild.progressBar = convertView.findViewById(R.id.img_item_child_video);
            mViewHolderChild.ivWork = convertView.findViewById(R.id.img_item_child_work);
            mViewHolderChild.ivArrow = convertView.findViewById(R.id.iv_arrow_right);
            mViewHolderChild.layoutProgress = convertView.findViewById(R.id.layout_progress);

            convertView.setTag(mViewHolderChild);//设置标签
        } else {
            mViewHolderChild = (ViewHolderChild) convertView.getTag();
        }

        //绑定数据
        CourseSequentialsBean.ItemsBeanX itemsBeanX = mSequentsList.get(groupPosition).getItems().get(childPosition);
        String describe = itemsBeanX.getName();
        mViewHolderChild.tvTitle.setText(describe);
        setItemIcon(mViewHolderChild, itemsBeanX);

        int color = mContext.getResources().getColor(R.color.color4a4a);
        // The item is highlighted only when all three parts match: this adapter's chapter, this
        // group and this child.
        if (chapterPosition == readingGroup && readingChild == groupPosition && readingItem == childPosition) {
            color = mContext.getResources().getColor(R.color.bg_actionbar);
        }
        mViewHolderChild.tvTitle.setTextColor(color);

        return convertView;

    }

    /**
     * Chooses icons by item type. Type "0" shows the progress ring with its value, "4" shows the
     * work icon, and "7" shows the work icon with the ic_course_type7 background. Every other type
     * shows the progress layout without setting a value. Since the views are freshly inflated, no
     * branch needs to undo another's changes.
     */
    private void setItemIcon(ViewHolderChild mViewHolderChild, CourseSequentialsBean.ItemsBeanX itemsBeanX) {
        if ("0".equals(itemsBeanX.getType())) {
            mViewHolderChild.ivArrow.setVisibility(View.GONE);
            mViewHolderChild.ivWork.setVisibility(View.GONE);
            mViewHolderChild.tvTime.setVisibility(View.GONE);
            mViewHolderChild.layoutProgress.setVisibility(View.VISIBLE);
            // A maximum of 1 means the rate is drawn as a fraction of a full circle.
            mViewHolderChild.progressBar.setMax(1f);
            try {
                float progress = 0f;
                // Progress is looked up by the item's id; an item missing from the map keeps 0.
                if (map.get(itemsBeanX.getItem_id()) != null) {
                    progress = map.get(itemsBeanX.getItem_id()).getRate();
                }
                LogUtil.i("courseProgress", "progress:" + progress);
                // Rates of 0.9 or more show as complete, so 0.93 becomes 1 while 0.89 stays 0.89.
                if (progress >= 0.9) progress = 1;
                mViewHolderChild.progressBar.setProgress(progress);

            } catch (Exception e) {
            }

        } else if ("4".equals(itemsBeanX.getType())) {
            mViewHolderChild.layoutProgress.setVisibility(View.GONE);
            mViewHolderChild.ivWork.setVisibility(View.VISIBLE);
            mViewHolderChild.tvTime.setVisibility(View.GONE);
            mViewHolderChild.ivArrow.setVisibility(View.GONE);
        } else if ("7".equals(itemsBeanX.getType())) {
            mViewHolderChild.layoutProgress.setVisibility(View.GONE);
            mViewHolderChild.ivWork.setVisibility(View.VISIBLE);
            mViewHolderChild.ivWork.setBackgroundResource(R.mipmap.ic_course_type7);
            mViewHolderChild.tvTime.setVisibility(View.GONE);
            mViewHolderChild.ivArrow.setVisibility(View.GONE);
        } else {
            // Other types show the progress layout, but no progress value is set here, so the ring
            // keeps its freshly inflated state.
            mViewHolderChild.layoutProgress.setVisibility(View.VISIBLE);
            mViewHolderChild.ivWork.setVisibility(View.GONE);
            mViewHolderChild.tvTime.setVisibility(View.GONE);
            mViewHolderChild.ivArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so the list delivers child clicks for all items.
        return true;
    }

    class ViewHolderGroup {
        TextView tvTitle;
        ImageView ivWork;
        TextView tvTime;
        TextView tvSubmit;
    }

    class ViewHolderChild {

        TextView tvTitle;
        TextView tvTime;
        ImageView ivWork;
        ImageView ivArrow;
        CircleProgressBar progressBar;
        RelativeLayout layoutProgress;
    }
}
