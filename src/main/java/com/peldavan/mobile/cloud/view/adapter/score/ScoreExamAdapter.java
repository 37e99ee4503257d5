/*
 * Feeds a RecyclerView with one item_score row per exam from a list given through setScoreBean.
 * Each row shows the exam name, its status text and a two-colour score/total line, and hides the
 * detail text. The teacher flag is read only while a row is being bound, and setTeacherClient does
 * not call notifyDataSetChanged, so the flag should be set before setScoreBean to affect rows
 * already on screen. Tapping any row shows a short toast saying exams are not supported on mobile
 * and should be taken on the website.
 */
package com.peldavan.mobile.cloud.view.adapter.score;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ScoreExamAdapter extends RecyclerView.Adapter<ScoreExamAdapter.ViewHolder> {
    private Context mContext;
    private List<ScoreBean.DataBean.ExamBeanX> scoreBean;
    private boolean isTeacherClient;

    public void setTeacherClient(boolean teacherClient) {
        isTeacherClient = teacherClient;
    }

    public ScoreExamAdapter(Context mContext) {
        this.mContext = mContext;
        scoreBean = new ArrayList<>();
    }

    /**
     * Passing null stores null, so getItemCount then reports zero rows, but notifyDataSetChanged
     * is skipped, so rows already on screen stay until the list next redraws.
     */
    public void setScoreBean(List<ScoreBean.DataBean.ExamBeanX> scoreBean) {
        this.scoreBean = scoreBean;
        if(scoreBean != null){
            notifyDataSetChanged();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_score, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindListItem(holder, position);
    }

    private void bindListItem(ViewHolder holder, final int position) {
        if (scoreBean != null) {
            final ScoreBean.DataBean.ExamBeanX  exam = scoreBean.get(position);
            holder.nameText.setText(exam.getName());
            holder.detailText.setVisibility(View.GONE);


            holder.commitCountText.setText(exam.getStatus());

            // The score is shown in blue, followed by a grey "/total". On the teacher client the
            // score is forced to "0", so only the total comes from the exam data.
            String html = "<font color='#009BFF'>" + (isTeacherClient ? "0" : SystemUtils.getNum(exam.getScore())) + "</>"+"<font color='#666666'>/"+ SystemUtils.getNum(exam.getTotal()) +"</>";
            holder.scoreText.setText(Html.fromHtml(html));

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(mContext,"暂不支持移动端考试，请前往网站进行考试",Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, which matches the null guard in bindListItem.
        return scoreBean == null ? 0 : scoreBean.size();
    }


    /**
     * Looks up the four views of item_score once per inflated row, so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameText;
        TextView detailText;
        TextView commitCountText;
        TextView scoreText;

        public ViewHolder(View view, int viewType) {
            super(view);
            if (view != null) {
                rootView = view;
                nameText = view.findViewById(R.id.text_name);
                detailText = view.findViewById(R.id.text_detail);
                commitCountText = view.findViewById(R.id.text_commit_count);
                scoreText = view.findViewById(R.id.text_score);
            }
        }

    }

}
