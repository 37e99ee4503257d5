/*
 * Builds the two-level chapter list shown beside the landscape player. Chapters are groups and
 * sections are children, and each child view holds the section name plus one text row per item.
 * setDate replaces the chapters, and setReadingPosition marks the group, child and item being
 * played. Both call notifyDataSetChanged, so every visible row is rebuilt and recoloured. Taps go
 * to the listener set with setExpListViewListener: a section name reports changeVideoList, and an
 * item row reports onChildHoritalClickListener.
 */
package com.peldavan.mobile.cloud.view.adapter.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏播放时的章节列表：groups are chapters, each child is one section with its items listed
 * under its name. The item being played (chapter/section/item) is drawn in the theme colour; an
 * item tap goes to onChildHoritalClickListener with the three indexes of this list.
 * The constructor only keeps the context (the host creates it in a field initializer).
 */
public class CourseHorizalAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * The adapter keeps its own copy of the caller's chapters, so later changes to the caller's
     * list do not reach the view until setDate is called again.
     */
    private List<CourseChapterBean> mChaptersList = new ArrayList<>();
    private ExpHoritalViewListener expListViewListener;
    /**
     * All three reading indexes start at 0, so the first item of the first section of the first
     * chapter is highlighted until setReadingPosition is called.
     */
    private int readingGroup = 0;
    private int readingChild = 0;
    private int readingItem = 0;

    public CourseHorizalAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list simply empties the adapter.
     */
    public void setDate(List<CourseChapterBean> list) {
        mChaptersList.clear();
        if (list != null) {
            mChaptersList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setReadingPosition(int group, int child, int item) {
        readingGroup = group;
        readingChild = child;
        readingItem = item;
        notifyDataSetChanged();
    }

    public void setExpListViewListener(ExpHoritalViewListener listener) {
        expListViewListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mChaptersList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with null children reports zero children, so getChild and getChildView are
        // never asked for its sections.
        List<CourseSequentialsBean> children = mChaptersList.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mChaptersList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChaptersList.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not track rows
        // across data changes.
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
        if (convertView == null) {
            // Group rows are reused and only their text is reset.
            convertView = View.inflate(mContext, R.layout.item_horizal_chapter, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_horizal_chapter)).setText(mChaptersList.get(groupPosition).getUnit_name());
        return convertView;
    }

    /**
     * The section name (a tap reports changeVideoList), then one row per item; rows are rebuilt on
     * every call.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_horizal_section, null);
        }
        // The section is looked up fresh on every call, so a reused view always shows the section
        // for this position.
        CourseSequentialsBean section = mChaptersList.get(groupPosition).getChildren().get(childPosition);
        TextView sectionView = convertView.findViewById(R.id.tv_horizal_section);
        sectionView.setText(section.getUnit_name());
        sectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expListViewListener != null) {
                    expListViewListener.changeVideoList(groupPosition, childPosition);
                }
            }
        });
        LinearLayout itemBox = convertView.findViewById(R.id.ll_horizal_items);
        // A reused view still holds the item rows of whatever section it showed last, so they are
        // cleared before this section's rows are added.
        itemBox.removeAllViews();
        List<CourseSequentialsBean.ItemsBeanX> items = section.getItems();
        // A null item list leaves the section with its name and no rows.
        for (int i = 0; items != null && i < items.size(); i++) {
            final int itemPosition = i;
            TextView itemView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_horizal_item, itemBox, false);
            itemView.setText(items.get(i).getName());
            // A row is highlighted only when all three indexes match. For example, after
            // setReadingPosition(1, 0, 2), only the third item of section 0 in chapter 1 is drawn
            // in bg_actionbar, and every other row is white.
            boolean reading = groupPosition == readingGroup && childPosition == readingChild && i == readingItem;
            itemView.setTextColor(mContext.getResources().getColor(reading ? R.color.bg_actionbar : R.color.white));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expListViewListener != null) {
                        // parent is cast to ExpandableListView, so the adapter must be shown in
                        // one. The item index is passed both as itemPosition and as id.
                        expListViewListener.onChildHoritalClickListener((ExpandableListView) parent, v,
                                groupPosition, childPosition, itemPosition, itemPosition);
                    }
                }
            });
            itemBox.addView(itemView);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface ExpHoritalViewListener {
        /**
         * Both callbacks report positions in this adapter's current chapter list, not ids from the
         * server.
         */
        void onChildHoritalClickListener(ExpandableListView parent, View view, int groupPosition, int childPosition, int itemPosition, long id);

        void changeVideoList(int groupPosition, int childPosition);
    }
}
