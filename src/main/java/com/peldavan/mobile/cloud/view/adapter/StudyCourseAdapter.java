/*
 * Shows a student's course list in a RecyclerView, with each row filled from one course entry:
 * course name, class, current score, a thumbnail and a status line. The base adapter, built from
 * the context and the list, calls onCreate to make rows and onBind to fill them with the item for
 * each position. onBind hands the status line to setViewDataTimeStatus.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.MyCourseBean;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.List;

public class StudyCourseAdapter extends BaseRecyclerAdapter<MyCourseBean.DataEntity.ResultsEntity> {
    private final String TAG = "SearchCourseAdapter";
    public StudyCourseAdapter(Context context, List<MyCourseBean.DataEntity.ResultsEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int type) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params, while the RecyclerView still does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_course, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, MyCourseBean.DataEntity.ResultsEntity object) {
        // Only holders made by onCreate are filled; a holder of any other type is left as it is.
        if (holder instanceof MyHolder){
            MyHolder mHolder = (MyHolder) holder;
            mHolder.courseNameView.setText(object.getCourse_name());
            mHolder.classNameView.setText("班级："+object.getClass_name());
            mHolder.scoreView.setText("当前成绩："+ DataUtils.setNoZeroData(""+object.getScore()));
            // The thumbnail is requested at 137 by 91 dp converted to pixels for the screen
            // density, so at a density of 2.0 it loads at 274 by 182 px.
            ImageLoadUtil.loadImage(context, DataUtils.getCourseThumbnail(object.getThumbnail()),
                    SizeConvert.dip2px(context,137),SizeConvert.dip2px(context,91),mHolder.thumbView);
            setViewDataTimeStatus(object,mHolder);

        }
    }

    /**
     * Maps the status code to a label. "pre" shows the start date followed by 开课, "ing" shows the
     * end date followed by 结课, and "post" shows a fixed finished label. Any other value, null
     * included, gets the unknown-status text. An empty start or end date falls back to a
     * placeholder instead of a date.
     */
    private void setViewDataTimeStatus(MyCourseBean.DataEntity.ResultsEntity object,MyHolder mHolder) {
        if ("pre".equals(object.getStatus())) {
            mHolder.statusView.setText(TextUtils.isEmpty(object.getStart()) ? "待开课" : DataUtils.getDataEndTime(object.getStart()) + " 开课");
        }else if ("ing".equals(object.getStatus())) {
            mHolder.statusView.setText(TextUtils.isEmpty(object.getEnd()) ? "暂无结课日期" : DataUtils.getDataEndTime(object.getEnd()) + " 结课");
        }else if ("post".equals(object.getStatus())) {
            mHolder.statusView.setText("已结课");
        }else {
            mHolder.statusView.setText("状态未知");
        }
    }

    /**
     * Looks up the row's views once, when the row is inflated, so onBind does not search the view
     * tree again.
     */
    class MyHolder extends Holder{
        TextView statusView,scoreView,courseNameView,classNameView,chapterNameView;
        ImageView thumbView;
        public MyHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.mViewStatus);
            courseNameView = itemView.findViewById(R.id.mViewCourseName);
            scoreView = itemView.findViewById(R.id.mViewScore);
            chapterNameView = itemView.findViewById(R.id.mViewChapterName);
            classNameView = itemView.findViewById(R.id.mViewClass);
            thumbView = itemView.findViewById(R.id.mViewThumb);
        }
    }

}
