/*
 * Loads one course's introduction with three independent requests fired together from initDate:
 * the main details, extra template sections and the term list. All three results go into the list
 * header, while the teachers fill the adapter rows. Responses can arrive in any order because each
 * one writes only its own views. Only the main request drives the progress dialog and error
 * reporting; the other two fail silently.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutOtherBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseInfoBean;
import com.peldavan.mobile.cloud.model.bean.discuss.AboutTerms;
import com.peldavan.mobile.cloud.model.bean.discuss.TeachersBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.AboutTeachersAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程简介：course_id → getCourseAbout; the course block on a list header with its terms
 * (getCourseAboutTerms) and other templates (getCourseAboutOther), its teachers below
 * (AboutTeachersAdapter).
 */
public class CourseAboutActivity extends BaseActivity {

    private ListView mListView;
    private View mHeaderView;
    private ImageView mViewThumb;
    private TextView mViewName, mViewCode, mViewSource, mViewCount, mViewIntro, mViewTerms, mViewOther;
    private AboutTeachersAdapter mAdapter;
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_about);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "课程简介");
        mListView = findViewById(R.id.lv_course_about);
        mHeaderView = View.inflate(this, R.layout.header_course_about, null);
        mViewThumb = mHeaderView.findViewById(R.id.iv_course_about_thumb);
        mViewName = mHeaderView.findViewById(R.id.tv_course_about_name);
        mViewCode = mHeaderView.findViewById(R.id.tv_course_about_code);
        mViewSource = mHeaderView.findViewById(R.id.tv_course_about_source);
        mViewCount = mHeaderView.findViewById(R.id.tv_course_about_count);
        mViewIntro = mHeaderView.findViewById(R.id.tv_course_about_intro);
        mViewTerms = mHeaderView.findViewById(R.id.tv_course_about_terms);
        mViewOther = mHeaderView.findViewById(R.id.tv_course_about_other);
        // The header is added as non-selectable and before setAdapter, which older ListView
        // versions require.
        mListView.addHeaderView(mHeaderView, null, false);
        mAdapter = new AboutTeachersAdapter(this, new ArrayList<TeachersBean>());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initDate() {
        // course_id is read before the network check, so it is set even when the loads are
        // skipped.
        courseId = getIntent().getStringExtra("course_id");
        // With no network nothing is requested, and the header keeps its layout defaults.
        if (MyApp.checkNetHint()) {
            return;
        }
        ProgressHUD.show(this, "正在加载...", false);
        // The main request alone owns the progress dialog, which its onComplete cancels even if
        // the two other calls are still pending.
        NetWorkUtils.getService().getCourseAbout(courseId).enqueue(new DefaultCallback<HttpResult<CourseAboutBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<CourseAboutBean> result) {
                if (result != null && result.getReturn_code() == ContantUtils.STATUS_CODE_SUCC && result.getData() != null) {
                    setViewData(result.getData());
                } else if (result != null) {
                    ErrorCodeUtils.failedSkip(CourseAboutActivity.this, result.getCode(), result.getMessage());
                } else {
                    ToastUtils.showToast(getString(R.string.error_data_json));
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                ErrorCodeUtils.failedSkipFailure(CourseAboutActivity.this, error);
            }

            @Override
            public void onComplete(String url) {
                ProgressHUD.cancle();
            }
        });
        NetWorkUtils.getService().getCourseAboutOther(courseId).enqueue(new DefaultCallback<HttpResult<CourseAboutOtherBean>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<CourseAboutOtherBean> result) {
                // Templates are joined as title, newline, content, with a blank line between
                // entries, so [A/a, B/b] gives "A\na\n\nB\nb". An empty template list hides the
                // view, while a null result or null list leaves it unchanged.
                if (result != null && result.getData() != null && result.getData().getTemplates() != null) {
                    StringBuilder text = new StringBuilder();
                    for (CourseAboutOtherBean.TemplatesBean template : result.getData().getTemplates()) {
                        text.append(text.length() > 0 ? "\n\n" : "").append(template.getTitle()).append("\n").append(template.getContent());
                    }
                    mViewOther.setText(text);
                    mViewOther.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            // A failure is ignored, and this section keeps whatever state the layout gave it.
            @Override
            public void onResponseFailure(int code, ErrorBean error) {
            }

            @Override
            public void onComplete(String url) {
            }
        });
        NetWorkUtils.getService().getCourseAboutTerms(courseId).enqueue(new DefaultCallback<HttpResult<List<AboutTerms>>>() {
            @Override
            public void onResponseSuccessful(int code, HttpResult<List<AboutTerms>> result) {
                // Shown only when at least one term exists; otherwise the view keeps its layout
                // visibility.
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    StringBuilder text = new StringBuilder("开课学期：");
                    for (int i = 0; i < result.getData().size(); i++) {
                        AboutTerms term = result.getData().get(i);
                        // Names are joined with "、" and the current term is marked, so [Spring,
                        // Autumn(current)] gives "开课学期：Spring、Autumn（本期）".
                        text.append(i > 0 ? "、" : "").append(term.getName()).append(term.isIs_current() ? "（本期）" : "");
                    }
                    mViewTerms.setText(text);
                    mViewTerms.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
            }

            @Override
            public void onComplete(String url) {
            }
        });
    }

    private void setViewData(CourseAboutBean data) {
        // Code, source and count are set from the top-level bean even when info is null.
        mViewCode.setText("课程编号：" + data.getCourse_num());
        mViewSource.setText("开课单位：" + data.getSource_name());
        // register_count is followed by "人已选", so 120 gives "120人已选".
        mViewCount.setText(data.getRegister_count() + "人已选");
        CourseInfoBean info = data.getInfo();
        // Name, intro, thumbnail and teachers come from the nested info. Without it they keep
        // their previous or layout values.
        if (info != null) {
            mViewName.setText(info.getName());
            mViewIntro.setText(info.getIntro());
            // The thumbnail field passes through DataUtils.getCourseThumbnail before loading.
            ImageLoadUtil.loadImage(this, DataUtils.getCourseThumbnail(info.getThumbnail()), mViewThumb);
            mAdapter.setList(info.getTeachers());
        }
    }

    @Override
    public void initListener() {
    }
}
