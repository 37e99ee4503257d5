/*
 * Shows a teacher's view of one course: a header with the current class, a grid of six class
 * statistics, an expandable chapter list, and buttons that open the announcements, discussion,
 * courseware and settings screens. Loading starts in initDate, which reads the course id and title
 * from the intent and requests the class list. The first class returned becomes the current class,
 * and post() then starts the statistics, chapter and course base data requests one after another
 * without waiting for each other. Picking another class in the wheel dialog changes classID and
 * calls post() again, so every request reads the shared courseID and classID fields. Scrolling the
 * list shows or hides a floating navigation bar depending on how far an indicator view has moved
 * toward the top.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResultBase;
import com.peldavan.mobile.cloud.model.bean.SelectBean;
import com.peldavan.mobile.cloud.model.bean.TeacherDataBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseBaseDataBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.course.DetailTeacherDataBean;
import com.peldavan.mobile.cloud.model.bean.course.TeacherCourseListBean;
import com.peldavan.mobile.cloud.model.bean.course.TeacherDataClassBean;
import com.peldavan.mobile.cloud.model.bean.course.TeacherDataClassDataBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.CourseBaseDataPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseDetailTeacherDataPresenter;
import com.peldavan.mobile.cloud.presenter.course.TeacherCourseListPresenter;
import com.peldavan.mobile.cloud.presenter.course.TeacherDataClassPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.TeacherCourseChapterAdapter;
import com.peldavan.mobile.cloud.view.adapter.TeacherDataAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.fragment.CoursewareFragment;
import com.peldavan.mobile.cloud.view.widget.MyGridView;
import com.peldavan.mobile.cloud.view.widget.dialog.CourseAboutHelpDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.dialog.wheeldialog.WheelDialog;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.player.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端课程详情
 */

public class CourseDetailActivity extends BaseActivity implements View.OnClickListener, TeacherCourseChapterAdapter.ExpListViewListener {

    private final String TAG = "CourseDetailActivity";
    //title
    private LinearLayout mBtnBack;
    /**
     * Settings button in the title bar. It stays invisible until a course base data response
     * grants the permission, and clicking it opens course settings for courseID.
     */
    private TextView mBtnRight;
    private TextView banner_title;
    //header************
    private TextView mViewCourseClass;
    private TextView mBtnCheckStudent, mBtnCourseDesc;
    private TextView mBtnAnnounce, mBtnDiscuss;
    //gridView
    private MyGridView mGridView;
    /**
     * Adapter over mDataTeacherData. It is notified after statistics or the completion rate
     * arrive, since the cells are changed in place.
     */
    private TeacherDataAdapter mAdapterTeacherData;
    //expandListView
    private ExpandableListView mListView;
    private TeacherCourseChapterAdapter mAdapterChapter;

    //data**********
    private String courseID, classID;
    /**
     * Set from the first class on load or from the wheel choice. It reaches the header label only
     * when a statistics or chapter response arrives.
     */
    private String mCurrentClassName;    //当前班级名称
    private String courseTitle;
    /**
     * Chapter groups from the latest chapter response. Group clicks index into it, and it is
     * passed to the discussion screen, where it may still be null.
     */
    private List<CourseChapterBean> mChapterList;
    private TeacherCourseListBean courseListBean;
    private DetailTeacherDataBean mResponseTeacherData;
    private TeacherCourseListBean mResponseCourseList;    //右侧章节列表
    /**
     * Reset to null at the start of every base data request. While it is null, clicks that need it
     * show a loading message and request it again instead of using data that belongs to another
     * class.
     */
    private CourseBaseDataBean mResponseCourseBaseData;
    /**
     * Six statistic cells in a fixed order. Positions 0 to 4 are filled by the statistics response
     * and position 5 by the chapter response's completion rate.
     */
    private List<TeacherDataBean> mDataTeacherData = new ArrayList<>();
    /**
     * Kept so that a wheel index can be mapped back to a class id.
     */
    private List<TeacherDataClassBean> mDataClass;    //班级列表
    /**
     * Wheel entries built in the same order as mDataClass, so a wheel index is also an index into
     * mDataClass.
     */
    private List<SelectBean> mDataClassWheel = new ArrayList<>();

    //presenter
    private TeacherCourseListPresenter mListPresenter;
    private CourseDetailTeacherDataPresenter mPresenterTeacherData;
    private CourseBaseDataPresenter mPresenterCourseBaseData;
    private TeacherDataClassPresenter mPresenterTeacherDataClass;

    /**
     * NUM is the number of grid columns that fill one screen width, and hSpacing is the gap
     * between cells in dp.
     */
    private int NUM = 3, hSpacing = 6;

    /**
     * Receives chapter and child clicks forwarded from the list. Until setExpListViewChildListener
     * supplies one, those clicks are dropped.
     */
    private CoursewareFragment.ExpListViewChildListener expListViewListener;//右侧章节课程的点击事件

    private View mHeaderView;    //listView头部

    private LinearLayout mBoxBannerLL;    //头部布局
    private View mBoxIndi;    //课程与学生提示线，用于透明度变化参照物
    private View mBtnBoxIndi;   //透明度变化按钮
    private TextView mBtnAnnounceShow, mBtnFilesShow, mBtnDiscussShow;    //课程简介下方导航按钮
    /**
     * locationY holds the largest on-screen Y seen for mBoxIndi and locationYCurrent the latest
     * one. Both are in px below the status bar and never negative.
     */
    private int locationY, locationYCurrent; //控件所在的位置Y,就当前Y:locationYCurrent

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
    }

    /**
     * Sizes the statistics grid so that NUM cells span one screen width and any further cells
     * continue in the same row.
     */
    private void initGridViewColumns(List<TeacherDataBean> datas) {
        int length = datas.size(), w = SystemUtils.getScreenSize(this)[0];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With 6 cells, a 1080 px screen and density 3, the width is 6 * 1080 / 3 - 90 = 2070 px.
        params.width = length * w / NUM - SizeConvert.dip2px(this, 30);
        params.height = 1 * params.width / 1;
        mGridView.setLayoutParams(params);
        // The column width takes NUM + 2 gaps off the screen width: at density 3 that is (1080 -
        // 90) / 3 = 330 px per column.
        mGridView.setColumnWidth((w - SizeConvert.dip2px(this, hSpacing * (NUM + 2))) / NUM);
        mGridView.setHorizontalSpacing(SizeConvert.dip2px(this, hSpacing));
        mGridView.setStretchMode(GridView.NO_STRETCH);
        // At least NUM columns are used, so fewer cells leave empty space on the right. With 6
        // cells, all six sit in one row.
        mGridView.setNumColumns(length <= NUM ? NUM : length);
    }

    /**
     * Resets the grid to six zero-valued cells whose order the response handlers rely on.
     * setHeaderView calls it before creating the grid adapter.
     */
    private void initTeacherData() {
        if (mDataTeacherData != null)mDataTeacherData.clear();
        mDataTeacherData.add(new TeacherDataBean("我的学生", 0));
        mDataTeacherData.add(new TeacherDataBean("待回答问题", 0));
        mDataTeacherData.add(new TeacherDataBean("待批改作业", 0));
        mDataTeacherData.add(new TeacherDataBean("未登录学生", 0));
        mDataTeacherData.add(new TeacherDataBean("登录未学习", 0));
        mDataTeacherData.add(new TeacherDataBean("任务完成率", 0));
        initGridViewColumns(mDataTeacherData);
    }

    /**
     * Reloads everything that depends on classID, so callers must set classID first. The loading
     * indicator is dismissed by whichever of the chapter or base data callbacks completes first.
     */
    private void post() {
        //课程班级数据加载完成,刷新下面所有数据(自动标记为当前班级数据)
        postTeacherData();
        postChapter();
        postCourseBaseData();
    }

    private void postCourseBaseData() {
        // The first call creates the presenter. Later calls call cancle on the existing one before
        // starting the new request.
        if (mPresenterCourseBaseData != null) {
            mPresenterCourseBaseData.cancle();
        } else {
            mPresenterCourseBaseData = new CourseBaseDataPresenter();
        }
        // While this request is pending, the courseware, announcement and discussion clicks fall
        // back to showing loading and requesting again.
        mResponseCourseBaseData = null;//再次请求上次数据清空
        mPresenterCourseBaseData.startRequest(courseID, classID, new DefaultCallback<HttpResultBase<CourseBaseDataBean>>() {
            @Override
            public void onResponseSuccessful(int requestCode, HttpResultBase<CourseBaseDataBean> result) {
                if (result != null) {
                    mResponseCourseBaseData = result.getData();
                    if (mResponseCourseBaseData != null) {
                        // Stamps the response with classID as read when the response arrives.
                        mResponseCourseBaseData.setClass_id(classID);
                    }
                    // Settings is shown only when DataUtils.isShowCourseSetting accepts the
                    // permission. INVISIBLE keeps its space in the title bar.
                    mBtnRight.setVisibility((mResponseCourseBaseData != null && DataUtils.isShowCourseSetting(mResponseCourseBaseData.getPermission())) ? View.VISIBLE : View.INVISIBLE);
                    AnimationUtils.alpha(mBtnRight);
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {
                ErrorCodeUtils.failedSkipFailure(CourseDetailActivity.this, error);
                // Hiding the button on failure stops a permission granted for an earlier class
                // from carrying over.
                mBtnRight.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete(String msg) {
                // Also dismisses the loading indicator shown by click handlers that fell back to
                // this request.
                ProgressHUD.cancle();
            }
        });
    }

    /**
     * 初始化课程标题与班级信息
     */
    @Override
    public void initDate() {
        courseID = getIntent().getStringExtra("course_id");
        courseTitle = getIntent().getStringExtra("course_title");
        // A missing title leaves the title blank.
        banner_title.setText(TextUtils.isEmpty(courseTitle) ? "" : courseTitle);
        //展示loading
        ProgressHUD.show(this, "正在加载...", true);
        // The class list must load first, because the other requests need classID.
        postClass();
    }

    /**
     * 请求课程班级数据
     */
    private void postClass() {
        // Same create-or-cancle pattern as the other request helpers.
        if (mPresenterTeacherDataClass != null) {
            mPresenterTeacherDataClass.cancle();
        } else {
            mPresenterTeacherDataClass = new TeacherDataClassPresenter();
        }
        mPresenterTeacherDataClass.startRequest(courseID, new DefaultCallback<TeacherDataClassDataBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, TeacherDataClassDataBean result) {
                if (result != null) {
                    // A token failure hands off to ErrorCodeUtils.failedSkip and stops, leaving
                    // the current class and the lists as they were.
                    if (ErrorCodeUtils.isTokenFailed(result.getReturn_code())) {
                        ErrorCodeUtils.failedSkip(CourseDetailActivity.this, result.getReturn_code(), result.getMessage());
                        return;
                    }
                    mDataClass = result.getData();
                    //缓存下班级数据
                    SharePreferencesUtil.putList(CourseDetailActivity.this, "course_class_list", mDataClass);
                    if (mDataClass != null && mDataClass.size() > 0) {
                        if (mDataClassWheel != null)
                            mDataClassWheel.clear();//清空重新添加
                        //存放班级数据
                        for (int i = 0; i < mDataClass.size(); i++) {
                            // Only the first class triggers post(), and it does so before the
                            // wheel list is complete. The wheel is not read until the user opens
                            // it.
                            if (i == 0) {
                                //默认数据按班级列表第一个显示
                                mCurrentClassName = mDataClass.get(0).getName();
                                classID = mDataClass.get(0).getId() + "";
                                mViewCourseClass.setText(mCurrentClassName);
                                //刷新下面所有数据(自动标记为当前班级数据)
                                post();
                            }
                            mDataClassWheel.add(new SelectBean(mDataClass.get(i).getId() + "", mDataClass.get(i).getName()));
                        }
                    } else {
                        // With no classes, classID keeps its previous value, so buttons that check
                        // it for emptiness will ask for the class list again.
                        ProgressHUD.cancle();
                        ToastUtils.showToast("班级数据异常");
                    }
                } else {
                    ProgressHUD.cancle();
                    ToastUtils.showToast("数据请求失败");
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {
                ProgressHUD.cancle();
                ErrorCodeUtils.failedSkipFailure(CourseDetailActivity.this, error);
            }

            @Override
            public void onComplete(String msg) {
                // The class label is revealed after any outcome, success or failure.
                mViewCourseClass.setVisibility(View.VISIBLE);
                AnimationUtils.alpha(mViewCourseClass);
            }
        });
    }

    /**
     * 课程班级数据加载完成,刷新下面所有数据
     */
    private void postTeacherData() {
        // The presenter is created or cancelled before the id checks, so an early return still
        // cancels the previous request.
        if (mPresenterTeacherData != null) {
            mPresenterTeacherData.cancle();
        } else {
            mPresenterTeacherData = new CourseDetailTeacherDataPresenter();
        }
        if (TextUtils.isEmpty(courseID)) {
            ToastUtils.showToast("暂无courseID");
            return;
        }
        if (TextUtils.isEmpty(classID)) {
            ToastUtils.showToast("暂无classID");
            return;
        }
        mPresenterTeacherData.startRequest(courseID, classID, new DefaultCallback<DetailTeacherDataBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, DetailTeacherDataBean result) {
                mResponseTeacherData = result;
                if (mResponseTeacherData != null) {
                    getResponseTeacherData(mResponseTeacherData);
                }
            }

            // Failures are silent here, and the grid keeps its previous or zero values.
            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {
            }

            @Override
            public void onComplete(String msg) {
                // The grid, hidden in setHeaderView, fades in over 500 ms whatever the outcome.
                mGridView.setVisibility(View.VISIBLE);
                AnimationUtils.alpha(mGridView, 500);
            }
        });
    }

    /**
     * Copies the counts into fixed cells 0 to 4. A token failure leaves them untouched and hands
     * off to ErrorCodeUtils.failedSkip.
     */
    private void getResponseTeacherData(DetailTeacherDataBean data) {
        if (data != null) {
            if (ErrorCodeUtils.isTokenFailed(data.getReturn_code())) {
                ErrorCodeUtils.failedSkip(this, data.getReturn_code(), data.getMessage());
                return;
            }
            mDataTeacherData.get(0).setValue(data.getStudentNum());
            mDataTeacherData.get(1).setValue(data.getUnreplyNum());
            mDataTeacherData.get(2).setValue(data.getHomeworknum());
            mDataTeacherData.get(3).setValue(data.getNoLoginNum());
            mDataTeacherData.get(4).setValue(data.getNoStudyNum());
            //完成率由章节列表接口返回数据
            mAdapterTeacherData.notifyDataSetChanged();
            // Writes the class name the wheel chose, because showDialogSelect only updates the
            // field.
            mViewCourseClass.setText(mCurrentClassName);
        }
    }

    private void postChapter() {
        // When Utils.checkNoNetworkTips returns true, no chapter request is made and the previous
        // chapter list stays on screen.
        if (Utils.checkNoNetworkTips(MyApp.mContext)) return;
        if (mListPresenter != null) {
            mListPresenter.cancle();
        } else {
            mListPresenter = new TeacherCourseListPresenter();
        }
        if (TextUtils.isEmpty(courseID)) {
            ToastUtils.showToast("courseID不能为null");
            return;
        }
        if (TextUtils.isEmpty(classID)) {
            ToastUtils.showToast("classID不能为null");
            return;
        }
        mListPresenter.startRequest(courseID, classID, new DefaultPresenterInterface<TeacherCourseListBean>() {
            @Override
            public void onResponseSuccessful(int requestCode, TeacherCourseListBean result) {
                // The class label is updated even when the result is null.
                mResponseCourseList = result;
                mViewCourseClass.setText(mCurrentClassName);
                if (mResponseCourseList != null) {
                    getResponseCourseList(mResponseCourseList);
                    //章节完成度
                    mDataTeacherData.get(5).setValue(mResponseCourseList.getClass_done_rate());
                    mAdapterTeacherData.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {
                // Dismisses loading, runs the shared failure handling, then shows a generic server
                // toast.
                ProgressHUD.cancle();
                ErrorCodeUtils.failedSkipFailure(CourseDetailActivity.this, error);
                ToastUtils.showToast("服务器异常");
            }

            @Override
            public void onComplete(String msg) {
                // Runs after success and failure alike, so the help dialog can appear even when
                // chapters failed to load.
                ProgressHUD.cancle();
                //课程章节弹框提示
                showDialogHelp();
            }
        });
    }

    /**
     * Applies a non-null chapter response. A token failure stops handling; otherwise the chapter
     * list and server time go to the adapter. A response without data leaves the previous list on
     * screen.
     */
    private void getResponseCourseList(TeacherCourseListBean data) {
        if (ErrorCodeUtils.isTokenFailed(data.getReturn_code())) {
            ErrorCodeUtils.failedSkip(this, data.getReturn_code(), data.getMessage());
            return;
        }
        if (data.getData() != null) {
            courseListBean = data;
            mChapterList = data.getData();
            if (mChapterList != null && mChapterList.size() >= 0) {
                mAdapterChapter.setDate(mChapterList);
                if (courseListBean != null && courseListBean.getData() != null) {
                    // The adapter receives the server time along with the chapters.
                    mAdapterChapter.setServer_time(courseListBean.getServer_time());
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        mBtnBoxIndi = findViewById(R.id.mBtnBoxIndi);
        mBtnFilesShow = findViewById(R.id.mBtnFilesShow);
        mBtnAnnounceShow = findViewById(R.id.mBtnAnnounceShow);
        mBtnDiscussShow = findViewById(R.id.mBtnDiscussShow);
        mBoxBannerLL = findViewById(R.id.mBoxBanner);
        //标题栏******************
        mBtnBack = findViewById(R.id.mBtnBack);
        banner_title = findViewById(R.id.banner_title);
        banner_title.setVisibility(View.VISIBLE);
        mBtnRight = findViewById(R.id.mBtnRight);
        mBtnRight.setText("设置");
        // The button is revealed only after course info confirms the permission.
        mBtnRight.setVisibility(View.INVISIBLE);
        mListView = findViewById(R.id.mListView);
        mAdapterChapter = new TeacherCourseChapterAdapter(this);
        mListView.setAdapter(mAdapterChapter);
        setHeaderView();
    }

    /**
     * Inflates the header and adds it above the chapter groups, then looks up its child views
     * through the activity's findViewById.
     */
    private void setHeaderView() {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_course_detail_header_view, null);
        mListView.addHeaderView(mHeaderView);
        mBoxIndi = findViewById(R.id.mBoxIndi);
        mViewCourseClass = findViewById(R.id.mViewCourseClass);
        // The class label stays invisible until the class request completes.
        mViewCourseClass.setVisibility(View.INVISIBLE);
        mBtnCheckStudent = findViewById(R.id.mBtnCheckStudent);
        mBtnCourseDesc = findViewById(R.id.mBtnCourseDesc);
        mGridView = findViewById(R.id.mGridView);
        mGridView.setVisibility(View.GONE);
        mBtnAnnounce = findViewById(R.id.mBtnAnnounce);
        mBtnDiscuss = findViewById(R.id.mBtnDiscuss);
        // The cells are created before the adapter so that it starts with all six entries.
        initTeacherData();
        mAdapterTeacherData = new TeacherDataAdapter(this, mDataTeacherData);
        mGridView.setAdapter(mAdapterTeacherData);
        // Only these two header buttons get listeners here; the rest are wired in initListener.
        mBtnCheckStudent.setOnClickListener(this);
        mBtnCourseDesc.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Cancels any loading indicator before closing the screen.
        ProgressHUD.cancle();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Requests still in flight are cancelled, so no callback reaches the closed screen.
        if (mPresenterTeacherDataClass != null) mPresenterTeacherDataClass.cancle();
        if (mPresenterTeacherData != null) mPresenterTeacherData.cancle();
        if (mListPresenter != null) mListPresenter.cancle();
        if (mPresenterCourseBaseData != null) mPresenterCourseBaseData.cancle();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // MyApp.isFastClick short-circuits rapid repeated taps on every button handled here.
        if(MyApp.isFastClick())return;
        switch (v.getId()) {
            case R.id.mViewCourseClass:
                //选择班级
                if (!MyApp.checkNetHint()) {
                    if (mDataClass != null && mDataClass.size() > 0) {
                        showDialogSelect();
                    } else {
                        ToastUtils.showToast("暂无班级数据");
                        //防止无班级数据
                        if (TextUtils.isEmpty(classID)) {
                            postClass();
                        }
                    }
                }
                break;
            case R.id.mBtnCourseDesc:
                ActivityUtils.startCourseAboutActivity(this, courseID, true);
                break;
            case R.id.mBtnFilesShow:
            // The files button and the check-students button both open the courseware screen for
            // the current class. It needs base data for the thumbnail; without it, base data is
            // requested and the user must tap again.
            case R.id.mBtnCheckStudent:
                //查看教师端课件列表
                //防止无班级数据
                if (TextUtils.isEmpty(classID)) {
                    postClass();
                    return;
                }
                if (mResponseCourseBaseData != null) {
                    ActivityUtils.startCoursewareActivity(this, courseID, courseTitle, mResponseCourseBaseData.getThumbnail(), classID, true);
                } else {
                    ProgressHUD.show(this, "正在获取课程信息...", true);
                    //请求课程基本信息
                    postCourseBaseData();
                }
                break;
            case R.id.mBtnAnnounce:
            case R.id.mBtnAnnounceShow:
                clickNotice();
                break;
            case R.id.mBtnDiscuss:
            case R.id.mBtnDiscussShow:
                clickTeacherDiscuss();
                break;
            case R.id.mBtnBack:
                finish();
                break;
            case R.id.mBtnRight:
                //防止无班级数据
                if (TextUtils.isEmpty(classID)) {
                    postClass();
                    return;
                }
                ActivityUtils.startCourseSettingActivity(this, courseID);
                break;
        }
    }

    /**
     * Opens announcements for the current class using the course type and term from base data. It
     * falls back to reloading the class list or base data, like the courseware button.
     */
    private void clickNotice() {
        //防止无班级数据
        if (TextUtils.isEmpty(classID)) {
            postClass();
            return;
        }
        //进入公告列表
        if (mResponseCourseBaseData != null)
            ActivityUtils.startAnnounceActivity(this, courseID, classID, mResponseCourseBaseData.getCourse_type(), mResponseCourseBaseData.getTerm_id());
        else {
            ProgressHUD.show(this, "正在获取课程信息...", true);
            //请求课程基本信息
            postCourseBaseData();
        }
    }

    /**
     * Opens the teacher discussion list with the current chapter list and base data, falling back
     * to reloads in the same way as clickNotice.
     */
    private void clickTeacherDiscuss() {
        //防止无班级数据
        if (TextUtils.isEmpty(classID)) {
            postClass();
            return;
        }
        //进入教师端讨论列表
        if (mResponseCourseBaseData != null)
            ActivityUtils.startDiscussListTeacherActivity(this, courseID, mChapterList, mResponseCourseBaseData);
        else {
            ProgressHUD.show(this, "正在获取课程基本信息...", true);
            //请求课程基本信息
            postCourseBaseData();
        }
    }

    /**
     * 章节目录：选择课程章节列表中的班级
     */
    private void showDialogSelect() {
        final WheelDialog wheelDialog = new WheelDialog(this);
        wheelDialog.setLabels(mDataClassWheel);
        // Preselects the wheel entry whose id equals the current classID.
        wheelDialog.setCurrentItemSelectById(classID);
        wheelDialog.setShowWheel(true);
        wheelDialog.setOnWheelSelectListener(new WheelDialog.OnWheelSelectListener() {

            @Override
            public void onClickOk(int index, String name) {
                // index is used directly on mDataClass, which works because mDataClassWheel was
                // built in the same order.
                if (mDataClass != null && mDataClass.size() > 0) {
                    mCurrentClassName = name;
                    classID = mDataClass.get(index).getId() + "";
                    ProgressHUD.show(CourseDetailActivity.this, "正在切换班级...", false);
                    post();
                }
                // The dialog closes after every confirm, even when there was no class to switch
                // to.
                wheelDialog.dismiss();
            }
        });
        wheelDialog.show();
    }

    @Override
    public void initListener() {
        mBtnBack.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mViewCourseClass.setOnClickListener(this);
        mBtnDiscuss.setOnClickListener(this);
        mBtnAnnounce.setOnClickListener(this);
        mBtnFilesShow.setOnClickListener(this);
        mBtnAnnounceShow.setOnClickListener(this);
        mBtnDiscussShow.setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //快速滑动过程中暂停加载图片
                if (scrollState == SCROLL_STATE_FLING) {
                    ImageLoadUtil.pause(MyApp.mContext);
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtil.i(TAG, "----firstVisibleItem:" + firstVisibleItem);

                // The status bar is taken as 25 dp, so at density 3 a view at screen Y 300 gives
                // 300 - 75 = 225.
                locationYCurrent = getLocation(mBoxIndi)[1] - (int) getStatusBarHeight(MyApp.mContext);//减掉状态栏的高度25dip
                locationYCurrent = locationYCurrent > 0 ? locationYCurrent : 0;
                //locationY为最大的Y
                locationY = locationY < locationYCurrent ? locationYCurrent : locationY;
                // Ratio of the current position to the largest one: 1 at rest, falling toward 0 as
                // the indicator nears the top. When both values are 0, the result is NaN.
                float scale = locationYCurrent * 1.0f / locationY;
                LogUtil.i("locationY", "--locationYCurrent:" + locationYCurrent + " locationY:" + locationY + " scale:" + scale);

                // The floating buttons show once the ratio is 0.18 or less. With locationY 900, a
                // current 150 gives about 0.167 and shows them, while 200 gives about 0.222 and
                // hides them; NaN compares false and hides them.
                mBtnBoxIndi.setVisibility(scale <= 0.18 ? View.VISIBLE : View.GONE);
            }
        });
        //老师点击章目录
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only groups whose unit_type is "2" are consumed and forwarded, even when no
                // listener is set. Returning false lets other groups expand and collapse as usual.
                if (mChapterList != null && mChapterList.size() > 0 && "2".equals(mChapterList.get(groupPosition).getUnit_type())) {
                    //具体章节目录点击事件
                    if (expListViewListener != null) {
                        expListViewListener.onChaptClickListener(parent, v, groupPosition);
                    }
                    return true;
                }
                return false;
            }
        });
        //教师端 点击子目录小节不做任何处理
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true consumes every child click, so the list takes no action itself.
                // The adapter's own callbacks, registered next, forward to expListViewListener.
                return true;
            }
        });
        mAdapterChapter.setExpListViewListener(this);
    }

    /**
     * 获取状态栏高度，单位px
     *
     * @return
     */
    public double getStatusBarHeight(Context context) {
        // Approximates the status bar as 25 dp rounded up to whole pixels, e.g. density 2.75 gives
        // ceil(68.75) = 69 px, rather than reading the real height.
        return Math.ceil(25.0f * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 获取控件在屏幕中的位置
     *
     * @param view
     * @return location[0]为X,location[1]为Y
     */
    public int[] getLocation(View view) {
        int[] location = new int[2];
        // getLocationOnScreen fills the array with absolute screen coordinates, so the status bar
        // is included in Y.
        view.getLocationOnScreen(location);
        return location;
    }

    @Override
    public void onChildClickListener(ExpandableListView parent, View v, int groupPosition, int childPosition, int onItemPosition, long id) {
        // Forwards the adapter's child clicks unchanged; they are dropped while no listener is
        // set.
        if (expListViewListener != null) {
            expListViewListener.onChildClickListener(parent, v, groupPosition, childPosition, onItemPosition, id);
        }
    }

    @Override
    public void onSquentialClickListener(ExpandableListView parent, View v, int index, int indexInside) {
        if (expListViewListener != null) {
            expListViewListener.onSquentialClickListener(parent, v, index, indexInside);
        }
    }

    public void setExpListViewChildListener(CoursewareFragment.ExpListViewChildListener expListViewListener) {
        // Passing null turns the forwarding of chapter and child clicks off.
        this.expListViewListener = expListViewListener;
    }

    /**
     * 课程章节帮助弹框提示
     */
    private void showDialogHelp() {
        // The help dialog keeps appearing after each chapter load until its onComplete stores the
        // hide flag; the default of false makes it show on first use.
        if (SharePreferencesUtil.getBooleanValue(this, "COURSE_DETAIL_HELP_ISHIDE", false))
            return;
        CourseAboutHelpDialog dialog = new CourseAboutHelpDialog(this, R.style.DefaultDialog, new CourseAboutHelpDialog.InfoCallback() {

            @Override
            public void show() {
            }

            @Override
            public void onComplete() {
                // Storing the flag here means it is set only when the dialog reports completion,
                // not when it is merely shown.
                SharePreferencesUtil.putBooleanValue(CourseDetailActivity.this, "COURSE_DETAIL_HELP_ISHIDE", true);
            }
        });
        dialog.show();
    }

    /**
     * Declares three click callbacks for chapter rows: a chapter group, a child row with an item
     * position, and a sequential entry given by an index pair.
     */
    public interface ExpListViewChildListener {
        void onChaptClickListener(ExpandableListView parent, View v, int groupPosition);

        void onChildClickListener(ExpandableListView parent, View v, int groupPosition, int childPosition, int onItemPosition, long id);

        void onSquentialClickListener(ExpandableListView parent, View v, int index, int indexInside);
    }
}
