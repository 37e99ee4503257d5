/*
 * Shows a course's chapters in an ExpandableListView, each chapter as a group row with exactly one
 * child row. That child row is a nested expandable list of the chapter's sections. A group row of
 * unit type "2" shows an answer-time window and a status marker; other group rows show an up or
 * down arrow. Each getChildView call builds a new CustomExpandableListView with a
 * CourseSequentAdapter, passes it the current reading position and progress map, and expands all
 * its groups. Clicks in the nested list go to ExpListViewListener with the outer group position
 * added.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.TimeUtils;
import com.peldavan.mobile.cloud.view.widget.CustomExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseChapterAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * This list is never reassigned, so setDate copies entries into it and stays separate from the
     * caller's list.
     */
    private List<CourseChapterBean> mChaptersList = new ArrayList<>();
    /**
     * This map is replaced by reference in setVideoProgress and handed unchanged to each nested
     * adapter.
     */
    private Map<String,CourseVideoProgressBean> map = new HashMap<>();
    private ExpListViewListener expListViewListener;
    /**
     * These three values are the reading position passed to every nested adapter. They start at 0,
     * 0, 0 until setReadingPosition is called.
     */
    private int readingGroup = 0;
    private int readingChild = 0;
    private int readingitem = 0;
    /**
     * It stays null until setServer_time is called, and it is passed to DataUtils.isTimeStatusIng
     * together with a unit's open and end times.
     */
    private String server_time;

    public CourseChapterAdapter(Context context) {
        mContext = context;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public void setDate(List<CourseChapterBean> list){
        // The list's contents are replaced rather than the list object itself. The argument must
        // be non-null for addAll.
        if(mChaptersList != null){
            mChaptersList.clear();
            mChaptersList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setReadingPosition(int readingGroup,int readingChild, int readingitem) {
        this.readingGroup = readingGroup;
        this.readingChild = readingChild;
        this.readingitem = readingitem;
        notifyDataSetChanged();
    }

    public void setVideoProgress(Map<String,CourseVideoProgressBean> map) {
        this.map = map;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mChaptersList == null ? 0 : mChaptersList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The single child holds the whole nested section list, so the count does not depend on
        // the chapter's data.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChaptersList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<CourseSequentialsBean> childs = mChaptersList.get(groupPosition).getChildren();
        // Returns null for a position beyond the chapter's sections. With one child per group,
        // position 0 gives the first section.
        return (childs!=null && childs.size()>childPosition) ? childs.get(childPosition) : null;
    }


    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder = null;
        // 不复用convertView，每次都重新创建分组视图
        if (true) {
            holder = new ViewHolderGroup();
            convertView = View.inflate(mContext, R.layout.item_course_detail_group, null);
            holder.titleView = convertView.findViewById(R.id.text_item_exp_group_detail_title);
            holder.timeView = convertView.findViewById(R.id.text_item_exp_group_detail_time);
            holder.statusView = convertView.findViewById(R.id.mBtnStatus);
            holder.iconView = convertView.findViewById(R.id.img_item_detail_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }

        // An empty chapter list leaves the new row with only its inflated defaults.
        if (mChaptersList != null && mChaptersList.size() > 0) {
            CourseChapterBean chapterBean = mChaptersList.get(groupPosition);

            holder.titleView.setText(chapterBean.getUnit_name());

            String unit_type = chapterBean.getUnit_type();
            String open_time = chapterBean.getOpen_time();
            String end_time = chapterBean.getEnd_time();
            // A type "2" unit shows a time text instead of the arrow. The status view starts
            // hidden and is shown only in the both-times branch.
            if("2".equals(unit_type)){
                holder.iconView.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);

                // A value of "0" for either time wins over everything else. For example, open "0"
                // with a real end time still shows "可随时作答".
                if("0".equals(open_time) || "0".equals(end_time)){
                    holder.timeView.setText("可随时作答");
                }else if(!TextUtils.isEmpty(open_time) && !TextUtils.isEmpty(end_time)){
                    // With both times set, the text is a "start~end" range. The status view
                    // appears when DataUtils.isTimeStatusIng accepts server_time for that window.
                    holder.timeView.setText(TimeUtils.string2DateMiniute(open_time) + "~" + TimeUtils.string2DateMiniute(end_time));
                    if(DataUtils.isTimeStatusIng(server_time, open_time, end_time)){
                        holder.statusView.setVisibility(View.VISIBLE);
                    }
                }else if(!TextUtils.isEmpty(open_time) && TextUtils.isEmpty(end_time)){
                    holder.timeView.setText(TimeUtils.string2DateMiniute(open_time) + "开始");
                }else if(!TextUtils.isEmpty(end_time) && TextUtils.isEmpty(open_time)){
                    holder.timeView.setText(TimeUtils.string2DateMiniute(end_time) + "截止");
                }else{
                    holder.timeView.setText("可随时作答");
                }

            } else{
                holder.iconView.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);

                // The arrow follows the group's expansion state, pointing up when the group is
                // expanded.
                holder.iconView.setImageResource(isExpanded ? R.mipmap.ic_up :  R.mipmap.ic_down);
            }

        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is never reused here. A fresh nested list and adapter are built on every
        // call, so they always get the latest reading position and progress map.
        ExpandableListView listView = getGenericExpandableListView(groupPosition, mChaptersList.get(groupPosition));
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int childGroup, long id) {
                // childGroup is a group index inside the nested list, which means one section of
                // this chapter. Only sections whose unit type is "1" are forwarded to the
                // listener.
                if (mChaptersList!=null && mChaptersList.size()>0 && mChaptersList.get(groupPosition).getChildren()!=null) {
                    String unit_type = mChaptersList.get(groupPosition).getChildren().get(childGroup).getUnit_type();
                    if(!TextUtils.isEmpty(unit_type) && "1".equals(unit_type)){
                        if(expListViewListener != null){
                            expListViewListener.onSquentialClickListener(parent, v, groupPosition, childGroup);
                        }
                    }
                }

                // Returning true consumes the click, so the nested list never collapses or expands
                // a section itself.
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int childGroup, int childPosition, long id) {
                if(expListViewListener != null){
                    // The nested list's own group and child indices are forwarded together with
                    // the outer chapter position, and the click is consumed.
                    expListViewListener.onChildClickListener(parent, v, groupPosition, childGroup,childPosition,id);
                }
                return true;
            }
        });

        // 展开子控件
        if(mChaptersList.get(groupPosition).getChildren() != null && mChaptersList.get(groupPosition).getChildren().size()>0){
            // Every section is expanded, and because group clicks are consumed, the sections stay
            // expanded.
            for(int i = 0;i<mChaptersList.get(groupPosition).getChildren().size();i++) {
                listView.expandGroup(i);
            }
        }
        return listView;
    }


    public void setExpListViewListener (ExpListViewListener expListViewListener) {
        this.expListViewListener = expListViewListener;
    }


    public interface ExpListViewListener {
        void onChildClickListener(ExpandableListView parent, View v, int groupPosition, int childGroup, int childPosition, long id);

        void onSquentialClickListener(ExpandableListView parent, View v, int groupPosition, int childGroup);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolderGroup {
        ImageView iconView;
        TextView titleView;
        TextView timeView;
        TextView statusView;
    }

    public ExpandableListView getGenericExpandableListView(int groupposition,CourseChapterBean courseChapterBean) {
        // Initial ExpandableListView
        CustomExpandableListView expandableListView = new CustomExpandableListView(mContext);

        // The nested adapter gets the chapter's section list and its outer group position. The
        // reading position and the progress map are set on it just after it is attached.
        CourseSequentAdapter adapter = new CourseSequentAdapter(courseChapterBean.getChildren(), mContext,groupposition);
        expandableListView.setAdapter(adapter);

        // Settings ExpandableListView
        expandableListView.setPadding(0, 0, 0, 0);
        // Removes the nested list's default expand arrow and its dividers.
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        adapter.setReadingPosition(readingGroup,readingChild,readingitem);
        adapter.setVideoProgress(map);
        return expandableListView;
    }
}
