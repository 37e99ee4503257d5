/*
 * Drives the teacher's two-level course outline. Each chapter is an outer group, and its single
 * child row is a freshly built nested ExpandableListView. The nested list's groups are the
 * chapter's sequentials and its children are their items, drawn by TeacherCourseSequentAdapter.
 * setDate, setReadingPosition and setVideoProgress store state and redraw, and getChildView passes
 * the reading indices and the progress map down to each nested adapter it creates. Taps inside a
 * nested list become ExpListViewListener callbacks that carry the outer chapter index.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.view.widget.CustomExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老师端的课程章节列表
 */
public class TeacherCourseChapterAdapter extends BaseExpandableListAdapter {

    /**
     * Receives taps from the nested lists; while it is null, taps are still consumed but not
     * reported.
     */
    private ExpListViewListener expListViewListener;

    /**
     * Callbacks for taps inside a chapter's nested list; both pass the outer chapter index as
     * groupPosition.
     */
    public interface ExpListViewListener{
        public void onChildClickListener(ExpandableListView parent, View view, int groupPosition, int childPosition, int squentialPosition, long id);
        public void onSquentialClickListener(ExpandableListView parent, View view, int groupPosition, int squentialPosition);
    }

    //正在播放的视频
    private int readingGroup = 0;
    /**
     * These indices, together with readingGroup and readingitem, are copied into each nested
     * adapter when getGenericExpandableListView builds it. They stay at 0 until setReadingPosition
     * is called.
     */
    private int readingChild = 0;
    private int readingitem = 0;

    private List<CourseChapterBean> mChaptersList = new ArrayList<>();
    private Context mContext;
    /**
     * Server time handed to DataUtils.setViewStatusTimeExam for exam chapters; it is null until
     * setServer_time is called.
     */
    private String server_time;

    /**
     * Progress entries keyed by string and passed by reference to each nested adapter;
     * setVideoProgress replaces the whole map rather than merging into it.
     */
    private Map<String,CourseVideoProgressBean> map = new HashMap<>();

    public TeacherCourseChapterAdapter(Context context){
        mContext = context;
    }

    public void setServer_time(String server_time){
        this.server_time = server_time;
    }

    /**
     * Copies the given chapters into the adapter's own list, so later changes to the caller's list
     * are not seen until the next setDate. A null argument throws from addAll after the old
     * chapters have already been cleared.
     */
    public void setDate(List<CourseChapterBean> chaptersList){
        if (mChaptersList!=null){
            mChaptersList.clear();
            mChaptersList.addAll(chaptersList);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置当前正在播放的position
     */
    public void setReadingPosition(int groupPosition,int childPosition,int item){
        readingGroup=groupPosition;
        readingChild=childPosition;
        readingitem = item;
        // The redraw rebuilds every visible nested list, which is how the new indices reach the
        // nested adapters.
        notifyDataSetChanged();
    }

    public void setVideoProgress(Map<String,CourseVideoProgressBean> map){
        this.map = map;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mChaptersList == null?0:mChaptersList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each chapter has exactly one child row, the nested list that holds all of its
        // sequentials, even when the chapter has none.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChaptersList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition,int childPosition) {
        // Looks up a sequential by the child index. With one child per chapter, index 0 returns
        // the chapter's first sequential, or null when the chapter has none.
        List<CourseSequentialsBean> sequentsList = mChaptersList.get(groupPosition).getChildren();
        if (sequentsList != null && sequentsList.size() > childPosition){
            return sequentsList.get(childPosition);
        }else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition,int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition,boolean isExpanded, View convertView,ViewGroup parent) {
        ViewHolderGroup holder = null;
        // convertView is never reused; a new view is inflated every time
        if (true) {
            holder = new ViewHolderGroup();
            convertView = View.inflate(mContext, R.layout.item_course_detail_group_teacher, null);
            holder.titleView = convertView.findViewById(R.id.text_item_exp_group_detail_title);
            holder.timeView = convertView.findViewById(R.id.text_item_exp_group_detail_time);
            holder.statusView = convertView.findViewById(R.id.mBtnStatus);
            holder.iconView = convertView.findViewById(R.id.img_item_detail_icon);
            holder.visibleView = convertView.findViewById(R.id.mBtnIsVisible);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        // The size check keeps an empty list from being indexed; in that case the inflated view is
        // returned unfilled.
        if (mChaptersList != null && mChaptersList.size() > 0){
            CourseChapterBean mChaptersBean = mChaptersList.get(groupPosition);
            holder.titleView.setText(mChaptersBean.getUnit_name());

            String unit_type = mChaptersBean.getUnit_type();
            String start_time = mChaptersBean.getOpen_time();
            String end_time = mChaptersBean.getEnd_time();
            //单元用户考试
            if ("2".equals(unit_type)) {
                holder.iconView.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
                //设置考试单元的状态
                boolean isStart = DataUtils.setViewStatusTimeExam(holder.timeView, start_time, end_time, server_time);
                // The status badge, hidden just above, appears only when the helper reports that
                // the exam has started.
                if (isStart){
                    holder.statusView.setVisibility(View.VISIBLE);
                }

                // INVISIBLE rather than GONE hides the visibility toggle but keeps its space in
                // the row.
                holder.visibleView.setVisibility(View.INVISIBLE);
            }else {
                // Only type "0" chapters get a visible-time line with the 可见时间: prefix; other
                // non-exam types hide the time view.
                if ("0".equals(unit_type)) {
                    DataUtils.setViewStatusTimeTeacher(holder.timeView, start_time, end_time,"可见时间:");
                }else {
                    holder.timeView.setVisibility(View.GONE);
                }

                holder.iconView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
                //设置点击箭头的显示状态
                if(isExpanded){
                    holder.iconView.setImageResource(R.mipmap.ic_up);
                }
                else{
                    holder.iconView.setImageResource(R.mipmap.ic_down);
                }

                holder.visibleView.setVisibility(View.VISIBLE);
                if (mChaptersBean.isVisible()){
                    holder.visibleView.setImageResource(R.mipmap.icon_visible);
                }else {
                    holder.visibleView.setImageResource(R.mipmap.icon_invisible);
                }
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition,final int childPosition,boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Every call builds a new nested list and adapter, so the nested expand state comes only
        // from the loop further down.
        ExpandableListView ChildExpandListView = getGenericExpandableListView(groupPosition,mChaptersList.get(groupPosition));
        ChildExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int sequentialPosition, long id) {
                if (mChaptersList!=null && mChaptersList.size()>0){
                    if (mChaptersList.get(groupPosition).getChildren()!=null) {
                        // sequentialPosition is a group index in the nested list, which is the index
                        // of the sequential within this chapter.
                        String sequentialsType = mChaptersList.get(groupPosition).getChildren().get(sequentialPosition).getUnit_type();
                        //只有类型为1的单元可以点击
                        if (!TextUtils.isEmpty(sequentialsType) && "1".equals(sequentialsType)) {
                            if (expListViewListener != null) {
                                expListViewListener.onSquentialClickListener(parent,view,groupPosition,sequentialPosition);
                            }
                        }
                    }
                }
                // Returning true consumes the tap, so the nested group neither collapses nor
                // expands and every sequential stays open.
                return true;
            }
        });
        ChildExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int sequentialPosition, int childPosition, long id) {
                if (expListViewListener!=null){
                    // The listener gets the chapter index, then the sequential index, then the
                    // item index within that sequential.
                    expListViewListener.onChildClickListener(parent,v,groupPosition,sequentialPosition,childPosition,id);

                }
                return true;
            }
        });


        // Every sequential in the chapter is expanded, so all items show under their headers
        // without a tap; a null or empty list skips the loop.
        if (mChaptersList.get(groupPosition).getChildren()!=null && mChaptersList.get(groupPosition).getChildren().size()>0){
            for (int i=0;i<mChaptersList.get(groupPosition).getChildren().size();i++){
                ChildExpandListView.expandGroup(i);
            }
        }
        return ChildExpandListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition,int childPosition) {
        return true;
    }

    /**
     * 把每个分章获取到数据构建出一个子类的ExpandListView
     */
    public ExpandableListView getGenericExpandableListView(int chapterpos,CourseChapterBean mChaptersBean) {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        CustomExpandableListView expandableListView = new CustomExpandableListView(mContext);
        // chapterpos tells the nested adapter which outer chapter it belongs to; the sequentials
        // list is passed by reference.
        TeacherCourseSequentAdapter expAdapter = new TeacherCourseSequentAdapter(mChaptersBean.getChildren(),mContext,chapterpos);
        expandableListView.setAdapter(expAdapter);
        expandableListView.setPadding(0, 0, 0, 0);
        // Removing the default group indicator and divider leaves the row layouts to draw their
        // own arrows and spacing.
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        // Both setters call notifyDataSetChanged on the new adapter right after it is attached.
        expAdapter.setReadingPosition(readingGroup,readingChild,readingitem);
        expAdapter.setVideoProgress(map);
        return expandableListView;
    }

    class ViewHolderGroup{
        TextView titleView;
        TextView timeView;
        TextView statusView;
        ImageView iconView;
        ImageView visibleView;
    }

    class ViewHolderChild{
    }

    /**
     * The field is read at tap time, so a listener set after the rows are drawn still receives
     * taps.
     */
    public void setExpListViewListener(ExpListViewListener expListViewListener) {
        this.expListViewListener = expListViewListener;
    }
}
