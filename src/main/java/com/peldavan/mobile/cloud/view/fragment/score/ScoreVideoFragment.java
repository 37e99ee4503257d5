/*
 * Video tab of the score screen: shows the video entries of a ScoreBean through ScoreVideoAdapter,
 * with the video total above them, and reacts to row taps. The fragment registers itself as the
 * adapter's click callback in initListener, so initView must already have created the adapter. A
 * tap then ends ScoreActivity with the chosen video id as its result. setScoreBean also needs
 * initView done, while setTeacherClient may run earlier.
 */
package com.peldavan.mobile.cloud.view.fragment.score;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.view.activity.ScoreActivity;
import com.peldavan.mobile.cloud.view.adapter.score.ScoreVideoAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

/**
 * Video tab. It also listens for clicks on the adapter's rows, so tapping a video hands its id
 * back to whoever started ScoreActivity.
 */
public class ScoreVideoFragment extends BaseFragment implements ScoreVideoAdapter.ScoreVideoOnclick {
    private boolean isTeacherClient = false;

    /**
     * The flag is stored so that initView can pass it on if the adapter does not exist yet.
     */
    public void setTeacherClient(boolean teacherClient) {
        isTeacherClient = teacherClient;
        if (mAdapter != null) mAdapter.setTeacherClient(teacherClient);
    }

    private TextView mScoreTotal;
    private RecyclerView mRecycleList;
    private ScoreVideoAdapter mAdapter;
    private TextView tv_get_score;
    private TextView tv_count;
    private TextView tv_type;

    @Override
    public void initView() {
        super.initView();

        mScoreTotal = (TextView) findViewById(R.id.text_score_total);
        mRecycleList = (RecyclerView) findViewById(R.id.recycleview_score);
        mRecycleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));


        mAdapter = new ScoreVideoAdapter(getActivity());
        mAdapter.setTeacherClient(isTeacherClient);
        mRecycleList.setAdapter(mAdapter);
        tv_get_score = (TextView) findViewById(R.id.tv_get_score);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_type = (TextView) findViewById(R.id.tv_type);

    }

    @Override
    public void initDate() {
        super.initDate();
        tv_type.setText("视频名称");
        tv_count.setText("观看率");
        tv_get_score.setText("得分");

    }

    public void setScoreBean(ScoreBean scoreBean) {

        // Needs initView done. The bean's video list is passed to the adapter as it is.
        mAdapter.setScoreBean(scoreBean.getData().getVideo());
        String str =
                "<font color='#4a4a4a'>视频当前得分:&nbsp;&nbsp;</> <font color='#009BFF'>0/</>" +
                        "<font color='#666666'>" + SystemUtils.getNum(scoreBean.getData().getTheory().getVideo()) + "</>";

        mScoreTotal.setText(Html.fromHtml(str));
    }

    @Override
    public void initListener() {
        super.initListener();

        // Depends on initView having created mAdapter. If this ran first, it would throw
        // NullPointerException and no taps would reach itemOnclick.
        mAdapter.setScoreOnclick(this);
    }

    @Override
    public int getLayoutId() {
        // Shared with the exam, talk and work tabs, so all four find the same view ids.
        return R.layout.fragment_score_video;
    }

    /**
     * Puts the tapped id under "intent_result_score_video" on the activity's own launching
     * intent, sets RESULT_OK and finishes, so any tap closes the screen.
     */
    @Override
    public void itemOnclick(String videoId) {
        try {
            // The cast throws ClassCastException if the host is some other activity, and once the
            // fragment is detached getActivity returns null, so getIntent throws. Both cases land
            // in the catch, which only logs, so the screen then stays open and no result is set.
            Intent intent=((ScoreActivity)getActivity()).getIntent();
            intent.putExtra("intent_result_score_video",videoId);
            ((ScoreActivity)getActivity()).setResult(Activity.RESULT_OK,intent);
            ((ScoreActivity)getActivity()).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
