/*
 * Draws one chapter's contents inside the nested list built by TeacherCourseChapterAdapter: groups
 * are the chapter's sequentials and children are each sequential's items. A group row is laid out
 * by its unit type, showing either a work icon with a student-style time line or a visibility
 * toggle. A child row's icon or progress ring is chosen by item type in setItemIcon. The
 * constructor's list is kept by reference, and setReadingPosition and setVideoProgress store state
 * and redraw.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.view.widget.CircleProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherCourseSequentAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference from the chapter bean and may be null, which getGroupCount reports as zero
     * groups.
     */
    private List<CourseSequentialsBean> mSequentsList;
    private Context mContext;
    //正在播放的视频
    private int readingGroup = 0;
    private int readingChild = 0;
    private int readingItem = 0;
    private int chapterPosition = 0;
    private Map<String,CourseVideoProgressBean> map = new HashMap<>();

    /**
     * chapterPosition is the owning chapter's index in the outer list.
     */
    public TeacherCourseSequentAdapter(List<CourseSequentialsBean> sequentsList, Context mContext, int chapterPosition) {
        this.mContext = mContext;
        this.mSequentsList = sequentsList;
        this.chapterPosition = chapterPosition;
    }

    /**
     * 设置正在播放的position
     */
    public void setReadingPosition(int groupPosition,int childPosition,int item){
        readingGroup=groupPosition;
        readingChild=childPosition;
        readingItem = item;
        // Stores the three indices and then redraws the list.
        notifyDataSetChanged();
    }

    public void setVideoProgress(Map<String,CourseVideoProgressBean> map){
        this.map = map;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mSequentsList == null ? 0 : mSequentsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A sequential whose items are null has no children. The list itself is indexed without a
        // null check, so it must be non-null whenever this is called.
        return mSequentsList.get(groupPosition).getItems() == null ? 0 : mSequentsList.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSequentsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Null items or an index past the end give null rather than an exception.
        List<CourseSequentialsBean.ItemsBeanX> itemsList = mSequentsList.get(groupPosition).getItems();
        if (itemsList != null && itemsList.size() > childPosition){
            return itemsList.get(childPosition);
        }else {
            return null;
        }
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
    public View getGroupView(int groupPosition,boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolderGroup holder = null;
        // convertView is never reused; a new view is inflated every time
        if (true) {
            holder = new ViewHolderGroup();
            convertView = View.inflate(mContext, R.layout.item_course_detail_child_teacher, null);
            holder.titleView = convertView.findViewById(R.id.text_item_exp_child_detail_title);
            holder.workIconView = convertView.findViewById(R.id.img_item_child_work);
            holder.timeView = convertView.findViewById(R.id.text_item_time);
            holder.arrowView = convertView.findViewById(R.id.iv_arrow_right);
            holder.visibleView = convertView.findViewById(R.id.mBtnIsVisible);
            holder.paddingView = convertView.findViewById(R.id.mViewPadding);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        CourseSequentialsBean mSequentsBean = mSequentsList.get(groupPosition);
        holder.titleView.setText(mSequentsBean.getUnit_name());

        String sequentType = mSequentsBean.getUnit_type();
        String start_time = mSequentsBean.getOpen_time();
        String end_time = mSequentsBean.getEnd_time();
        // Type "1" sequentials show the work icon, the padding view and a time line from the
        // student helper. The visibility toggle is hidden but keeps its space.
        if ("1".equals(sequentType)) {
            holder.workIconView.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
            holder.paddingView.setVisibility(View.VISIBLE);
            DataUtils.setViewStatusTimeStudent(holder.timeView,start_time,end_time);
            holder.visibleView.setVisibility(View.INVISIBLE);
        }else {
                // Type "0" gets the teacher visible-time line with the 可见时间: prefix; any other
                // type hides the time view.
                if ("0".equals(sequentType)) {
                    DataUtils.setViewStatusTimeTeacher(holder.timeView, start_time, end_time,"可见时间:");
                }else {
                    holder.timeView.setVisibility(View.GONE);
                }
            holder.paddingView.setVisibility(View.GONE);
            holder.visibleView.setVisibility(View.VISIBLE);

            // The toggle icon reflects the sequential's visible flag, one image for visible and
            // another for hidden.
            if (mSequentsBean.isVisible()){
                holder.visibleView.setImageResource(R.mipmap.icon_visible);
            }else {
                holder.visibleView.setImageResource(R.mipmap.icon_invisible);
            }

            holder.workIconView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition,int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolderChild child;
        // convertView is never reused; a new view is inflated every time
        if (true) {
            child = new ViewHolderChild();
            convertView = View.inflate(mContext, R.layout.item_course_detail_item_teacher, null);
            child.titleView = convertView.findViewById(R.id.text_item_title);
            child.timeView = convertView.findViewById(R.id.text_item_time);
            child.progressBar = convertView.findViewById(R.id.img_item_child_video);
            child.workIconView = convertView.findViewById(R.id.img_item_child_work);
            child.arrowView = convertView.findViewById(R.id.iv_arrow_right);
            child.progressLayout = convertView.findViewById(R.id.layout_progress);
            convertView.setTag(child);
        } else {
            child = (ViewHolderChild) convertView.getTag();
        }
        // Reads the item with no null or range checks, so the index must be one that
        // getChildrenCount reported as present.
        CourseSequentialsBean.ItemsBeanX itemBean = mSequentsList.get(groupPosition).getItems().get(childPosition);

        child.titleView.setText(itemBean.getName());
        setItemIcon(child,itemBean);
        return convertView;
    }

    /**
     * Picks the row's widgets by item type. Type "0" shows the progress ring, types "4" and "7"
     * show the work icon, and "7" also sets its background. Any other type shows the progress
     * layout without setting any values.
     */
    private void setItemIcon(ViewHolderChild child,CourseSequentialsBean.ItemsBeanX itemBean) {
        //视频
        if ("0".equals(itemBean.getType())) {
            child.arrowView.setVisibility(View.GONE);
            child.workIconView.setVisibility(View.GONE);
            child.timeView.setVisibility(View.GONE);
            child.progressLayout.setVisibility(View.VISIBLE);
            // The ring gets fixed literal values here, not anything from the progress map.
            child.progressBar.setMax(1.0f);
            child.progressBar.setProgress(100f);

        } else {
            if ("4".equals(itemBean.getType())) {
                child.progressLayout.setVisibility(View.GONE);
                child.workIconView.setVisibility(View.VISIBLE);
                child.timeView.setVisibility(View.GONE);
                child.arrowView.setVisibility(View.GONE);
            } else if ("7".equals(itemBean.getType())) {
                child.progressLayout.setVisibility(View.GONE);
                child.workIconView.setVisibility(View.VISIBLE);
                // Every row is freshly inflated, so this background cannot carry over to a row of
                // another type.
                child.workIconView.setBackgroundResource(R.mipmap.ic_course_type7_blue);
                child.timeView.setVisibility(View.GONE);
                child.arrowView.setVisibility(View.GONE);
            } else {
                child.progressLayout.setVisibility(View.VISIBLE);
                child.workIconView.setVisibility(View.GONE);
                child.timeView.setVisibility(View.GONE);
                child.arrowView.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group row's views for one inflated row; it is stored as the view tag.
     */
    class ViewHolderGroup{
        TextView titleView;
        ImageView workIconView;
        TextView timeView;
        TextView arrowView;
        ImageView visibleView;
        View paddingView;
    }

    class ViewHolderChild{
        TextView titleView;
        TextView timeView;
        ImageView workIconView;
        ImageView arrowView;
        CircleProgressBar progressBar;
        RelativeLayout progressLayout;
    }
}
