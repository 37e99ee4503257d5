/*
 * Fills course search result rows with the course name, source, thumbnail, enrolment count and a
 * status line. onBind builds the status line from the course status string, passing it through the
 * shared statusLabel field.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.SearchHistoryCourseBean;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class SearchCourseAdapter extends BaseRecyclerAdapter<SearchHistoryCourseBean> {
    private final String TAG = "SearchCourseAdapter";
    public SearchCourseAdapter(Context context, List<SearchHistoryCourseBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_course, parent, false);
        return new MyHolder(view);
    }

    /**
     * Shared by every bind and overwritten on each one; it only carries the label from the branch
     * below to the setText call.
     */
    String statusLabel;
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, SearchHistoryCourseBean bean) {
        if (holder instanceof MyHolder) {
            MyHolder viewHolder = (MyHolder) holder;
            viewHolder.courseNameText.setText(bean.getCourse_name());
            viewHolder.sourceText.setText(bean.getSource());
            // Loads the thumbnail with R.drawable.bg_default_gray passed as its default image.
            ImageLoadUtil.loadImageDefault(context, bean.getThumbnail(), viewHolder.thumbImage, R.drawable.bg_default_gray);
            // Appends the unit text to the enrolment number, so a value of 12 shows as "12人学习".
            viewHolder.countText.setText(bean.getEnroll_num() + "人学习");
            // "open" and "close" pick their own labels. Any other value, including null, falls to
            // the last label, because equals is called on the literal.
            if ("open".equals(bean.getCourse_status())) {
                statusLabel = "已开课";
            } else if ("close".equals(bean.getCourse_status())) {
                statusLabel = "已结课";
            } else {
                statusLabel = "待开课";
            }
            // The second half is fixed, so an open course reads "已开课 | 可选课".
            viewHolder.statusText.setText(statusLabel + " | 可选课");
        }
    }

    class MyHolder extends Holder {

        TextView statusText;
        TextView courseNameText;
        TextView sourceText;
        TextView countText;
        ImageView thumbImage;

        public MyHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.mViewStatus);
            courseNameText = itemView.findViewById(R.id.mViewCourseName);
            sourceText = itemView.findViewById(R.id.mViewSource);
            countText = itemView.findViewById(R.id.mViewCount);
            thumbImage = itemView.findViewById(R.id.mViewThumb);
        }
    }
}
