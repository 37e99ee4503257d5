/*
 * Exam tab of the score screen: lists the exam entries of a ScoreBean in a vertical RecyclerView
 * through ScoreExamAdapter and shows a coloured total line above them. initView builds the views
 * and the adapter, so it has to run before setScoreBean. setTeacherClient may come at any time,
 * because the flag is kept in a field and handed to the adapter once it exists.
 */
package com.peldavan.mobile.cloud.view.fragment.score;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.view.adapter.score.ScoreExamAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

public class ScoreExamFragment extends BaseFragment {

    /**
     * May be called before initView. The adapter is still null then, and initView passes it the
     * stored flag when it creates it.
     */
    public void setTeacherClient(boolean teacherClient) {
        isTeacherClient = teacherClient;
        if (mAdapter != null) mAdapter.setTeacherClient(teacherClient);
    }

    private boolean isTeacherClient = false;
    private TextView mScoreTotal;
    private RecyclerView mRecycleList;
    private ScoreExamAdapter mAdapter;
    private TextView tv_get_score;
    private TextView tv_count;
    private TextView tv_type;

    @Override
    public void initView() {
        super.initView();

        mScoreTotal = (TextView) findViewById(R.id.text_score_total);

        mRecycleList = (RecyclerView) findViewById(R.id.recycleview_score);
        mRecycleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ScoreExamAdapter(getActivity());
        mAdapter.setTeacherClient(isTeacherClient);
        mRecycleList.setAdapter(mAdapter);
        tv_get_score = (TextView) findViewById(R.id.tv_get_score);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_type = (TextView) findViewById(R.id.tv_type);

    }

    @Override
    public void initDate() {
        super.initDate();
        // These header labels go into the shared fragment_score_video layout, so each tab that
        // reuses it sets its own column titles here.
        tv_type.setText("考试名称");
        tv_count.setText("考试状态");
        tv_get_score.setText("得分");

    }

    /**
     * Needs initView to have run, since mAdapter and mScoreTotal are assigned there. A null bean,
     * data or theory object throws NullPointerException.
     */
    public void setScoreBean(ScoreBean scoreBean) {

        mAdapter.setScoreBean(scoreBean.getData().getExam());
        // Html.fromHtml renders the coloured pieces. The &nbsp; entities keep two spaces after the
        // label, where plain spaces would collapse to one.
        String str =
                "<font color='#4a4a4a'>考试当前得分:&nbsp;&nbsp;</> <font color='#009BFF'>0/</>" +
                        "<font color='#666666'>" + SystemUtils.getNum(scoreBean.getData().getTheory().getExam()) + "</>";

        mScoreTotal.setText(Html.fromHtml(str));
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public int getLayoutId() {
        // The video, talk and work tabs use the same layout, which is why the header and list
        // views are found by the same ids in each of them.
        return R.layout.fragment_score_video;
    }

}
