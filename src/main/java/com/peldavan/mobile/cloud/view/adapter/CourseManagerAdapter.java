/*
 * Binds course summary rows in a RecyclerView. onCreate inflates each row into a MyHolder, and
 * onBind fills in the course name, four counts, the thumbnail, the status and the type tag, then
 * sets a click that opens the course detail screen. Counts go through
 * DataUtils.getCourseManagerData. When a course has no class info, null is passed instead, so
 * every count view is rewritten on each bind. The context comes from BaseRecyclerAdapter and is
 * used for image loading, colours and navigation.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseManagerBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class CourseManagerAdapter extends BaseRecyclerAdapter<CourseManagerBean> {

    private final String TAG = "CourseManagerAdapter";

    public CourseManagerAdapter(Context context, List<CourseManagerBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching it, so it gets the parent's layout
        // params while RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_manager, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, final CourseManagerBean item) {

        // Only MyHolder rows are bound; a holder of any other type is left untouched.
        if (holder instanceof MyHolder) {
            MyHolder mHolder = (MyHolder) holder;
            String courseName = item.getCourse_name();
            // The name follows a fixed run of leading spaces, so the visible title starts that far
            // into the view; changing the run moves where the text begins.
            mHolder.mViewCourseName.setText("                 "+courseName);
            CourseManagerBean.Class_infoEntity class_info = item.getClass_info();
            if (class_info != null) {
                // Each count is turned into a string with + "" and then formatted for display by
                // DataUtils.getCourseManagerData.
                mHolder.mViewClassNum.setText(DataUtils.getCourseManagerData(class_info.getClass_count() + ""));
                mHolder.mViewStudentNum.setText(DataUtils.getCourseManagerData(class_info.getStudent_count() + ""));
                mHolder.mViewAnswerNum.setText(DataUtils.getCourseManagerData(class_info.getQuestion_count() + ""));
                mHolder.mViewWorkNum.setText(DataUtils.getCourseManagerData(class_info.getHomework_count() + ""));
            } else {
                // A recycled row must not keep the counts of the course it showed before.
                mHolder.mViewClassNum.setText(DataUtils.getCourseManagerData(null));
                mHolder.mViewStudentNum.setText(DataUtils.getCourseManagerData(null));
                mHolder.mViewAnswerNum.setText(DataUtils.getCourseManagerData(null));
                mHolder.mViewWorkNum.setText(DataUtils.getCourseManagerData(null));
            }


            String thumbUrl = item.getThumbnail();


            // The URL is resolved by DataUtils.getCourseThumbnail. The image is then loaded at a
            // target size of 137 by 91 dp, converted to pixels for the current screen.
            ImageLoadUtil.loadImage(context, DataUtils.getCourseThumbnail(thumbUrl),
                    SizeConvert.dip2px(context, 137f), SizeConvert.dip2px(context, 91f), mHolder.mViewThumb);

            // 设置课程状态
            String status = item.getStatus();
            DataUtils.setCourseStatus(mHolder.mViewStatus, status);
            //设置课程类型
            int course_type = item.getCourse_type();
            // Type 1 gets the 学分课 (credit course) tag and every other value gets the 校本课 tag. Both
            // branches set the text, background and colour, so a recycled row carries none of the
            // other style.
            if (1 == course_type) {
                mHolder.mViewType.setText("学分课");
                mHolder.mViewType.setBackgroundResource(R.drawable.bg_retangle_tag_good);
                mHolder.mViewType.setTextColor(context.getResources().getColor(R.color.color_tag_good));
            } else {
                mHolder.mViewType.setText("校本课");
                mHolder.mViewType.setBackgroundResource(R.drawable.bg_retangle_tag_top);
                mHolder.mViewType.setTextColor(context.getResources().getColor(R.color.theme_tab_color));
            }

            // A new listener is set on every bind and captures this bind's position and item, so a
            // recycled row opens the course it now shows.
            mHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When MyApp.checkNetHint() returns true, the click stops here and nothing is
                    // opened.
                    if (MyApp.checkNetHint()) return;
                    LogUtil.i("setOnItemClickListener", "setOnItemClickListener：" + position);
                    // The context is cast to Activity, so the adapter must be built with an
                    // Activity context or the click throws ClassCastException; the course id is
                    // passed on as a string.
                    ActivityUtils.startCourseDetailActivity((Activity) context, item.getCourse_id() + "", item.getCourse_name());
                }
            });
        }
    }

    /**
     * Looks up the row's views once, when the row is created; onBind reuses them on every later
     * bind.
     */
    class MyHolder extends BaseRecyclerAdapter<CourseManagerBean>.Holder {

        TextView mViewType;
        TextView mViewStatus;
        TextView mViewCourseName;
        TextView mViewClassNum;
        TextView mViewStudentNum;
        TextView mViewAnswerNum;
        TextView mViewWorkNum;
        ImageView mViewThumb;
        View mItemView;

        public MyHolder(View itemView) {
            super(itemView);
            mViewType = itemView.findViewById(R.id.mViewType);
            mViewStatus = itemView.findViewById(R.id.mViewStatus);
            mViewCourseName = itemView.findViewById(R.id.mViewCourseName);
            mViewClassNum = itemView.findViewById(R.id.mViewClassNum);
            mViewStudentNum = itemView.findViewById(R.id.mViewStudentNum);
            mViewAnswerNum = itemView.findViewById(R.id.mViewAnswerNum);
            mViewWorkNum = itemView.findViewById(R.id.mViewWorkNum);
            mViewThumb = itemView.findViewById(R.id.mViewThumb);
            // mItemView is found by id inside the row and receives the click listener in onBind.
            mItemView = itemView.findViewById(R.id.mItemView);

        }
    }

}
