/*
 * Shows a course's score summary over a five-tab pager, with one fragment per tab. The activity's
 * fields are set up in initView, which must run before initDate because initDate uses the
 * presenter. initDate reads the course and class ids from the launching intent and requests the
 * score through ScorePresenter. On success, the same ScoreBean is handed to every tab fragment,
 * and the full mark, pass mark and progress ring are filled in. initListener wires the back button
 * and restyles each tab's custom view as selection changes.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.ScorePresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.FragmentDivideIconAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.fragment.score.ScoreExamFragment;
import com.peldavan.mobile.cloud.view.fragment.score.ScoreOnLineFragment;
import com.peldavan.mobile.cloud.view.fragment.score.ScoreTalkFragment;
import com.peldavan.mobile.cloud.view.fragment.score.ScoreVideoFragment;
import com.peldavan.mobile.cloud.view.fragment.score.ScoreWorkFragment;
import com.peldavan.mobile.cloud.view.widget.RoundProgressBar;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.player.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends BaseActivity2 implements View.OnClickListener {
    private RoundProgressBar rpb_score_progressbar;
    private TextView tv_full_score, tv_pass_score, mTitle;
    private ImageView mBack;
    private FragmentDivideIconAdapter pagerAdapter;
    private TabLayout tabPageIndicator;
    private ViewPager viewPager;
    /**
     * The fragments are created along with the activity, so the instances given to the pager
     * adapter are the same ones that later receive the ScoreBean in initDate.
     */
    ScoreVideoFragment videoFragment = new ScoreVideoFragment();
    ScoreWorkFragment workFragment = new ScoreWorkFragment();
    ScoreExamFragment examFragment = new ScoreExamFragment();
    ScoreTalkFragment talkFragment = new ScoreTalkFragment();
    ScoreOnLineFragment onLineFragment = new ScoreOnLineFragment();
    private ScorePresenter mPresenter;
    private ScoreBean scoreBean;
    /**
     * Both ids start as empty strings, but initDate replaces them with the intent extras, which
     * may be null; TextUtils.isEmpty treats null as empty.
     */
    private String course_id = "", class_id = "";
    /**
     * Starts true and is read only when choosing the ring's progress, so with this value the ring
     * shows 0.
     */
    private boolean isTeacherClient = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
    }

    @Override
    public void initView() {
        super.initView();
        mBack = findViewById(R.id.iv_title_left);
        mTitle = findViewById(R.id.tv_actionbar_title);
        mTitle.setText("课程成绩");
        tv_full_score = findViewById(R.id.tv_full_score);
        tv_pass_score = findViewById(R.id.tv_pass_score);
        rpb_score_progressbar = findViewById(R.id.rpb_score_progressbar);
        tabPageIndicator = findViewById(R.id.tablayout_score);
        viewPager = findViewById(R.id.vp_course_detail_content);
        viewPager.setOffscreenPageLimit(3);
        // The titles and fragments lists run in the same order, and index i of one pairs with
        // index i of the other, so a new tab needs an entry at the same position in both.
        pagerAdapter = new FragmentDivideIconAdapter(getSupportFragmentManager(), this, getTitles(), getFragments());
        viewPager.setAdapter(pagerAdapter);
        tabPageIndicator.setupWithViewPager(viewPager);
        tabPageIndicator.setTabMode(TabLayout.MODE_FIXED);
        // This call comes after the earlier setOffscreenPageLimit(3), so a limit of 4 is what is
        // in effect once initView returns.
        viewPager.setOffscreenPageLimit(4);
        // Custom tab views are set only after setupWithViewPager has created the tabs; getTabAt
        // returns those tabs, one per adapter page.
        for (int i = 0; i < tabPageIndicator.getTabCount(); i++) {
            TabLayout.Tab tab = tabPageIndicator.getTabAt(i);
            tab.setCustomView(pagerAdapter.getTabView(i));
        }
        // The first tab gets the selected look by hand, because the selection listener is attached
        // later in initListener and only reacts to changes, not to the tab selected at start.
        View view = tabPageIndicator.getTabAt(0).getCustomView();
        ImageView mImageView = view.findViewById(R.id.ic_divide);
        TextView textView = view.findViewById(R.id.tv_tab_name);
        textView.setTextColor(getResources().getColor(R.color.bg_actionbar));
        mImageView.setVisibility(View.VISIBLE);
        mPresenter = new ScorePresenter();
        scoreBean = new ScoreBean();
    }

    /**
     * Returns the five fragments in tab order: video, homework, exam, discussion, offline.
     */
    private List<BaseFragment> getFragments() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(videoFragment);
        fragmentList.add(workFragment);
        fragmentList.add(examFragment);
        fragmentList.add(talkFragment);
        fragmentList.add(onLineFragment);
        return fragmentList;
    }

    private List<String> getTitles() {
        List<String> titleList = new ArrayList<>();
        titleList.add("视频");
        titleList.add("作业");
        titleList.add("考试");
        titleList.add("讨论");
        titleList.add("线下");
        return titleList;
    }

    @Override
    public void initDate() {
        super.initDate();
        // Both ids must be non-empty for any request to go out; otherwise the screen keeps its
        // empty starting state and no loading dialog is shown.
        course_id = getIntent().getStringExtra("course_id");
        class_id = getIntent().getStringExtra("class_id");
        // When checkNoNetworkTips returns true, the method ends before showing the loading dialog
        // or sending a request.
        if (Utils.checkNoNetworkTips(ScoreActivity.this)) {
            return;
        }
        if (!TextUtils.isEmpty(course_id) && !TextUtils.isEmpty(class_id)) {
            ProgressHUD.show(ScoreActivity.this, "正在加载...", false);
            mPresenter.startRequest(course_id, class_id, new DefaultPresenterInterface<ScoreBean>() {
                @Override
                public void onResponseSuccessful(int flag, ScoreBean response) {
                    // A null response changes nothing on screen; the loading dialog is dismissed
                    // in onComplete.
                    if (null != response) {
                        // A token failure code is passed to failedSkip instead of updating the
                        // screen, so a token error never overwrites the fragments' data.
                        if (ErrorCodeUtils.isTokenFailed(response.getCode())){
                            ErrorCodeUtils.failedSkip(ScoreActivity.this, response.getCode(), response.getMessage());
                        }else {
                            // Each fragment receives the same response object and the teacher flag
                            // true, so all five tabs read from one shared bean.
                            scoreBean = response;
                            videoFragment.setScoreBean(response);
                            videoFragment.setTeacherClient(true);
                            workFragment.setScoreBean(response);
                            workFragment.setTeacherClient(true);
                            examFragment.setScoreBean(response);
                            examFragment.setTeacherClient(true);
                            talkFragment.setScoreBean(response);
                            talkFragment.setTeacherClient(true);
                            onLineFragment.setScoreBean(response);
                            onLineFragment.setTeacherClient(true);
                            ScoreBean.DataBean.TheoryBean mTheory = response.getData().getTheory();
                            ScoreBean.DataBean.RealityBean mReality = response.getData().getReality();
                            // The full mark and pass mark come from the theory section of the
                            // response, while the reality total is read only for the progress
                            // value. Each string is rendered through Html.fromHtml so the label
                            // and the number get different colours.
                            String full = "<font color='#666666'>课程满分&nbsp;&nbsp;</> <font color='#009BFF'>" +
                                    SystemUtils.getNum(mTheory.getTotal()) + "</><font color='#666666'>分</>";
                            tv_full_score.setText(Html.fromHtml(full));
                            String passScore = "<font color='#666666'>及格分数&nbsp;&nbsp;</> <font color='#009BFF'>" +
                                    SystemUtils.getNum(mTheory.getPassing()) + "</><font color='#666666'>分</>";
                            tv_pass_score.setText(Html.fromHtml(passScore));
                            rpb_score_progressbar.setTextSize(90);
                            // The ring's maximum is the theory total parsed as a float; for
                            // example, if getNum yields "100", the max is 100.0 and the ring's
                            // scale runs from 0 to that value.
                            rpb_score_progressbar.setMax(Float.parseFloat(SystemUtils.getNum(mTheory.getTotal())));
                            // Because isTeacherClient is true, the reality total is not parsed
                            // here and progress is set to 0.
                            rpb_score_progressbar.setProgress(isTeacherClient ? 0 : Float.parseFloat(SystemUtils.getNum(mReality.getTotal())));
                        }
                    }
                }

                @Override
                public void onResponseFailure(int flag, ErrorBean error) {
                    // The loading dialog is dismissed before a token failure is handled or the
                    // error message is shown as a toast.
                    ProgressHUD.cancle();
                    if (ErrorCodeUtils.isTokenFailed(error.getCode())){
                        ErrorCodeUtils.failedSkip(ScoreActivity.this, error.getCode(), error.getMessage());
                    }else {
                        Toast.makeText(ScoreActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onComplete(String requestTag) {
                    ProgressHUD.cancle();
                }
            });
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mBack.setOnClickListener(this);
        // Selecting a tab gives it the action-bar colour and shows its divider icon; unselecting
        // turns the text black and hides the icon with GONE. This matches the first tab's starting
        // look from initView.
        tabPageIndicator.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView mImageView = view.findViewById(R.id.ic_divide);
                TextView textView = view.findViewById(R.id.tv_tab_name);
                textView.setTextColor(getResources().getColor(R.color.bg_actionbar));
                mImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView mImageView = view.findViewById(R.id.ic_divide);
                TextView textView = view.findViewById(R.id.tv_tab_name);
                textView.setTextColor(getResources().getColor(R.color.black));
                mImageView.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back icon is handled; it closes the activity.
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
        }
    }
}
