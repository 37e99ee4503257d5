/*
 * Feeds a RecyclerView with one item_score row per video inside a ScoreVideoBean, showing the
 * video name, a progress percentage and a score/total line. setScoreBean swaps the whole bean and
 * always refreshes. The row count comes from the bean's video list, so the constructor's empty
 * bean gives zero rows until data is set. Tapping a row passes the video's item id to the
 * ScoreVideoOnclick listener registered with setScoreOnclick, if one is set. On the teacher client
 * the progress shows "0%" and the score "0".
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
import com.peldavan.mobile.cloud.model.bean.score.ScoreVideoBean;
import com.peldavan.mobile.cloud.util.SystemUtils;

public class ScoreVideoAdapter extends RecyclerView.Adapter<ScoreVideoAdapter.ViewHolder> {
    private Context mContext;
    private ScoreVideoBean scoreBean;
    private boolean isTeacherClient;

    public void setTeacherClient(boolean teacherClient) {
        isTeacherClient = teacherClient;
    }

    public ScoreVideoAdapter(Context mContext) {
        this.mContext = mContext;
        scoreBean = new ScoreVideoBean();
    }

    public void setScoreBean(ScoreVideoBean scoreBean) {
        this.scoreBean = scoreBean;
            notifyDataSetChanged();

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
            final ScoreVideoBean.VideosBean  video = scoreBean.getVideos().get(position);
            holder.nameText.setText(video.getName());
            holder.detailText.setVisibility(View.GONE);

            if(isTeacherClient){
                holder.commitCountText.setText("0%");
            }else{
                double percent = video.getPercent();
                // Values below 90 are turned into a string and formatted by SystemUtils.getNum, so
                // 45.0 is passed in as "45.0". If that throws, the exception is swallowed and
                // commitCountText keeps its previous text, which on a recycled row belongs to
                // another video.
                try {
                    // 进度达到 90 及以上时显示为 100%
                    String value = percent >= 90 ? "100" : SystemUtils.getNum("" + percent);
                    holder.commitCountText.setText(value + "%");
                } catch (Exception e) {
                    //do nothing
                }
            }

            String html = "<font color='#009BFF'>" + (isTeacherClient ? "0" : SystemUtils.getNum(video.getScore())) + "</>"+"<font color='#666666'>/"+ SystemUtils.getNum(video.getTotal()) +"</>";
            holder.scoreText.setText(Html.fromHtml(html));

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so a listener registered after the rows
                    // were bound still receives clicks.
                    if(scoreOnclick!=null){
                        scoreOnclick.itemOnclick(video.getItem_id());
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the videos of the current bean; a bean whose video list is null shows no rows.
        return scoreBean.getVideos() == null ? 0 : scoreBean.getVideos().size();
    }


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


    private ScoreVideoOnclick  scoreOnclick;

    public void setScoreOnclick(ScoreVideoOnclick scoreOnclick) {
        this.scoreOnclick = scoreOnclick;
    }

    /**
     * Callback for row taps, which receives the tapped video's item id.
     */
    public interface  ScoreVideoOnclick{
        void itemOnclick(String videoId);
    }
}
