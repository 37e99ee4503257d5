/*
 * Assignment tab: shows the assignment entries of a ScoreBean through ScoreWorkAdapter and the
 * assignment total in the header line. It follows the same order as the exam tab. initView builds
 * the views and the adapter, and setScoreBean fills them, so it must come after. setTeacherClient
 * may come before, since the stored flag is handed to the adapter when it is created.
 */
package com.peldavan.mobile.cloud.view.fragment.score;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.view.adapter.score.ScoreWorkAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

public class ScoreWorkFragment extends BaseFragment {
    private boolean isTeacherClient = false;

    /**
     * Calls made before initView only store the flag. The adapter receives it on creation.
     */
    public void setTeacherClient(boolean teacherClient) {
        isTeacherClient = teacherClient;
        if (mAdapter != null) mAdapter.setTeacherClient(teacherClient);
    }

    private TextView mScoreTotal;
    private RecyclerView mRecycleList;
    private ScoreWorkAdapter mAdapter;
    private TextView tv_get_score;
    private TextView tv_count;
    private TextView tv_type;

    @Override
    public void initView() {
        super.initView();

        mScoreTotal = (TextView) findViewById(R.id.text_score_total);

        mRecycleList = (RecyclerView) findViewById(R.id.recycleview_score);
        mRecycleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ScoreWorkAdapter(getActivity());
        mAdapter.setTeacherClient(isTeacherClient);
        mRecycleList.setAdapter(mAdapter);
        tv_get_score = (TextView) findViewById(R.id.tv_get_score);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_type = (TextView) findViewById(R.id.tv_type);

    }

    @Override
    public void initDate() {
        super.initDate();

    }

    /**
     * Requires initView to have assigned mAdapter and mScoreTotal. A null data, assignment or
     * theory object throws NullPointerException.
     */
    public void setScoreBean(ScoreBean scoreBean) {

        mAdapter.setScoreBean(scoreBean.getData().getAssignment());
        String str =
                "<font color='#4a4a4a'>作业当前得分:&nbsp;&nbsp;</> <font color='#009BFF'>0/</>" +
                        "<font color='#666666'>" + SystemUtils.getNum(scoreBean.getData().getTheory().getAssignment()) + "</>";

        mScoreTotal.setText(Html.fromHtml(str));
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public int getLayoutId() {
        // Reuses the video tab's layout, which supplies the total line, the list and the three
        // header TextViews looked up in initView.
        return R.layout.fragment_score_video;
    }
}
