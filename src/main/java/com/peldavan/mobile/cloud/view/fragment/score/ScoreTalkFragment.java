/*
 * Discussion tab: turns the forum part of a ScoreBean into two ScoreTalkBean rows, common and
 * essence, and shows them through ScoreTalkAdapter, with the forum total in the header line. The
 * exam, video and work tabs pass a list from the bean straight to their adapter, but this tab
 * builds its row list itself. initView must run before setScoreBean, and the teacher flag is kept
 * until the adapter exists.
 */
package com.peldavan.mobile.cloud.view.fragment.score;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.model.bean.score.ScoreTalkBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.view.adapter.score.ScoreTalkAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ScoreTalkFragment extends BaseFragment {
    private boolean isTeacherClient = false;

    /**
     * May be called before initView. mAdapter is null then, and it picks up the stored flag when
     * initView creates it.
     */
    public void setTeacherClient(boolean teacherClient) {
        isTeacherClient = teacherClient;
        if (mAdapter != null) mAdapter.setTeacherClient(teacherClient);
    }

    private TextView mScoreTotal;
    private RecyclerView mRecycleList;
    private ScoreTalkAdapter mAdapter;
    private TextView tv_get_score;
    private TextView tv_count;
    private TextView tv_type;

    @Override
    public void initView() {
        super.initView();

        mScoreTotal = (TextView) findViewById(R.id.text_score_total);
        tv_get_score = (TextView) findViewById(R.id.tv_get_score);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_type = (TextView) findViewById(R.id.tv_type);
        mRecycleList = (RecyclerView) findViewById(R.id.recycleview_score);
        mRecycleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ScoreTalkAdapter(getActivity());
        mAdapter.setTeacherClient(isTeacherClient);
        mRecycleList.setAdapter(mAdapter);

    }

    @Override
    public void initDate() {
        super.initDate();
        // Column titles for the shared layout, matching the name, count and score that each
        // ScoreTalkBean row carries.
        tv_type.setText("类型");
        tv_count.setText("我的讨论数");
        tv_get_score.setText("每条得分");

    }

    /**
     * Each row copies count, score and total from one forum sub-object. A null common or essence
     * object throws NullPointerException.
     */
    public void setScoreBean(ScoreBean scoreBean) {

        // Kept only to read the theory forum total for the header line.
        ScoreBean.DataBean data = scoreBean.getData();
        ScoreBean.DataBean.ForumBeanX forum = scoreBean.getData().getForum();
        List<ScoreTalkBean> list = new ArrayList<ScoreTalkBean>();
        ScoreTalkBean commonTalk = new ScoreTalkBean();
        commonTalk.setName("讨论、回复");
        commonTalk.setCount(forum.getCommon().getCount());
        commonTalk.setScore(forum.getCommon().getScore());
        commonTalk.setTotal(forum.getCommon().getTotal());
        ScoreTalkBean essenceTalk = new ScoreTalkBean();
        essenceTalk.setName("精华讨论、回复");
        essenceTalk.setCount(forum.getEssence().getCount());
        essenceTalk.setScore(forum.getEssence().getScore());
        essenceTalk.setTotal(forum.getEssence().getTotal());
        // Insertion order fixes the row order, common first and essence second. A fresh
        // two-element list is built on every call.
        list.add(commonTalk);
        list.add(essenceTalk);

        mAdapter.setScoreBean(list);
        // The number after the slash comes from theory.forum, not from the two rows' totals, so it
        // need not equal their sum.
        String str =
                "<font color='#4a4a4a'>讨论当前得分:&nbsp;&nbsp;</> <font color='#009BFF'>0/</>" +
                        "<font color='#666666'>" + SystemUtils.getNum(data.getTheory().getForum()) + "</>";

        mScoreTotal.setText(Html.fromHtml(str));
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_score_video;
    }


}
