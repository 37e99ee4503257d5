/*
 * Offline-score tab: shows the offline score against its total and whether a teacher has graded
 * it, both read from the cla_score offline part of a ScoreBean. It has no list. initView only
 * looks up two TextViews, which setScoreBean then fills, so setScoreBean must come after initView.
 */
package com.peldavan.mobile.cloud.view.fragment.score;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

public class ScoreOnLineFragment extends BaseFragment {
    /**
     * There is no adapter here, so the flag only takes effect if it is set before setScoreBean
     * runs.
     */
    public void setTeacherClient(boolean teacherClient) {
        isTeacherClient = teacherClient;
    }

    private boolean isTeacherClient = false;
    private TextView mScoreTotal;
    private TextView text_score;

    @Override
    public void initView() {
        super.initView();
        mScoreTotal = (TextView) findViewById(R.id.text_score_offline);
        text_score = (TextView) findViewById(R.id.text_score_comment);
    }

    @Override
    public void initDate() {
        super.initDate();
    }

    public void setScoreBean(ScoreBean scoreBean) {
        //设置线下得分
        ScoreBean.DataBean.ClaScoreBean.OfflineBean offlineBean = scoreBean.getData().getCla_score().getOffline();
        String str =
                "<font color='#4a4a4a'>线下得分:&nbsp;&nbsp;</> <font color='#009BFF'>" +
                        (isTeacherClient ? "0" : SystemUtils.getNum(offlineBean.getScore())) +
                        "/</>" +
                        "<font color='#666666'>" +
                        SystemUtils.getNum(offlineBean.getTotal()) + "</>";
        mScoreTotal.setText(Html.fromHtml(str));
        //设置是否评分
        if (!TextUtils.isEmpty(offlineBean.getDate())) {
            text_score.setText("老师已评分");
            text_score.setTextColor(getContext().getResources().getColor(R.color.color49d2));
        } else {
            text_score.setText("老师未评分");
            text_score.setTextColor(getContext().getResources().getColor(R.color.colorbdbd));
        }

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_score_offline;
    }
}
