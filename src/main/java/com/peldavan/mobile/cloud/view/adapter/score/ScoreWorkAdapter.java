/*
 * Feeds a RecyclerView with one item_score row per assignment inside an AssignmentBeanX. Each row
 * shows the assignment name, a "current/max" submissions text and a score/total line, with the
 * detail text hidden. The row count is taken from the bean's assignment list, so the constructor's
 * empty bean gives no rows until setScoreBean supplies data. The teacher flag is read only during
 * binding, and setTeacherClient triggers no refresh, so it should be set before data arrives.
 */
package com.peldavan.mobile.cloud.view.adapter.score;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.util.SystemUtils;

public class ScoreWorkAdapter extends RecyclerView.Adapter<ScoreWorkAdapter.ViewHolder> {
    private Context mContext;
    private ScoreBean.DataBean.AssignmentBeanX scoreBean;
    private boolean isTeacherClient;

    public void setTeacherClient(boolean teacherClient) {
        isTeacherClient = teacherClient;
    }

    public ScoreWorkAdapter(Context mContext) {
        this.mContext = mContext;
        scoreBean = new ScoreBean.DataBean.AssignmentBeanX();
    }

    public void setScoreBean(ScoreBean.DataBean.AssignmentBeanX  scoreBean) {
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
            final ScoreBean.DataBean.AssignmentBeanX.AssignmentsBean assignmentsBean = scoreBean.getAssignments().get(position);
            holder.nameText.setText(assignmentsBean.getName());
            holder.detailText.setVisibility(View.GONE);
            // Students see submissions as "current/max", so 2 used out of 3 allowed shows "2/3";
            // teachers always see "0".
            holder.commitCountText.setText(isTeacherClient ? "0" : assignmentsBean.getCurrent_submit() + "/"+assignmentsBean.getMax_submits());


            // Uses the same blue score and grey "/total" markup as the other score lists; only the
            // score half is replaced by "0" for teachers.
            String html = "<font color='#009BFF'>" + (isTeacherClient ? "0" : SystemUtils.getNum(assignmentsBean.getScore())) + "</>"+"<font color='#666666'>/"+ SystemUtils.getNum(assignmentsBean.getTotal()) +"</>";
            holder.scoreText.setText(Html.fromHtml(html));

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Rows follow the bean's assignment list, and a null list yields zero rows.
        return scoreBean.getAssignments() == null ? 0 : scoreBean.getAssignments().size();
    }


    /**
     * Holds the row's root view, which receives the click listener, plus the four text fields
     * looked up once per inflated view.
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
