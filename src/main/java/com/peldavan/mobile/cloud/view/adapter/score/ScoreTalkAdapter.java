/*
 * Feeds a RecyclerView with one item_score row per discussion entry from a list given through
 * setScoreBean. Each row shows the entry's name, its count and a single blue total, with the
 * detail text hidden. On the teacher client both the count and the total are shown as "0" instead
 * of the entry's data. The flag takes effect only at the next bind, because setTeacherClient does
 * not refresh the list, and rows have no click handling.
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
import com.peldavan.mobile.cloud.model.bean.score.ScoreTalkBean;
import com.peldavan.mobile.cloud.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ScoreTalkAdapter extends RecyclerView.Adapter<ScoreTalkAdapter.ViewHolder> {
    private Context mContext;
    private List<ScoreTalkBean> scoreBean;
    private boolean isTeacherClient;

    public void setTeacherClient(boolean teacherClient) {
        isTeacherClient = teacherClient;
    }

    public ScoreTalkAdapter(Context mContext) {
        this.mContext = mContext;
        scoreBean = new ArrayList<>();
    }

    public void setScoreBean(List<ScoreTalkBean> scoreBean) {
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
            ScoreTalkBean talk = scoreBean.get(position);
            holder.nameText.setText(talk.getName());
            holder.detailText.setVisibility(View.GONE);

            // Teachers see "0". Students see the entry's count passed straight to setText, unlike
            // the total below, which goes through SystemUtils.getNum.
            holder.commitCountText.setText(isTeacherClient ? "0" : talk.getCount());
            // Unlike the other score rows there is no grey "/total" part, so only one value is
            // shown.
            String html = "<font color='#009BFF'>" + (isTeacherClient ? "0" : SystemUtils.getNum(talk.getTotal())) + "</>";
            holder.scoreText.setText(Html.fromHtml(html));

        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows. The constructor starts with an empty list, so the adapter can
        // be attached before any data arrives.
        return scoreBean == null ? 0 : scoreBean.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView detailText;
        TextView commitCountText;
        TextView scoreText;

        public ViewHolder(View view, int viewType) {
            super(view);
            if (view != null) {
                nameText = view.findViewById(R.id.text_name);
                detailText = view.findViewById(R.id.text_detail);
                commitCountText = view.findViewById(R.id.text_commit_count);
                scoreText = view.findViewById(R.id.text_score);
            }
        }

    }

}
