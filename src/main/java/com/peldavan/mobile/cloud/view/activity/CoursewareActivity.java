/*
 * Drives a course's courseware screen: a video player above an expandable chapter list, with links
 * to announcements, discussion, grades, quizzes, homework, exams and downloads. On start it
 * requests the course structure and, for a student, the saved study position, per-video progress
 * and the seek permission. The list, record and progress callbacks store each response in a field
 * and post a message to mHandler, which re-applies every response received so far, so the order in
 * which they arrive does not matter. A tap in the portrait list or the landscape chapter popup
 * runs startRequestPlay, then itemVideoPlay, getPlayDetail and getVideoProgress, ending in
 * setLiveUrl with a resume position and in openTrack for subtitles. The selected item lives in
 * item_id, item_type_video and the three position fields, which every play path reads and writes.
 * A teacher preview skips the study-record, progress and drag requests and plays from the start.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mediaplayer.BaseVideoPlayer;
import com.peldavan.mediaplayer.OnPlayerListener;
import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mediaplayer.bean.TrackBean;
import com.peldavan.mediaplayer.utils.ConstantUtils;
import com.peldavan.mobile.cloud.API.UrlsContants;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseDragBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseItemPlayBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseListBean;
import com.peldavan.mobile.cloud.model.bean.course.CoursePlayDetailBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.model.bean.course.GetStudyRecord;
import com.peldavan.mobile.cloud.model.bean.course.SetStudyRecord;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.CourseDetailPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseDragPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseListPresenter;
import com.peldavan.mobile.cloud.presenter.course.CourseVideoProgressPresenter;
import com.peldavan.mobile.cloud.presenter.course.GetStudyRecordPresenter;
import com.peldavan.mobile.cloud.presenter.course.SetStudyRecordPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.NetUtils;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.PowerSetUtils;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.utils.VideoListUtils;
import com.peldavan.mobile.cloud.view.adapter.FragmentDivideIconAdapter;
import com.peldavan.mobile.cloud.view.adapter.download.CourseHorizalAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.fragment.CoursewareFragment;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomPopDialog;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.eventbus.NetStatusChangedEvent;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.player.Utils;
import com.peldavan.mobile.cloud.view.widget.player.VideoPlayerTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance takes callbacks from the accelerometer, view clicks, the video player, the portrait
 * list in CoursewareFragment and the landscape chapter adapter, so the shared selection fields
 * below are written from each of these sources.
 */
public class CoursewareActivity extends BaseActivity2 implements SensorEventListener,
        View.OnClickListener,
        BaseVideoPlayer.OutPreparedListener,
        OnPlayerListener,
        CourseHorizalAdapter.ExpHoritalViewListener,
        CoursewareFragment.ExpListViewChildListener,
        CoursewareFragment.OnRefreshData,
        VideoPlayerTest.PlayVideoRefresh {

    /**
     * Updated by onSensorChanged only while a video plays; onConfigurationChanged reads it to
     * decide whether to hand orientation control back to the user after a requested rotation.
     */
    private boolean isDeviceLandscape = false;
    private String courseID = "";
    private String courseName = "";
    private String courseImage = "";
    /**
     * Id of the selected item; taps, the study record, previous/next navigation and activity
     * results set it, and startRequestPlay, setStudyRecord, the progress lookup and openTrack read
     * it.
     */
    private String item_id = "";
    /**
     * Set only in onChildClickListener from the trimmed item type; "0" is handled as a video and
     * "4" as an external link.
     */
    private String item_type = "";
    /**
     * Type of the selected item as sent by setStudyRecord; the server record and the first-video
     * fallback also fill it.
     */
    private String item_type_video = "";
    private String itemName = "";
    private String class_id = "";
    private int id;
    private boolean isLandscape = false;
    /**
     * Stays true until the user confirms the mobile-data dialog once; after that startRequestPlay
     * plays on mobile data without asking, and playBtnShow and the network event no longer raise
     * the dialog.
     */
    private boolean isFirstToastWIFI = true;
    /**
     * True from the moment the mobile-data dialog shows until either button is pressed; while it
     * is true and the network is not WiFi, the play setup leaves autoplay off so the video waits
     * for the answer.
     */
    private boolean isShowDialog = false;
    /**
     * Seek permission handed to setLiveUrl for the next play; recomputed in
     * getResponseVideoProgress from the server flag and the watched rate.
     */
    private boolean isDragProgress = true;
    /**
     * Server-side seek flag from getIsDrag; it stays true until that response says otherwise, so a
     * play that starts before the response gets seeking allowed.
     */
    private boolean isDragProgressVideo = true;
    private boolean isTeacherFrom;//是否从老师模式来的
    /**
     * Chapter, unit and item indexes into mChapterList of the current or remembered item;
     * clickStartStudy, videoRefresh and onResume rely on them, and they start at 0,0,0 so a fresh
     * page points at the first item.
     */
    private int mGroupPosition = 0;
    private int mChildPosition = 0;
    private int mItemPosition = 0;
    /**
     * Cleared just before a homework or answer page is launched and set again in onPause, so a
     * second unit tap before this screen pauses is ignored by onSquentialClickListener.
     */
    private boolean isClickable = true;

    /**
     * Whether a video was playing when onPause ran; onResume resumes playback only when it is
     * true.
     */
    private boolean isPlayingCurrentStatus;

    /**
     * Message codes posted to mHandler by the course-list, study-record and progress callbacks;
     * the handler treats all four the same way.
     */
    public static final int STATUS_CODE_SUCC_COURSELIST = 100001;
    public static final int STATUS_CODE_SUCC_STUDYRECORD = 100002;
    public static final int STATUS_CODE_SUCC_VIDEOPROGRESS = 100003;
    public static final int STATUS_CODE_SUCC_STUDYRECORD_ERROR = 100004;
    /**
     * The last course list that carried data and passed the token check; isTimeOutCourseVideo
     * calls getData() on it directly, so play requests need a course list to have been accepted
     * first.
     */
    private CourseListBean courseListBean;
    /**
     * Latest raw responses, kept after use so that every later handler message re-applies all of
     * them; a failed record request does not touch mResponseStudyRecord, so on a first load it
     * stays null and the handler falls back to the first video.
     */
    private GetStudyRecord mResponseStudyRecord;
    private CourseListBean mResponseCourseList;
    private List<CourseVideoProgressBean> mResponseVideoProgress;
    /**
     * Copies of the last getVideoProgress arguments; the success callback reads these fields,
     * while the failure callback uses the captured parameters.
     */
    private boolean mVideoProgressIsPlaying;
    private String mVideoProgressQuality10;
    private String mVideoProgressQuality20;
    private CourseListPresenter mListPresenter;
    private GetStudyRecordPresenter mGetRecordPresenter;
    private CourseVideoProgressPresenter mProgressPresenter;
    private CourseDetailPresenter mPlayDetailPresenter;
    private SetStudyRecordPresenter mSetRecordPresenter;
    private CourseDragPresenter mDragPresenter;
    /**
     * Chapter tree shown in portrait: chapters, then units from getChildren, then items from
     * getItems; getResponseCourseList clears and refills this same list object rather than
     * replacing it.
     */
    private List<CourseChapterBean> mChapterList;
    /**
     * Video items flattened from mChapterList in list order; findPre and findNext step through it,
     * and its first entry is the fallback when no study record or result position exists.
     */
    private List<CourseSequentialsBean.ItemsBeanX> mVideoList;
    CustomOKDialog wifiDialog;
    private CustomPopDialog popDialog;
    private String url = "http://cm14-ccm1-1.play.bokecc.com/flvs/ca/QxF9n/uvV59RBB4i-10.mp4?t=1529663532&key=YOUR_KEY";
    private List<TrackBean> mList;
    private FragmentDivideIconAdapter pagerAdapter;
    private TabLayout tabPageIndicator;
    private FrameLayout fl_container;
    private CoursewareFragment coursewareFragment;
    private RelativeLayout playerLayout,onlive_pre_layout;
    private RelativeLayout mTopLayout,mActionBar;
    private ImageView mCoverImage,mCoverBgImage;
    private VideoPlayerTest mVideoPlayer;
    private TextView mPreStatus,mPreTitle,mPreSetting;
    private TextView mTalkText;
    private TextView mScoreText,mAnnounceText;
    private TextView mQuizText;
    private ImageView mDownload;
    private ImageView mBack;
    private LinearLayout mCoverDetailLayout;
    private CourseSequentialsBean mHomeWorkBean;
    private List<CourseSequentialsBean> mDataHomeWork;
    private ExpandableListView mHoritalListView;
    /**
     * Chapter data for the landscape popup, built from mChapterList by
     * VideoListUtils.getCourseList; its indexes differ from mChapterList's, so positions are
     * converted between the two by item id.
     */
    private List<CourseChapterBean> mHoritalChapterList = new ArrayList<>();
    /**
     * Last position tapped in the landscape list, kept in that list's own indexes.
     */
    int horitalGroupPosition;
    int horitalChildPosition;
    int horitalItemPosition;
    private CourseHorizalAdapter mHoritalAdapter = new CourseHorizalAdapter(this);
    PopupWindow chapterPopupWindow;
    private String default_subtitle;
    /**
     * Per-video progress from the last non-empty progress response, keyed by video id in
     * videoProgressMap; an empty response leaves the earlier map in place.
     */
    private List<CourseVideoProgressBean> videoProgressList = new ArrayList<>();
    private Map<String, CourseVideoProgressBean> videoProgressMap = new HashMap<>();
    /**
     * Carries the delayed pauses from hintPopuPause; onDestroy removes any still pending.
     */
    private Handler mHandlerVideo = new Handler();


    /**
     * Registers for network events only when not yet registered, since EventBus rejects a second
     * registration of the same subscriber; onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_courseware);
        // initScreen reads mVideoPlayer, playerLayout and mActionBar, so the views and player must
        // already be set up by initView when this runs; it also registers the accelerometer
        // listener.
        initScreen();
        // The teacher's preview notice shows on every open until the user confirms it once.
        if(isTeacherFrom && !SharePreferencesUtil.getBooleanValue(this,"COURSE_PRE_STUDENT_ISSHOW",false)) {
            dialogHintPre();
        }
    }

    /**
     * The layout is set directly with setContentView in onCreate instead of through this value.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }


    @Override
    public void initView() {
        courseID = getIntent().getStringExtra("course_id");
        // A missing extra counts as teacher mode, which hides download and skips the student
        // requests.
        isTeacherFrom = getIntent().getBooleanExtra("isTeacherFrom", true);
        popDialog = new CustomPopDialog(this, R.style.DefaultDialog, true);
        mCoverImage = findViewById(R.id.ic_cover);
        mBack = findViewById(R.id.action_back);
        mDownload = findViewById(R.id.action_download);
        if (isTeacherFrom) {
            mDownload.setVisibility(View.GONE);
        }
        mScoreText = findViewById(R.id.tv_score);
        mTalkText = findViewById(R.id.tv_talk);
        playerLayout = findViewById(R.id.activity_course_detail_player);
        mTopLayout = findViewById(R.id.layout_videoplayer_toplayout);
        mPreStatus = findViewById(R.id.text_pre_status);                  //观看状态
        mPreTitle = findViewById(R.id.tv_onlive_title);
        mPreSetting = findViewById(R.id.tv_onlive_setting);
        mPreSetting.setVisibility(View.INVISIBLE);
        mQuizText = findViewById(R.id.layout_videoplayer_quiz);
        mAnnounceText = findViewById(R.id.tv_announce);
        mCoverDetailLayout = findViewById(R.id.ll_cover_detail_layout);
        onlive_pre_layout = findViewById(R.id.onlive_pre_layout);
        mCoverBgImage = findViewById(R.id.ic_cover_pre);                 //模糊图片
        mActionBar = findViewById(R.id.layout_actionbar);

        // Created before createCourseContentView, which hands this same instance to both the tab
        // adapter and the fragment transaction; initListener later attaches this activity as its
        // listeners.
        coursewareFragment = new CoursewareFragment();
        if (mVideoPlayer == null) {
            // The player is built once; a repeated initView keeps the existing instance and its
            // state.
            mVideoPlayer = new VideoPlayerTest(this, playerLayout, courseID);
            mVideoPlayer.setEventOrderID(1);
        }
        mChapterList = new ArrayList<>();
        mVideoList = new ArrayList<>();

        createCourseContentView();

        mListPresenter = new CourseListPresenter();
        mProgressPresenter = new CourseVideoProgressPresenter();
        mSetRecordPresenter = new SetStudyRecordPresenter();
        mGetRecordPresenter = new GetStudyRecordPresenter();
        mPlayDetailPresenter = new CourseDetailPresenter();
        mDragPresenter = new CourseDragPresenter();
    }

    private void createCourseContentView() {
        // Builds a single "课件" tab bar; each existing tab gets the adapter's custom view, and tab
        // 0 gets the same selected color and divider that onTabSelected applies later.
        tabPageIndicator = findViewById(R.id.tablayout_course);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new FragmentDivideIconAdapter(fragmentManager, this, getTitles(), getFragments());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment goes straight into fl_container; pagerAdapter only supplies the tab views.
        transaction.replace(R.id.fl_container, coursewareFragment).commit();
        tabPageIndicator.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabPageIndicator.getTabCount(); i++) {
            tabPageIndicator.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }
        View view = tabPageIndicator.getTabAt(0).getCustomView();
        ImageView iv_divide = view.findViewById(R.id.ic_divide);
        TextView tv_tab = view.findViewById(R.id.tv_tab_name);
        tv_tab.setTextColor(getResources().getColor(R.color.bg_actionbar));
        iv_divide.setVisibility(View.VISIBLE);

    }

    private List<BaseFragment> getFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(coursewareFragment);
        return fragments;
    }

    private List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("课件");
        return titles;
    }

    @Override
    public void initDate() {
        courseID = getIntent().getStringExtra("course_id");
        courseImage = getIntent().getStringExtra("course_image");
        class_id = getIntent().getStringExtra("course_class_id");
        onlive_pre_layout.setVisibility(View.VISIBLE);
        // The network requests start only for a non-empty course id, while the covers load in any
        // case.
        if (!TextUtils.isEmpty(courseID)) {
            postInit();
        }
        // The cover URL is turned into its blurred thumbnail form by DataUtils, then both covers
        // load it at full screen width and 200dp height.
        courseImage = DataUtils.getCourseThumbnailBlur(courseImage);
        ImageLoadUtil.loadImage(MyApp.mContext, courseImage, SystemUtils.getScreenSize(this)[0], SizeConvert.dip2px(this, 200), mCoverImage);
        ImageLoadUtil.loadImage(MyApp.mContext, courseImage, SystemUtils.getScreenSize(this)[0], SizeConvert.dip2px(this, 200), mCoverBgImage);
    }

    /**
     * Called by PermissionGen for request code 100, which hintPopu uses for the storage request; a
     * grant only logs.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        LogUtil.i("PermissionGen", "--doSomething()--");
    }
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        LogUtil.i("PermissionGen", "--doFailSomething()--");
        // A denial sends the user to the power settings page through PowerSetUtils.
        PowerSetUtils.goPowerSetting(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.i("PermissionGen", "--onRequestPermissionsResult()--");
        // Hands the result to PermissionGen, which calls the annotated doSomething or
        // doFailSomething for the matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    private void postInit() {
        // The overlay is cancelled in mHandler after every message and in the course-list,
        // study-record and progress failure callbacks, so the first response of any kind removes
        // it.
        ProgressHUD.show(this, "正在加载...", false);       // 加载框
        getCourseData();
        // A teacher preview needs only the course list; the student requests are issued together
        // with it and their results meet again in mHandler.
        if (!isTeacherFrom) {
            getStudyRecord();
            getVideoProgress(false, "", "");
            getIsDrag();
        }
    }

    @Override
    public void OnRefresh() {
        // Used by the fragment's refresh and by the homework result in onActivityResult; it
        // repeats the full first load, overlay included.
        postInit();
    }

    private void getIsDrag() {
        // Only the success path changes isDragProgressVideo; a failure or a response without data
        // keeps the previous value, and a token failure in either path goes to
        // ErrorCodeUtils.failedSkip.
        mDragPresenter.startRequest(class_id, new DefaultPresenterInterface<CourseDragBean>() {

            @Override
            public void onResponseSuccessful(int requestCode, CourseDragBean response) {
                if (response != null) {
                    if (ErrorCodeUtils.isTokenFailed(response.getCode())) {
                        ErrorCodeUtils.failedSkip(CoursewareActivity.this, response.getCode(), response.getMessage());
                    } else {
                        if (response.getData() != null) {
                            isDragProgressVideo = response.getData().isVideo_drag();
                        }
                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                }
            }

            @Override
            public void onComplete(String message) {

            }
        });
    }

    /**
     * 记录当前条目的学习位置
     */
    private void setStudyRecord() {
        setStudyRecord(item_id, item_type_video);
    }

    /**
     * 点击标题和播放列表设置学习位置
     *
     * @param itemId item id
     * @param type   item type
     */
    private void setStudyRecord(String itemId, final String type) {
        // version_id is taken from the loaded course; before any course list arrives it stays
        // empty and the request is skipped.
        String version_id = "";
        if (courseListBean != null && courseListBean.getData() != null && courseListBean.getData().getCourse() != null) {
            version_id = courseListBean.getData().getCourse().getVersion_id();
        }
        // All four ids must be non-empty, otherwise nothing is sent and nothing is reported.
        if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(version_id)
                && !TextUtils.isEmpty(class_id) && !TextUtils.isEmpty(courseID)) {
            mSetRecordPresenter.startRequest(courseID, version_id, itemId, type, class_id, new DefaultPresenterInterface<SetStudyRecord>() {

                @Override
                public void onResponseSuccessful(int requestCode, SetStudyRecord response) {
                    if (response != null) {
                        if (ErrorCodeUtils.isTokenFailed(response.getCode())) {
                            ErrorCodeUtils.failedSkip(CoursewareActivity.this, response.getCode(), response.getMessage());
                        } else {
                            // After recording an external-link item the course data is requested
                            // again, which posts a new course-list message and rebuilds the lists;
                            // no loading overlay is shown for this reload.
                            if ("4".equals(type)) {
                                getCourseData();
                            }
                        }
                    }
                }

                @Override
                public void onResponseFailure(int requestCode, ErrorBean bean) {
                    if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                        ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                    }
                }

                @Override
                public void onComplete(String message) {

                }
            });
        }
    }

    private void setReadingPosition(int firstGroupPosition, int secondChildPosition, int thirdItemPosition) {
        // Each level is bounds-checked, so an empty or shorter chapter tree leaves both markers
        // unchanged.
        if (mChapterList == null || mChapterList.size() <= firstGroupPosition ||
                mChapterList.get(firstGroupPosition).getChildren() == null
                || mChapterList.get(firstGroupPosition).getChildren().size() <= secondChildPosition
                || mChapterList.get(firstGroupPosition).getChildren().get(secondChildPosition).getItems() == null
                || mChapterList.get(firstGroupPosition).getChildren().get(secondChildPosition).getItems().size() <= thirdItemPosition) {
            return;
        }
        String itemId = mChapterList.get(firstGroupPosition).getChildren().get(secondChildPosition).getItems().get(thirdItemPosition).getItem_id();
        // The landscape list has its own indexes, so the item is found there by id; the result is
        // read as three indexes, chapter, unit and item.
        List<Integer> horitalList = VideoListUtils.getVideoItemPositionHorizal(mHoritalChapterList,itemId);
        mHoritalAdapter.setReadingPosition(horitalList.get(0), horitalList.get(1), horitalList.get(2));
        coursewareFragment.getAdapter().setReadingPosition(firstGroupPosition, secondChildPosition, thirdItemPosition);
    }

    private List<CourseSequentialsBean.ItemsBeanX> getVideoList(List<CourseChapterBean> mChapterList) {
        // The previous list is emptied before the new one replaces the field, then the new list
        // goes to the player with a fixed title and index 0.
        if (mVideoList != null) {
            mVideoList.clear();
        }
        mVideoList = VideoListUtils.getVideoItemList(mChapterList);
        mVideoPlayer.setNevagationList(mVideoList, "课程名字", 0);
        return mVideoList;
    }

    private void expandList(int firstGroupPosition) {
        coursewareFragment.expandList(firstGroupPosition);
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mVideoPlayer.setOnPlayerListener(this);
        mVideoPlayer.setOutPrepareListener(this);
        mVideoPlayer.setPlayVideoRefresh(this);
        mScoreText.setOnClickListener(this);
        mTalkText.setOnClickListener(this);
        mPreSetting.setOnClickListener(this);
        mQuizText.setOnClickListener(this);
        mAnnounceText.setOnClickListener(this);
        coursewareFragment.setExpListViewChildListener(this);
        coursewareFragment.setOnRefreshData(this);
        // Selection only restyles the tab's custom view: the selected tab gets the action-bar
        // color and a visible divider, the unselected one black text and no divider.
        tabPageIndicator.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View mView = tab.getCustomView();
                ImageView iv_divide = mView.findViewById(R.id.ic_divide);
                TextView tv_tab = mView.findViewById(R.id.tv_tab_name);
                tv_tab.setTextColor(getResources().getColor(R.color.bg_actionbar));
                iv_divide.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View mView = tab.getCustomView();
                ImageView iv_divide = mView.findViewById(R.id.ic_divide);
                TextView tv_tab = mView.findViewById(R.id.tv_tab_name);
                tv_tab.setTextColor(getResources().getColor(R.color.black));
                iv_divide.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    @Override
    public void onClick(View v) {
        // Announcements, discussion, grades and start-study first run Utils.checkNoNetworkTips and
        // go on only when it returns false; quiz, back and download skip that check.
        switch (v.getId()) {
            // announce
            case R.id.tv_announce:
                if (!Utils.checkNoNetworkTips(this)) {
                    if (courseListBean != null && courseListBean.getData() != null &&
                            courseListBean.getData().getCourse() != null) {
                        String course_type = courseListBean.getData().getCourse().getCourse_type();
                        String term_id = courseListBean.getData().getCourse().getTerm_id();
                        // class_id is refreshed from the course each time, so the announcement
                        // page gets the course's own class id.
                        class_id = courseListBean.getData().getCourse().getClass_id();
                        ActivityUtils.startAnnounceActivity(this, courseID, class_id, course_type, term_id, true);
                    }
                }
                break;
            // discussion
            case R.id.tv_talk:
                if (!Utils.checkNoNetworkTips(this)) {
                    ActivityUtils.startDiscussListActivity(this, courseID, courseListBean, true);
                }
                break;
            // grade
            case R.id.tv_score:
                if (!Utils.checkNoNetworkTips(this) && courseListBean != null && courseListBean.getData() != null && courseListBean.getData().getCourse() != null) {
                    class_id = courseListBean.getData().getCourse().getClass_id();
                    ActivityUtils.startScoreActivity(this, courseID, class_id);
                }
                break;
            // quiz
            case R.id.layout_videoplayer_quiz:
                if (courseListBean != null && courseListBean.getData() != null && courseListBean.getData().getCourse() != null) {
                    // The quiz page gets the whole chapter tree together with the selected item's
                    // id and name.
                    ActivityUtils.startDisscussAskQuestionActivity(this, true, mChapterList, null, courseListBean.getData().getCourse().getTerm_id(), courseID, item_id, itemName);
                }
                break;
            // 开始学习
            case R.id.tv_onlive_setting:
                if (!Utils.checkNoNetworkTips(this)) {
                    clickStartStudy(true);
                }
                break;
            // back
            case R.id.action_back:
                clickBack();
                break;
            // download  --  老师模式下隐藏
            case R.id.action_download:
                if (courseListBean != null && courseListBean.getData() != null && courseListBean.getData().getCourse() != null) {
                    courseName = courseListBean.getData().getCourse().getName();
                    // The download flag is compared as the string "true"; any other value, null
                    // included, shows the not-downloadable toast.
                    if ("true".equals(courseListBean.getData().getCourse().getVideo_download())) {   // 可以下载
                        ActivityUtils.startDownSelectChapterActivity(this,"download_activity", courseID, courseName);
                    } else {
                        SystemUtils.Toast(this, getString(R.string.text_undownloadable));
                    }
                }
                break;
        }
    }

    /**
     * With true, plays the remembered item if the current unit holds any video-type item. With
     * false, it only shows the start button, or hides it when the unit holds no video.
     */
    private void clickStartStudy(boolean isStart) {
        // The chapter and unit come from mGroupPosition and mChildPosition; only a unit that holds
        // items is scanned.
        if (mChapterList != null && mChapterList.size() > 0
                && mChapterList.get(mGroupPosition).getChildren() != null
                && mChapterList.get(mGroupPosition).getChildren().size() > 0
                && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems() != null) {

            List<CourseSequentialsBean.ItemsBeanX> itemsBeanXList = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems();
            for (int i = 0; itemsBeanXList != null && i < itemsBeanXList.size(); i++) {
                CourseSequentialsBean.ItemsBeanX itemsBeanX = itemsBeanXList.get(i);
                // At the first video-type item the remembered item at mItemPosition is played, not
                // item i; its id and type go into the selection fields first because
                // startRequestPlay plays whatever item_id holds.
                if (isStart && "0".equals(itemsBeanX.getType())) {
                    item_id = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getItem_id();
                    item_type_video = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getType();
                    startRequestPlay(mGroupPosition, mChildPosition, mItemPosition);
                    break;
                } else {
                    // Example for false: types "1","0" show the button at i = 1; types "1","2"
                    // reach the last index and hide it. An empty item list leaves the button as it
                    // was.
                    if (!isStart && "0".equals(itemsBeanX.getType())) {
                        mPreSetting.setVisibility(View.VISIBLE);
                        break;
                    } else if (!isStart && i == itemsBeanXList.size() - 1) {
                        mPreSetting.setVisibility(View.INVISIBLE);
                        break;
                    }
                }

            }
        }
    }

    private void clickBack() {
        //若是横屏,back返回竖屏；若为竖屏，正常返回
        if (isLandscape) {
            // In landscape, back returns to portrait through resize instead of closing the page.
            resize();
        } else {
            finish();
        }
    }

    @Override
    public void outPrepare() {
    }


    @Override
    public void videoFinish() {
        // 视频播放完毕
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.setAutoPlaying(false);
        }
    }

    @Override
    public void back() {
        // The player's back control acts like the fullscreen toggle.
        resize();
    }

    @Override
    public void findPre() {
        if (mVideoList != null && mVideoList.size() > 0) {
            // Example: with three videos and the current one at index 2, the item at index 1 is
            // chosen, mapped back to chapter positions by id and played; at index 0 only a toast
            // appears.
            int position = VideoListUtils.getVideoItemPositionOne(mVideoList, item_id);
            if (position == 0) {   //当前已经是第一个视频
                Toast.makeText(this, "当前是第一个视频", Toast.LENGTH_SHORT).show();
            } else {
                // item_id is set before startRequestPlay because that method plays the id in the
                // field, not one derived from the positions.
                item_id = mVideoList.get(position - 1).getItem_id();
                List<Integer> list = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                startRequestPlay(list.get(0), list.get(1), list.get(2));
            }
        }
    }

    @Override
    public void findNext() {
        if (mVideoList != null && mVideoList.size() > 0) {
            int position = VideoListUtils.getVideoItemPositionOne(mVideoList, item_id);
            // Mirror of findPre: at index size - 1 a toast appears instead of a play.
            if (position == mVideoList.size() - 1) {   //当前已经是最后一个视频
                Toast.makeText(this, "当前已经是最后一个视频", Toast.LENGTH_SHORT).show();
            } else {
                item_id = mVideoList.get(position + 1).getItem_id();
                List<Integer> list = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                startRequestPlay(list.get(0), list.get(1), list.get(2));
            }
        }
    }

    @Override
    public void start(boolean start) {
    }

    @Override
    public void resize() {
        // The requested orientation fixes the screen; onConfigurationChanged then resizes the
        // player and may release the lock. The chapter popup is dismissed before going portrait.
        if (!isLandscape) {     // 横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLandscape = true;
        } else {                // 竖屏
            if (chapterPopupWindow != null && chapterPopupWindow.isShowing()) {
                chapterPopupWindow.dismiss();      // 关闭 popuwindow
            }
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLandscape = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after the actual orientation change; canRotate comes from Utils.isSystemRotate and
        // is combined with the sensor reading below.
        boolean canRotate = Utils.isSystemRotate(this);
        Utils.getScreenMessage(this);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {             //横屏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setLandscape();
            isLandscape = true;
            // Example: fullscreen tapped with the phone upright requests landscape while the
            // sensor still reports portrait, so the lock stays. If the phone is already sideways
            // and auto-rotate is on, SCREEN_ORIENTATION_USER hands rotation back, so turning the
            // phone upright later returns to portrait.
            if (canRotate && isDeviceLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {              // 竖屏
            WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
            // Fullscreen is removed by clearing its bit in the window attributes, and
            // FLAG_LAYOUT_NO_LIMITS is cleared too so the window no longer extends past the
            // screen.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setAttributes(attrs);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setPortrait();
            isLandscape = false;
            // Mirror of the landscape case: portrait with the device upright and auto-rotate on
            // releases the orientation lock.
            if (canRotate && !isDeviceLandscape)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    public void initScreen() {
        // getScreenMessage runs before ConstantUtils.SCREEN_WIDTH and SCREEN_HEIGHT are read, here
        // and in setPortrait and setLandscape.
        Utils.getScreenMessage(this);
        if (ConstantUtils.SCREEN_HEIGHT < ConstantUtils.SCREEN_WIDTH) {  // 横屏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Starting in landscape only switches the player to its landscape layout when a video
            // already plays; otherwise the window becomes fullscreen while the player layout and
            // isLandscape stay as they were.
            if (mVideoPlayer.isPlaying()) {
                setLandscape();
                isLandscape = true;
            }
        } else {                        // 竖屏
            isLandscape = false;
            setPortrait();
        }
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The listener stays registered for the page's life and is removed in onDestroy.
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    private SensorManager sm;

    @Override
    public void updateVideoStatus() {

    }

    @Override
    public void onTouchUIChange(int touchType) {
    }

    @Override
    public void changeIndex(int groupPosition, int childPosition) {

    }

    @Override
    public void quizQuestion(View v) {

    }

    @Override
    public void download() {

    }

    @Override
    public void playBtnShow(boolean ishow) {
        // Called by the player; it acts only while the mobile-data question is unanswered: on WiFi
        // autoplay is switched on, on any other connection the dialog is shown. After the user
        // confirms once this does nothing.
        if (!Utils.checkNoNetworkTips(this)) {
            if (isFirstToastWIFI) {
                if (NetUtils.getAPNType(this) == ConnectivityManager.TYPE_WIFI) {
                    mVideoPlayer.setAutoPlaying(true);
                } else {
                    showWifiHint();
                }
            }
        }
    }

    private void setPortrait() {
        Utils.getScreenMessage(this);
        mActionBar.setVisibility(View.VISIBLE);
        // Height is width × 9 / 16 in integer math: a 1080-pixel width gives 9720 / 16 = 607.
        playerLayout.getLayoutParams().height = (ConstantUtils.SCREEN_WIDTH * 9) / 16;
        playerLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;
        mVideoPlayer.setFixSize(playerLayout.getLayoutParams().width, playerLayout.getLayoutParams().height);
        mVideoPlayer.setPortrait();
        playerLayout.invalidate();
    }

    private void setLandscape() {
        Utils.getScreenMessage(this);
        mActionBar.setVisibility(View.GONE);
        // Landscape fills the whole screen and hides the action bar.
        playerLayout.getLayoutParams().height = ConstantUtils.SCREEN_HEIGHT;
        playerLayout.getLayoutParams().width = ConstantUtils.SCREEN_WIDTH;
        mVideoPlayer.setFixSize(playerLayout.getLayoutParams().width, playerLayout.getLayoutParams().height);
        mVideoPlayer.setLandscape();
        playerLayout.invalidate();
    }

    @Override
    public void changeItemList() {        // 切换课程按钮
        LogUtil.i("videoItem", "--changeItemList()--切换章节课程");
        showPopWindow();
    }

    /**
     * Each call builds a new 600-pixel-wide, full-height popup on the right edge; the transparent
     * background together with outside-touch lets a tap outside close it. Only the group at
     * mGroupPosition starts expanded.
     */
    private void showPopWindow() {
        //1.创建View
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_pop_video_chapter, null);
        //2.创建PopupWindow
        chapterPopupWindow = new PopupWindow(600, ViewGroup.LayoutParams.MATCH_PARENT);
        //3.设置相关属性
        chapterPopupWindow.setContentView(rootView);
        chapterPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        chapterPopupWindow.setOutsideTouchable(true);
        chapterPopupWindow.setTouchable(true);
        //4.显示
        chapterPopupWindow.showAtLocation(mTopLayout, Gravity.RIGHT, 0, 0);

        mHoritalListView = rootView.findViewById(R.id.explistview_horital);
        // The adapter is created once with the activity, so its reading marker carries over from
        // one popup to the next.
        mHoritalListView.setAdapter(mHoritalAdapter);
        mHoritalAdapter.setDate(mHoritalChapterList);
        if (mHoritalChapterList != null && mHoritalChapterList.size() > 0) {
            for (int i = 0; i < mHoritalChapterList.size(); i++) {
                if (i == mGroupPosition) {
                    mHoritalListView.expandGroup(i);
                } else {
                    mHoritalListView.collapseGroup(i);
                }
            }
        }
        // 点击group
        mHoritalListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                LogUtil.i("videoItem", "--onGroupClick()--groupPosition:" + groupPosition);
                // Returning false lets the list expand or collapse the group as usual.
                return false;
            }
        });

        // 点击child
        mHoritalListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                LogUtil.i("videoItem", "--onChildClick()--groupPosition:" + groupPosition + " childPosition:" + childPosition);
                // Returning true consumes the row click; item taps inside a row reach
                // onChildHoritalClickListener through the adapter listener set below.
                return true;
            }
        });


        mHoritalAdapter.setExpListViewListener(this);
    }

    @Override
    public void onChildHoritalClickListener(ExpandableListView parent, View view, int groupPosition, int childPosition, int itemPosition, long id) {
        LogUtil.i("videoItem", "--onChildHoritalClickListener--groupPosition:" + groupPosition + " itemPosition:" + itemPosition);
        // Guards in order: a network, no rapid double tap, and no video still loading; if any
        // fails the tap is dropped.
        if (!Utils.checkNoNetworkTips(this)) {
            if (!MyApp.isFastClick()) {         // 若不是多次点击，才执行
                if (!mVideoPlayer.isLoading()) {    // 没有加载
                    horitalGroupPosition = groupPosition;
                    horitalChildPosition = childPosition;
                    horitalItemPosition = itemPosition;
                    // The item is read through the landscape list's indexes; these are converted
                    // to mChapterList positions by id before playing.
                    item_id = mHoritalChapterList.get(groupPosition).getChildren().get(childPosition).getItems().get(itemPosition).getItem_id();
                    item_type_video = mHoritalChapterList.get(groupPosition).getChildren().get(childPosition).getItems().get(itemPosition).getType();
                    // 若是同一个视频 且 正在播放状态 ---  不给点击
                    if ("0".equals(item_type_video) && (TextUtils.isEmpty(currentVideoItemId) || !currentVideoItemId.equals(item_id) || mVideoPlayer == null
                            || (!mVideoPlayer.isPlaying()&& !mVideoPlayer.isLoading()))) {
                        // A video item plays unless it is the same video and is playing or
                        // loading. Example: tapping the current video while paused replays it;
                        // tapping it while playing is logged and ignored. Non-video items are
                        // ignored here.
                        if (!isTeacherFrom) {
                            setStudyRecord(item_id, item_type_video);
                        }
                        List<Integer> list = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                        startRequestPlay(list.get(0), list.get(1), list.get(2));
                    } else {
                        LogUtil.e("videoUnClick", "----全屏模式视频不准许点击逻辑已经生效---item_id=" + item_id + " currentVideoItemId=" + currentVideoItemId);
                    }
                }
            }
        }
    }

    @Override
    public void changeVideoList(int groupPosition, int childPosition) {
        LogUtil.i("videoItem", "--changeVideoList--横屏 列表的item点击 groupPosition:" + groupPosition + " childPosition:" + childPosition);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private boolean isIndexValid(List list, int index) {
        return list != null && list.size() > index && index >= 0;
    }

    private boolean notInit() {
        return TextUtils.isEmpty(courseID) || !AccountManager.isLogin();
    }

    @Override
    protected void onPause() {
        // Reset here because a homework page launched from this screen pauses it, which re-enables
        // unit taps on return.
        isClickable = true;
        super.onPause();
        // Remembers whether playback was running so onResume restarts only a video the user was
        // watching.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            isPlayingCurrentStatus = true;
            mVideoPlayer.pause();
            mVideoPlayer.setAutoPlaying(false);
        } else {
            isPlayingCurrentStatus = false;
        }
    }

    /**
     * Id of the item whose detail itemVideoPlay last requested; set as soon as the request is
     * sent, and used by both list listeners to ignore taps on that same video while it plays or
     * loads.
     */
    private String currentVideoItemId;

    /**
     * child
     */
    @Override
    public void onChildClickListener(ExpandableListView parent, View view, int groupPosition, int childPosition, int itemPositon, long id) {
        // Guards: a network (checkNoNetworkTips false), no rapid double tap, and non-empty
        // chapter, unit and item lists.
        if (!Utils.checkNoNetworkTips(MyApp.mContext)) {
            if (!MyApp.isFastClick()) {
                if (mChapterList != null && mChapterList.size() != 0 && mChapterList.get(groupPosition) != null) {
                    List<CourseSequentialsBean> beanList = mChapterList.get(groupPosition).getChildren();
                    if (beanList != null && beanList.size() != 0) {
                        List<CourseSequentialsBean.ItemsBeanX> items = beanList.get(childPosition).getItems();
                        if (items != null && items.size() != 0) {

                            // The type is trimmed before comparison, so " 0" counts as a video.
                            item_type = items.get(itemPositon).getType().trim();
                            item_type_video = item_type;
                            // Any type other than "4" or "0" stops after these fields are updated.
                            item_id = items.get(itemPositon).getItem_id();
                            // region  外链
                            if ("4".equals(item_type)) {
                                try {
                                    // Expired units show a toast; otherwise a student's position
                                    // is recorded and the link from DataUtils.getUrlFiles opens in
                                    // whatever app handles ACTION_VIEW. Any exception, for example
                                    // when no app can handle the link, is printed instead of
                                    // crashing.
                                    if (courseListBean.getData() != null) {
                                        boolean isTime = VideoListUtils.isOutOfTime(
                                                courseListBean.getData().getServer_time(),
                                                beanList.get(childPosition).getEnd_time());
                                        if (isTime) {
                                            ToastUtils.showToast("课件已过期");
                                            return;
                                        }
                                        if (!isTeacherFrom) {
                                            setStudyRecord(item_id, item_type_video);
                                        }
                                        Uri uri = Uri.parse(DataUtils.getUrlFiles(items.get(itemPositon).getItem_id()));
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    } else {
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (!TextUtils.isEmpty(item_type) && "0".equals(item_type)) {   // 点击的是视频
                                // isTimeOutCourseVideo also hides the cover when the unit is still
                                // open, so the cover goes away before the same-video check runs.
                                if (isTimeOutCourseVideo(groupPosition, childPosition)) {             // 如果过期，返回
                                    return;
                                }
                                item_id = items.get(itemPositon).getItem_id();
                                item_type_video = items.get(itemPositon).getType();
                                // 若是同一个视频 && 正在播放或加载 --- 不给点击
                                if (!TextUtils.isEmpty(currentVideoItemId) && currentVideoItemId.equals(item_id) && mVideoPlayer != null
                                        && (mVideoPlayer.isPlaying() || mVideoPlayer.isLoading())) {
                                    LogUtil.e("videoUnClick", "----视频不准许点击逻辑已经生效---item_id=" + item_id + " currentVideoItemId=" + currentVideoItemId);
                                } else {
                                    if (!isTeacherFrom) {
                                        setStudyRecord(item_id, item_type_video);
                                    }
                                    startRequestPlay(groupPosition, childPosition, itemPositon);
                                }
                            }
                            // endregion
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSquentialClickListener(ExpandableListView parent, View view, int groupPosition, int childPosition) {
        try {
            // Unit taps open homework; the flag blocks them after a homework page was launched
            // until onPause, and any index or null error is printed and ignored.
            if (isClickable) {
                if (MyApp.isFastClick()) { // 若是多次点击，返回
                    return;
                }
                mDataHomeWork = mChapterList.get(groupPosition).getChildren();
                if (mDataHomeWork != null) {
                    mHomeWorkBean = mDataHomeWork.get(childPosition);
                    clickHomeWork();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickHomeWork() {
        // Teacher mode always opens the homework page in its teacher form. For a student the
        // branch depends on the open time, publish time, submits used against submits allowed, the
        // end time and grading; the toasts cover the closed cases.
        if (mHomeWorkBean != null) {
            String unit_name = mHomeWorkBean.getUnit_name();
            String unit_id = mHomeWorkBean.getUnit_id();
            String paper_id = mHomeWorkBean.getPaper_id();
            if (isTeacherFrom) {  // 老师模式
                ActivityUtils.startX5WebActivity(this, "0", UrlsContants.getHomeWorkUrl(this, courseID, class_id, unit_id, true), unit_name, true);
            } else {    // 学生模式

                // region 非老师模式下
                if (DataUtils.isStatusHomeWorkUnOpen(mHomeWorkBean.getNow(), mHomeWorkBean.getOpen_time())) { // 设置了作业开始时间，当前未到开始时间（未开始）
                    ToastUtils.showToast(getResources().getString(R.string.hint_homework_status_unopen_homework));
                    LogUtil.i("clickHomeWork", "设置了作业开始时间，当前未到开始时间（未开始）" + " 点击 toast 提示「作业尚未开放，请耐心等待」，不跳页。");
                } else {

                    // If neither open-state helper accepts the times, nothing happens.
                    if (DataUtils.isStatusHomeWorkOpen(mHomeWorkBean.getNow(), mHomeWorkBean.getOpen_time())) {
                        LogUtil.i("clickHomeWork", "未设置作业开始时间，或当前时间晚于开始时间");

                        if (TextUtils.isEmpty(mHomeWorkBean.getPublish_time())) {   // 若未设置成绩公布时间
                            LogUtil.i("clickHomeWork", "未设置成绩公布时间");

                            if (mHomeWorkBean.getCurrent_submit() == 0 && DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time())) { // 尚未提交过，且作业未截止（未结束）
                                // Example with no publish time and three submits allowed: 0 used,
                                // not ended opens the homework; 0 used and ended shows the closed
                                // toast; 1 used, not ended shows the choice dialog; 3 used, or 1
                                // used and ended, opens the answer page.
                                isClickable = false;
                                ActivityUtils.startX5WebActivity(this, "0", UrlsContants.getHomeWorkUrl(this, courseID, class_id, unit_id), unit_name, true);
                            } else if (mHomeWorkBean.getCurrent_submit() == 0 && !DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time())) {   // 尚未提交过，且作业已截止（已结束）
                                ToastUtils.showToast(getResources().getString(R.string.hint_homework_status_close_homework));
                                LogUtil.i("clickHomeWork", "尚未提交过，且作业已截止（已结束）：点击 toast 提示「作业已截止，您已缺考」。");
                            } else if (mHomeWorkBean.getCurrent_submit() < mHomeWorkBean.getMax_submits() && (mHomeWorkBean.getCurrent_submit() <= 0 || DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time()))) {  //还有提交机会,提交过，且未截止
                                // Repeats the outer test with a used count above 0 added; only
                                // then is the choice dialog shown.
                                if (DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time()) && mHomeWorkBean.getCurrent_submit() < mHomeWorkBean.getMax_submits() && mHomeWorkBean.getCurrent_submit() > 0) {    // 提交过，且还有提交机会，且未截止（已作答）
                                    homeWorkSelect(unit_name, unit_id, paper_id);
                                    LogUtil.i("clickHomeWork", "提交过，且还有提交机会（已作答）：点击弹框，可选择「再次作答」与「答案解析」，点击分别进入作业作答页面与答案解析页面。");
                                }
                            } else { // 用完所有提交机会 或 作业已截止但提交过（已作答）
                                isClickable = false;
                                ActivityUtils.startX5WebActivity(this, "0", UrlsContants.getHomeWorkAnswerUrl(this, courseID, paper_id, unit_id), unit_name, true);
                                LogUtil.i("clickHomeWork", "用完所有提交机会 或 作业已截止但提交过（已作答） ：点击进入答案解析页面。");
                            }
                        } else {         // 若设置了成绩公布时间
                            LogUtil.i("clickHomeWork", "设置了成绩公布时间");

                            // Example with a future publish time and two submits allowed: 0 or 1
                            // used, not ended, opens the homework; 0 used and ended shows the
                            // closed toast; 2 used, or 1 used and ended, shows the toast naming
                            // the publish time.
                            if (DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getPublish_time())) {  // 成绩公布时间晚于当前时间（待批改）
                                if (mHomeWorkBean.getCurrent_submit() < mHomeWorkBean.getMax_submits() && (mHomeWorkBean.getCurrent_submit() <= 0 || DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time()))) { // 还有提交机会，未提交过 或 还有提交机会，提交过，未截止
                                    if (mHomeWorkBean.getCurrent_submit() == 0 && !DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time())) {    // 尚未提交过，且作业已截止（已结束）
                                        ToastUtils.showToast(getResources().getString(R.string.hint_homework_status_close_homework));
                                        LogUtil.i("clickHomeWork", "尚未提交过，且作业已截止（已结束）：点击 toast 提示「作业已截止，您已缺考」。");
                                    } else if (mHomeWorkBean.getCurrent_submit() < mHomeWorkBean.getMax_submits() && DataUtils.isStatusHomeWorkUnEnd(mHomeWorkBean.getNow(), mHomeWorkBean.getEnd_time())) {  // 还有提交机会（待作答 or 已作答）
                                        isClickable = false;
                                        ActivityUtils.startX5WebActivity(this, "0", UrlsContants.getHomeWorkUrl(this, courseID, class_id, unit_id), unit_name, true);
                                        LogUtil.i("clickHomeWork", "还有提交机会（待作答 or 已作答）：点击进入作业作答页面。");
                                    }
                                } else { // 用完所有提交机会（待批改） or 作业已截止但提交过（待批改）
                                    ToastUtils.showToast("成绩公布时间为" + mHomeWorkBean.getPublish_time() + "，请耐心等待");
                                    LogUtil.i("clickHomeWork", "用完所有提交机会（待批改） or 作业已截止但提交过（待批改）：点击 toast 提示「成绩公布时间为 xxxx-xx-xx xx:xx，请耐心等待」，不跳页。");
                                }
                            } else { // 成绩已公布

                                // After publication: no submit gives the closed toast;
                                // objective-only papers, and subjective ones with a positive
                                // grade, open the answer page; a subjective paper whose grade is
                                // not above 0 shows the waiting-for-marking toast.
                                if (mHomeWorkBean.getCurrent_submit() == 0) {
                                    ToastUtils.showToast(getResources().getString(R.string.hint_homework_status_close_homework));
                                    LogUtil.i("clickHomeWork", "尚未提交过（已结束）：点击 toast 提示「作业已截止，您已缺考」。");
                                } else if (!mHomeWorkBean.isHas_subjective()) {  // 客观题，答案页面查看解析
                                    isClickable = false;
                                    ActivityUtils.startX5WebActivity(this, "0", UrlsContants.getHomeWorkAnswerUrl(this, courseID, paper_id, unit_id), unit_name, true);
                                } else if (mHomeWorkBean.getGrade() > 0) {       // 有主观题，老师改的，页面查看
                                    isClickable = false;
                                    ActivityUtils.startX5WebActivity(this, "0", UrlsContants.getHomeWorkAnswerUrl(this, courseID, paper_id, unit_id), unit_name, true);
                                } else {                            // 有主观题，老师没有改，toast提示
                                    ToastUtils.showToast(getResources().getString(R.string.hint_homework_status_homework_teacher_checking));
                                    LogUtil.i("clickHomeWork", "老师未批改当前学生的主观题：点击 toast 提示「请等待老师批改」。");
                                }
                            }
                        }
                    }
                }
                // endregion

            }
        }
    }

    /**
     * 考试
     */
    @Override
    public void onChaptClickListener(ExpandableListView parent, View view, int groupPosition) {
        // The exam page opens even when the chapter index is out of range, then with an empty URL
        // and the default title "考试"; it passes "2" where the homework pages pass "0".
        if (!MyApp.isFastClick()) {
            String url = "";
            String testName = "考试";
            if (mChapterList != null && mChapterList.size() > groupPosition) {
                CourseChapterBean bean = mChapterList.get(groupPosition);
                if (bean != null) {
                    testName = bean.getUnit_name();
                    url = UrlsContants.getExamUrl(this, courseID, class_id, bean.getUnit_id(), isTeacherFrom);
                }
            }
            ActivityUtils.startX5WebActivity(this, "2", url, testName, true);
        }
    }

    /**
     * 课件未过期时播放，非WIFI下首次先弹出提示
     */
    public void startRequestPlay(int groupPosition, int childPosition, int itemPositon) {
        // Example of a first play on mobile data: the unit is open, the network is not WiFi and
        // isFirstToastWIFI is true, so showWifiHint keeps the positions; confirming sets
        // isFirstToastWIFI false and calls this again, which now reaches itemVideoPlay.
        if (!isTimeOutCourseVideo(groupPosition, childPosition)) {
            if (NetUtils.getAPNType(this) == ConnectivityManager.TYPE_WIFI || !isFirstToastWIFI) { // WIFI
                // Plays the id in item_id, so callers set it before calling.
                itemVideoPlay(item_id, groupPosition, childPosition, itemPositon);
            } else {
                showWifiHint(true, groupPosition, childPosition, itemPositon);
            }
        }
    }

    /**
     * 课件时间过期或数据缺失返回true，未到期返回false
     */
    private boolean isTimeOutCourseVideo(int groupPosition, int childPosition) {
        // Missing course data, chapters or unit all count as timed out, so no play starts; an open
        // unit also hides the cover and onlive_pre_layout as a side effect.
        boolean isReturn = false;
        if (courseListBean.getData() != null && mChapterList != null && mChapterList.size() != 0 && mChapterList.get(groupPosition) != null) {
            List<CourseSequentialsBean> sequentialsBeanList = mChapterList.get(groupPosition).getChildren();
            if (sequentialsBeanList == null || sequentialsBeanList.size() == 0 || sequentialsBeanList.get(childPosition) == null) {
                isReturn = true;
            } else {
                // VideoListUtils.isOutOfTime is given the server time from the course list and the
                // unit's end time.
                boolean isTime = VideoListUtils.isOutOfTime(
                        courseListBean.getData().getServer_time(),
                        sequentialsBeanList.get(childPosition).getEnd_time());
                if (isTime) {
                    ToastUtils.showToast("课件已过期");
                    isReturn = true;
                } else {
                    mCoverImage.setVisibility(View.GONE);
                    onlive_pre_layout.setVisibility(View.GONE);
                    isReturn = false;
                }
            }
        } else {
            isReturn = true;
        }
        return isReturn;
    }

    /**
     * 播放视频,入口
     */
    public void itemVideoPlay(String item_id, int groupPosition, int childPosition, int itemPositon) {
        // An empty id does nothing at all, not even the loading view.
        if (!TextUtils.isEmpty(item_id)) {
            mVideoPlayer.hideStatusBar();
            mVideoPlayer.showLoadingView();
            mVideoPlayer.initPageID();
            // The positions are stored before the detail request, so videoRefresh and the reading
            // marker already point at the new item while it loads.
            mGroupPosition = groupPosition;
            mChildPosition = childPosition;
            mItemPosition = itemPositon;
            // A playing video is paused and kept from auto-starting before the new detail arrives.
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.setAutoPlaying(false);
                mVideoPlayer.pause();
            }
            mCoverImage.setVisibility(View.GONE);
            onlive_pre_layout.setVisibility(View.GONE);
            // itemName is later passed to setLiveUrl as the title.
            itemName = mChapterList.get(groupPosition).getChildren().get(childPosition).getItems().get(itemPositon).getName();
            expandList(groupPosition);          //展开当前章
            setReadingPosition(groupPosition, childPosition, itemPositon);       //选中标记

            getPlayDetail(item_id);
            // Set right after the request is sent, so from now on the list listeners ignore taps
            // on this item whenever the player reports playing or loading.
            currentVideoItemId = item_id;
        }
    }

    private void getPlayDetail(String itemId) {
        if (mPlayDetailPresenter != null) {
            // Any earlier detail request is cancelled first, so a later tap supersedes an earlier
            // one.
            mPlayDetailPresenter.cancle();
        }
        mPlayDetailPresenter.startRequest(itemId, new DefaultPresenterInterface<CoursePlayDetailBean>() {

            @Override
            public void onResponseSuccessful(int requestCode, CoursePlayDetailBean response) {
                if (response != null) {
                    if (ErrorCodeUtils.isTokenFailed(response.getCode())) {
                        ErrorCodeUtils.failedSkip(CoursewareActivity.this, response.getCode(), response.getMessage());
                    } else {
                        CourseItemPlayBean.SourcesBean video_playurl = response.getVideo_playurl();
                        // A response without play URLs stops here, with no further call from this
                        // method.
                        if (video_playurl != null) {
                            // region playCourseVideo --- 视频处理
                            mVideoPlayer.vitamioResume();
                            String q10 = "";
                            String q20 = "";

                            mVideoPlayer.setVideoLengthTemp(response.getDuration());
                            // Only the first URL of each quality list is used; a missing or empty
                            // list leaves that quality as an empty string.
                            if (video_playurl.getQuality10() != null && video_playurl.getQuality10().size() > 0) {
                                q10 = video_playurl.getQuality10().get(0);
                            }
                            if (video_playurl.getQuality20() != null && video_playurl.getQuality20().size() > 0) {
                                q20 = video_playurl.getQuality20().get(0);
                            }
                            // 字幕数据处理
                            default_subtitle = response.getDefault_subtitle();
                            mList = response.getSubtitles();
                            // A student's play waits for the progress request so it can resume; a
                            // teacher goes straight to playback from position 0 with the current
                            // seek flag.
                            if (!isTeacherFrom) {               //学生模式
                                getVideoProgress(true, q10, q20);
                            } else {
                                getResponseVideoProgressError(true, q10, q20);
                            }
                            // endregion

                        }

                    }
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                } else if (!"response failed".equals(bean.getMessage())) {
                    ToastUtils.showToast(bean.getMessage());
                }
            }

            @Override
            public void onComplete(String message) {

            }
        });
    }

    /**
     * Returns 0.0 for null or unparsable text, since Double.parseDouble throws for both and the
     * exception is swallowed: "12.5" gives 12.5, "abc" gives 0.0.
     */
    public double string2Double(String strNum) {
        double ret = 0.0;
        try {
            ret = Double.parseDouble(strNum);
        } catch (Exception e) {
        }
        return ret;
    }

    private void showWifiDialog(CustomPopDialog.InfoCallback callback) {
        if (popDialog != null && !popDialog.isShowing()) {
            popDialog.setOnInfoCallback(callback);
            popDialog.setDialogTitle(getString(R.string.text_wifi_error));
            popDialog.setDialogConfirm(getString(R.string.text_continue_play));
            popDialog.setBtnCancelText(getString(R.string.text_cancel));
            popDialog.setCanceledOnTouchOutside(false);
            if (popDialog != null && !popDialog.isShowing() && this != null && !this.isFinishing()) {
                try {
                    popDialog.show();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The homework branch is chosen by resultCode, not requestCode; a result carrying
        // update=true clears the chapters and reloads the whole page.
        switch (resultCode) {
            case ActivityUtils.REQUEST_CODE_RESULTFOR_HOMEWORK:   // 作业回调
                if (data != null && data.getBooleanExtra("update", false)) {
                    LogUtil.i("homeWorkList", "--REQUEST_CODE_RESULTFOR_HOMEWORK--");
                    if (mChapterList != null) {
                        mChapterList.clear();
                    }
                    OnRefresh();                        // 重新刷新页面数据
                }
                break;
        }

        // The returned item id is looked up in the chapters. If it is not found,
        // or is found at 0,0,0, the first video of the flat list is played instead.
        if (requestCode == ActivityUtils.REQUEST_CODE_SCORE_VIDEO && resultCode == RESULT_OK) {    // 播放返回的视频，定位到首项时改为播放第一个视频
            // Example: a returned id found at 2,0,1 is played there; an empty lookup is padded to
            // 0,0,0 so it takes the same path as a hit on the first item.
            List<Integer> positions = new ArrayList<>();
            item_id = data.getStringExtra("intent_result_score_video");
            positions = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
            if (positions == null || positions.size() == 0) {
                positions.add(0);
                positions.add(0);
                positions.add(0);
            }
            if (positions.get(0) == 0 && positions.get(1) == 0 && positions.get(2) == 0) {
                // This path needs mVideoList to hold at least one entry.
                CourseSequentialsBean.ItemsBeanX item = mVideoList.get(0);
                if (item != null) {
                    item_id = item.getItem_id();
                    item_type_video = item.getType();
                    if (positions != null) {
                        positions.clear();
                    }
                    positions = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                }
            }
            startRequestPlay(positions.get(0), positions.get(1), positions.get(2));
        }
    }

    /**
     * 网络变化
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetStatusChangedEvent event) {
        // The three checks are independent and can all act on one event; without any network the
        // video stops and a toast shows.
        if (!event.isMobile() && !event.isWifi()) {      // 没有网络
            mVideoPlayer.pause();
            mVideoPlayer.setAutoPlaying(false);
            ToastUtils.showToast(MyApp.mContext.getResources().getString(R.string.net_error));
        }
        if (!event.isWifi() && event.isMobile()) {       // 有网络 -- mobile && 正在播放
            // Switching to mobile data while a video plays pauses it and asks, unless the user
            // already confirmed mobile playback.
            if (mVideoPlayer.isPlaying() && isFirstToastWIFI) {
                onPlayerPause();
                showWifiHint();
            }
        }
        // Example: a page opened offline has no course list; when a mobile or WiFi event arrives,
        // postInit reissues every first-load request. Once a course list with structure is stored,
        // later events skip this.
        if (courseListBean == null || courseListBean.getData() == null
                || courseListBean.getData().getStructure() == null) {    // 课程数据未加载时，网络恢复后重新请求
            if (event.isMobile() || event.isWifi()) {
                postInit();
            }
        }
    }


    /**
     * 作业：选择查看解析或再次作答的对话框
     */
    private void homeWorkSelect(final String unit_name, final String unit_id, final String paper_id) {
        // The dialog's confirm button opens the answer analysis and its cancel button opens the
        // homework again; both block further unit taps until onPause.
        if (mHomeWorkBean != null) {
            CustomOKDialog dialog = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
                @Override
                public void show() {
                }

                @Override
                public void onComplete() {            // 答案
                    isClickable = false;
                    ActivityUtils.startX5WebActivity(CoursewareActivity.this, "0", UrlsContants.getHomeWorkAnswerUrl(CoursewareActivity.this, courseID, paper_id, unit_id), unit_name, true);
                }

                @Override
                public void onCancel() {        // 作答
                    isClickable = false;
                    ActivityUtils.startX5WebActivity(CoursewareActivity.this, "0", UrlsContants.getHomeWorkUrl(CoursewareActivity.this, courseID, class_id, unit_id), unit_name, true);
                }
            });
            dialog.setDialogContent(getString(R.string.hint_homework_status_checkanswer));
            dialog.setDialogConfirm("查看解析");
            dialog.setBtnCancelText("再次作答");
            dialog.show();
        }
    }


    @Override
    public void videoRefresh() {
        // Player retry: the remembered position is played again, with its id and type loaded into
        // the selection fields first because startRequestPlay plays item_id.
        if (!Utils.checkNoNetworkTips(this)) {
            mCoverImage.setVisibility(View.GONE);
            onlive_pre_layout.setVisibility(View.GONE);
            if (mChapterList != null && mChapterList.size() > 0
                    && mChapterList.get(mGroupPosition).getChildren() != null
                    && mChapterList.get(mGroupPosition).getChildren().size() > 0
                    && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems() != null
                    && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition) != null) {
                item_id = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getItem_id();
                item_type_video = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getType();
                startRequestPlay(mGroupPosition, mChildPosition, mItemPosition);
            }
        }
    }

    /**
     * Created while the activity is constructed, so its messages run on the main thread; the list,
     * record and progress callbacks only store responses and post here.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATUS_CODE_SUCC_COURSELIST:        // 课程列表
                case STATUS_CODE_SUCC_STUDYRECORD:       // 学习记录
                case STATUS_CODE_SUCC_VIDEOPROGRESS:     // 视频进度
                case STATUS_CODE_SUCC_STUDYRECORD_ERROR: // 学习记录请求失败
                    // Each message re-applies every stored response. Example for a student whose
                    // responses arrive as progress, course, record: the first message only removes
                    // the overlay; the second builds the lists, falls back to the first video and
                    // applies progress; the third builds again and moves to the recorded item.
                    try {
                        if (mResponseCourseList != null) {
                            getResponseCourseList(mResponseCourseList);
                            if (!isTeacherFrom) {    // student
                                if (mResponseStudyRecord != null) {
                                    getResponseStudyRecord(mResponseStudyRecord);
                                } else {
                                    getResponseStudyRecordError();
                                }
                                if (mResponseVideoProgress != null) {
                                    getResponseVideoProgress(mResponseVideoProgress);
                                }
                                // Runs after the progress step so it can hide the start button
                                // that step showed when the current unit holds no video.
                                clickStartStudy(false);
                            } else {   // teacher
                                // A teacher always starts from the first video, with the start
                                // button shown.
                                getResponseStudyRecordError();
                                showStartStudyUI();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when the course list has not arrived or handling threw.
                    ProgressHUD.cancle();
                    break;
            }
        }
    };

    /**
     * 请求课件数据，结果交给 mHandler 处理
     */
    private void getCourseData() {
        // Without a network no request is sent; onEventMainThread retries through postInit once a
        // connection returns and no course list is stored.
        if (!Utils.checkNoNetworkTips(MyApp.mContext)) {

            mListPresenter.startRequest(courseID, class_id, new DefaultPresenterInterface<CourseListBean>() {

                @Override
                public void onResponseSuccessful(int requestCode, CourseListBean response) {
                    // The response is stored even when null; the handler then skips all processing
                    // but still removes the overlay.
                    mResponseCourseList = response;
                    Message msg = new Message();
                    msg.what = STATUS_CODE_SUCC_COURSELIST;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onResponseFailure(int requestCode, ErrorBean bean) {
                    ProgressHUD.cancle();
                    ErrorCodeUtils.failedSkipFailure(CoursewareActivity.this, bean);
                    coursewareFragment.setDataStatus(CoursewareFragment.STATUS_FAILED);
                }

                @Override
                public void onComplete(String message) {

                }
            });
        }
    }

    /**
     * 课程数据处理 -- 生成横屏列表与视频列表数据
     *
     * @param response
     */
    private void getResponseCourseList(CourseListBean response) {
        // The status is set to loaded first and overwritten with empty when data is missing; a
        // token failure keeps the loaded status and only hands off to failedSkip.
        coursewareFragment.setDataStatus(CoursewareFragment.STATUS_LOADED);
        if (response != null) {
            if (ErrorCodeUtils.isTokenFailed(response.getCode())) {
                ErrorCodeUtils.failedSkip(this, response.getCode(), response.getMessage());
            } else {
                if (response.getData() != null) {
                    courseListBean = response;
                    // region 1 数据处理
                    List<CourseChapterBean> chapterList = VideoListUtils.getVisibleVideo(response.getData().getStructure(), response.getData().getServer_time());
                    if (mChapterList != null) {
                        mChapterList.clear();
                    }
                    mChapterList.addAll(chapterList);
                    // 获取 班级 id
                    if (courseListBean != null && courseListBean.getData() != null && courseListBean.getData().getCourse() != null) {
                        // class_id is replaced by the course's own value here, so requests after
                        // this use it instead of the intent extra.
                        class_id = courseListBean.getData().getCourse().getClass_id();
                    }
                    // region not null
                    if (mChapterList == null || mChapterList.size() == 0) {
                        coursewareFragment.setDataStatus(CoursewareFragment.STATUS_EMPTY);
                    } else {
                        // The landscape list and the flat video list are both derived from the new
                        // chapters before the fragment gets them, so later position conversions
                        // match this data.
                        mHoritalChapterList = VideoListUtils.getCourseList(mChapterList);
                        mVideoList = getVideoList(mChapterList);    // 视频列表   - getVideoList
                        coursewareFragment.setChapterList(mChapterList);
                        if (courseListBean != null && courseListBean.getData() != null && coursewareFragment.getAdapter()!=null) {
                            coursewareFragment.getAdapter().setServer_time(courseListBean.getData().getServer_time());
                        }
                    }
                    //endregion
                    //endregion

                } else {
                    coursewareFragment.setDataStatus(CoursewareFragment.STATUS_EMPTY);
                }
            }
        } else {
            coursewareFragment.setDataStatus(CoursewareFragment.STATUS_EMPTY);
        }

    }

    /**
     * 获取学习位置信息
     */
    private void getStudyRecord() {

        // Both outcomes post a message; a failure leaves mResponseStudyRecord as it was, so the
        // handler falls back to the first video when no record was ever stored.
        mGetRecordPresenter.startRequest(courseID, class_id, new DefaultPresenterInterface<GetStudyRecord>() {

            @Override
            public void onResponseSuccessful(int requestCode, GetStudyRecord response) {
                mResponseStudyRecord = response;
                Message msg = new Message();
                msg.what = STATUS_CODE_SUCC_STUDYRECORD;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {
                ProgressHUD.cancle();
                ErrorCodeUtils.failedSkipFailure(CoursewareActivity.this, error);
                Message msg = new Message();
                msg.what = STATUS_CODE_SUCC_STUDYRECORD_ERROR;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onComplete(String message) {

            }
        });
    }

    private void getResponseStudyRecordError() {
        // 默认定位到第一个视频
        if (mVideoList != null && mVideoList.size() > 0) {
            // Falls back to the first video of the flat list; with no videos the previous
            // positions are kept.
            CourseSequentialsBean.ItemsBeanX videoItem = mVideoList.get(0);
            if (videoItem != null) {
                item_id = videoItem.getItem_id();
                item_type_video = videoItem.getType();
                List<Integer> positions = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                mGroupPosition = positions.get(0);
                mChildPosition = positions.get(1);
                mItemPosition = positions.get(2);
            }
        }
        // Title, reading marker and expanded chapter follow the chosen position; the unit needs at
        // least one item for this step.
        if (mChapterList != null && mChapterList.size() > 0
                && mChapterList.get(mGroupPosition).getChildren() != null
                && mChapterList.get(mGroupPosition).getChildren().size() > 0
                && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems() != null
                && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().size() > 0) {
            String item_video_name = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getName();
            mPreTitle.setText(item_video_name);
            // 选中标记、展开当前章
            setReadingPosition(mGroupPosition, mChildPosition, mItemPosition);
            expandList(mGroupPosition);

        }
    }

    private void getResponseStudyRecord(GetStudyRecord response) {
        if (response != null) {
            // A token failure returns before any UI update; a record without an item id keeps the
            // previous positions but still updates title and marker.
            if (ErrorCodeUtils.isTokenFailed(response.getCode())) {
                ErrorCodeUtils.failedSkip(this, response.getCode(), response.getMessage());
                return;
            } else {
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getItem_id())) {
                    item_id = response.getData().getItem_id();
                    item_type_video = response.getData().getType();
                    // The recorded id is mapped to chapter positions, read as chapter, unit and
                    // item.
                    List<Integer> positions = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                    mGroupPosition = positions.get(0);
                    mChildPosition = positions.get(1);
                    mItemPosition = positions.get(2);
                }
            }
        } else {
            // 默认定位到第一个视频
            if (mVideoList != null && mVideoList.size() > 0) {
                CourseSequentialsBean.ItemsBeanX videoItem = mVideoList.get(0);
                if (videoItem != null) {
                    item_id = videoItem.getItem_id();
                    item_type_video = videoItem.getType();
                    List<Integer> positions = VideoListUtils.getVideoItemPosition(mChapterList, item_id);
                    mGroupPosition = positions.get(0);
                    mChildPosition = positions.get(1);
                    mItemPosition = positions.get(2);
                }
            }
        }
        if (mChapterList != null && mChapterList.size() > 0
                && mChapterList.get(mGroupPosition).getChildren() != null
                && mChapterList.get(mGroupPosition).getChildren().size() > 0
                && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems() != null
                && mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().size() > 0) {
            String item_video_name = mChapterList.get(mGroupPosition).getChildren().get(mChildPosition).getItems().get(mItemPosition).getName();
            mPreTitle.setText(item_video_name);
            // 选中标记、展开当前章
            setReadingPosition(mGroupPosition, mChildPosition, mItemPosition);
            expandList(mGroupPosition);

        }
    }

    /**
     * 请求视频进度
     *
     * @param isPlaying 是否是从视频item的点击逻辑过来的
     * @param quality10 quality10 播放地址
     * @param quality20 quality20 播放地址
     */
    public void getVideoProgress(final boolean isPlaying, final String quality10, final String quality20) {
        // Any earlier progress request is cancelled first, and the arguments are stored in fields
        // for the success path.
        if (mProgressPresenter != null) {
            mProgressPresenter.cancle();
        }
        mVideoProgressIsPlaying = isPlaying;
        mVideoProgressQuality10 = quality10;
        mVideoProgressQuality20 = quality20;

        mProgressPresenter.startRequest(courseID, new DefaultPresenterInterface<List<CourseVideoProgressBean>>() {

            @Override
            public void onResponseSuccessful(int requestCode, List<CourseVideoProgressBean> response) {
                // isPlaying false is the first-load request, which joins the other responses
                // through mHandler; true comes from getPlayDetail, and playback starts from the
                // response right away.
                if (!mVideoProgressIsPlaying) {       // false -- 还没有点击视频item，走的是前面的进度请求
                    mResponseVideoProgress = response;
                    Message msg = new Message();
                    msg.what = STATUS_CODE_SUCC_VIDEOPROGRESS;
                    mHandler.sendMessage(msg);
                } else {         // true -- 从视频item点击过来的刷新请求
                    getResponseVideoProgress(response);
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean bean) {
                ProgressHUD.cancle();
                if (ErrorCodeUtils.isTokenFailed(bean.getCode())) {
                    ErrorCodeUtils.failedSkip(CoursewareActivity.this, bean.getCode(), bean.getMessage());
                } else {
                    // Other failures still start playback from position 0 when the request came
                    // from a play; a first-load failure changes nothing else.
                    getResponseVideoProgressError(isPlaying, quality10, quality20);
                }

            }

            @Override
            public void onComplete(String message) {

            }
        });
    }

    /**
     * Starts the video from 0 with the current isDragProgress and does nothing when isPlaying is
     * false; exceptions are swallowed.
     */
    private void getResponseVideoProgressError(boolean isPlaying, String quality10, String quality20) {
        try {
            if (isPlaying) {
                mVideoPlayer.setLiveUrl(quality10, quality20, itemName, item_id, null, 0, false, isDragProgress);
                // Autoplay is off only when the connection is not WiFi and the mobile-data dialog
                // is open; on mobile after confirming, isShowDialog is false, so the video
                // autoplays.
                if (NetUtils.getAPNType(MyApp.mContext) == ConnectivityManager.TYPE_WIFI || !isShowDialog) {
                    mVideoPlayer.setAutoPlaying(true);
                } else {
                    mVideoPlayer.setAutoPlaying(false);
                }
                openTrack();
            }
        } catch (Exception e) {
        }
    }

    private void getResponseVideoProgress(List<CourseVideoProgressBean> response) {
        long position = 0;                          // 续播位置（秒）
        // A null or empty response keeps the earlier map and shows the start button.
        if (response != null && response.size() > 0) {
            videoProgressList = response;
            videoProgressMap = new HashMap<>();
            try {
                for (int i = 0; i < videoProgressList.size(); i++) {
                    // The map is keyed by each entry's id, so a later duplicate id replaces an
                    // earlier one; the fragment's adapter gets the whole map for per-item
                    // progress.
                    videoProgressMap.put(videoProgressList.get(i).getId(), videoProgressList.get(i));
                }
                coursewareFragment.getAdapter().setVideoProgress(videoProgressMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Whether the selected item has its own record decides the prompt: a positive last
            // point shows "continue", zero shows "start".
            if (!TextUtils.isEmpty(item_id) && videoProgressMap.get(item_id) != null) {     // 当前视频有进度记录
                CourseVideoProgressBean ret = videoProgressMap.get(item_id);
                double timePos = ret.getLast_point();
                double complete = ret.getRate();
                double durationTime = ret.getVideo_length();
                // last_point is in seconds and truncated: 120.7 becomes 120, later passed to the
                // player as 120000 ms.
                position = (long) timePos;
                if (position > 0) {
                    showContinueStudyUI();
                } else {
                    showStartStudyUI();
                }

                // Only for a play: when the whole-second last point equals the whole-second
                // length, playback restarts at 0, for example 300.4 of 300.9. Seeking is allowed
                // if the rate is at least 0.95 or the server flag is on: rate 0.96 with the flag
                // off allows it, rate 0.5 with it off does not.
                if (mVideoProgressIsPlaying) {  // 判断是否是从视频item的点击逻辑过来的 - 刷新
                    // 已看完则从头播放
                    if ((int) timePos == (int) durationTime) {
                        position = 0;
                    }
                    // 进行拖拽播放
                    isDragProgress = (complete >= 0.95) || isDragProgressVideo;    //接口请求拖动权限开启 或者 视频学习进度不低于95%
                }
            } else {
                // Without a record for the selected item the server flag alone decides seeking,
                // and a record for any other video counts as "continue".
                isDragProgress = isDragProgressVideo;     // 取决于接口请求的拖动权限
                if (videoProgressMap != null && videoProgressMap.size() > 0) { // 续播情况
                    showContinueStudyUI();
                } else {
                    showStartStudyUI();
                }
            }

        } else {
            showStartStudyUI();
        }

        if (mVideoProgressIsPlaying) {  // 判断是否是从视频item的点击逻辑过来的 - 刷新
            // The resume point is converted from seconds to milliseconds for the player.
            mVideoPlayer.setLiveUrl(mVideoProgressQuality10, mVideoProgressQuality20, itemName, item_id, null, (position * 1000), false, isDragProgress);
            if (NetUtils.getAPNType(MyApp.mContext) == ConnectivityManager.TYPE_WIFI || !isShowDialog) {
                mVideoPlayer.setAutoPlaying(true);
            } else {
                mVideoPlayer.setAutoPlaying(false);
            }
        }
        // Runs on the first-load pass too, which pushes the selected id to the player and
        // re-filters any subtitles still held.
        openTrack();
    }

    private void openTrack() {
        //设置视频id
        mVideoPlayer.setVideoItemID(item_id);
        //过滤字幕
        // mList is null until a video detail has brought subtitles.
        Iterator<TrackBean> iterator = mList == null ? null : mList.iterator();
        // Deleted subtitle tracks are removed from mList in place, so the list from the detail
        // response itself is changed.
        while (iterator != null && iterator.hasNext()) {
            TrackBean trackBean = iterator.next();
            if (trackBean != null) {
                if (trackBean.isIs_delete()) {
                    iterator.remove();
                }
            }
        }
        //筛选语言显示[文件名、默认语言、语言数据]
        mVideoPlayer.setTrackStr(item_id, default_subtitle, mList);
        // 有字幕时提示存储权限
        if (mList != null && mList.size() > 0) {
            // The storage-permission hint follows only when at least one track remains.
            hintPopu();
        }
    }

    //进度 -- 1
    private void showStartStudyUI() {
        // clickStartStudy(false), run after this in mHandler, can hide the button again when the
        // current unit has no video.
        mPreStatus.setText("尚未开始观看");
        mPreSetting.setText("开始学习");
        mPreSetting.setVisibility(View.VISIBLE);

    }

    //进度 --2
    private void showContinueStudyUI() {
        // Shown whenever some progress exists, even when it belongs to another video than the
        // selected one.
        mPreStatus.setText("上次观看至");
        mPreSetting.setText("继续学习");
        mPreSetting.setVisibility(View.VISIBLE);
    }

    /**
     * Only the confirm callback stores the flag that onCreate checks, so the notice keeps
     * appearing until it is confirmed once.
     */
    private void dialogHintPre(){
        CustomOKDialog customOKDialog = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
            @Override
            public void show() {
            }

            @Override
            public void onComplete() {
                SharePreferencesUtil.putBooleanValue(CoursewareActivity.this,"COURSE_PRE_STUDENT_ISSHOW",true);
            }

            @Override
            public void onCancel() {
            }
        });
        customOKDialog.setDialogContent("预览学生端课程界面仅供浏览，部分操作已禁用");
        customOKDialog.setDialogConfirm("确定");
        customOKDialog.setHideCancel(true);
        customOKDialog.setCancelable(false);
        customOKDialog.show();
    }
    /**
     * Held per activity instance, so a new visit to the page may show the storage hint again.
     */
    boolean hasShownPermissionHint;
    // 存储权限提示，本页面只提示一次
    private void hintPopu(){
        // 未开启存储权限 && 本页面尚未提示过
        if(!SystemUtils.isOpenStorePermission(this)&& !hasShownPermissionHint){
            hasShownPermissionHint = true;
            // Showing this dialog pauses playback now or after 3000 ms; confirming requests both
            // storage permissions with code 100, and the other button restarts the video.
            CustomOKDialog customOKDialog = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
                @Override
                public void show() {
                    hintPopuPause(3000);
                }

                @Override
                public void onComplete() {
                    //去授权
                    PermissionGen.with(CoursewareActivity.this)
                            .addRequestCode(100)
                            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request();
                }
                @Override
                public void onCancel() {
                    // 开启视频
                    if (mVideoPlayer != null) {
                        mVideoPlayer.startVideo(true);
                        mVideoPlayer.setAutoPlaying(true);
                    }
                }
            });
            customOKDialog.setDialogContent(getString(R.string.text_hint_open_permission_showtracks));
            customOKDialog.setDialogConfirm("去授权");
            customOKDialog.setCancelable(false);
            customOKDialog.show();
        }
    }

    //  << wifi
    private void showWifiHint(){
        // Asks about the video already loaded rather than a new play request.
        showWifiHint(false,0,0,0);
    }
    private void showWifiHint(final boolean isRepuestPlay, final int groupPosition, final int childPosition, final int itemPosition){
        // The dialog and its callback are built again for each call unless the dialog is open, so
        // they hold this call's flag and positions.
        if(wifiDialog==null || !wifiDialog.isShowing()) {
            wifiDialog = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
                @Override
                public void show() {
                    // isShowDialog keeps autoplay off in the play setup while the question is
                    // open, and the 600 ms delayed pause catches a video that starts just after
                    // the dialog appears.
                    isShowDialog = true;
                    hintPopuPause(600);
                }

                @Override
                public void onComplete() {
                    // Confirming settles the question for this page: isFirstToastWIFI false lets
                    // startRequestPlay and playBtnShow skip the dialog from now on.
                    isFirstToastWIFI = false;
                    isShowDialog = false;
                    //继续播放
                    if (isRepuestPlay) {
                        startRequestPlay(groupPosition, childPosition, itemPosition);
                    } else {
                        mVideoPlayer.startVideo(true);
                        mVideoPlayer.setAutoPlaying(true);
                    }
                }

                @Override
                public void onCancel() {
                    //暂停
                    isShowDialog = false;
                    // Declining a new play only turns autoplay off; declining for a loaded video
                    // pauses it, now or after 600 ms.
                    if (isRepuestPlay && mVideoPlayer != null) {
                        mVideoPlayer.setAutoPlaying(false);
                    } else {
                        hintPopuPause(600);
                    }
                }
            });
            wifiDialog.setDialogContent(getString(R.string.text_wifi_error));
            wifiDialog.setDialogConfirm("继续播放");
        }
        wifiDialog.show();
    }
    private void hintPopuPause(){
            hintPopuPause(1500);
    }
    private void hintPopuPause(long number){
        if (mVideoPlayer!=null) {
            // A video not yet playing is paused after the delay instead, which catches playback
            // that autoplay starts in the meantime; onPlayerPause does nothing if it still is not
            // playing.
            if (mVideoPlayer.isPlaying()) {
                onPlayerPause();
            } else {
                mHandlerVideo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPlayerPause();
                    }
                }, number);
            }
        }
    }
    private void onPlayerPause(){
        if (mVideoPlayer!=null) {
            // Pause and autoplay-off always go together here; a player that is not playing is left
            // untouched.
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
                mVideoPlayer.setAutoPlaying(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null) {
            // Only a video that was playing at onPause is resumed and set to autoplay.
            if (isPlayingCurrentStatus) {
                mVideoPlayer.vitamioResume();
                mVideoPlayer.setAutoPlaying(isPlayingCurrentStatus);
            }
        }
        // Re-applies the reading marker in both lists on every resume; with no chapters loaded yet
        // it returns without change.
        setReadingPosition(mGroupPosition, mChildPosition, mItemPosition);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mProgressPresenter != null) {
            mProgressPresenter.cancle();    //中断正在请求的回调
        }
        if (popDialog != null && popDialog.isShowing()) {
            popDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: unregister events, drop pending handler messages and delayed pauses so
        // none reach the released player, stop sensor updates, then stop and release the player
        // before the base class runs.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mHandlerVideo!=null){
            mHandlerVideo.removeCallbacksAndMessages(null);
        }
        if (sm != null) {
            sm.unregisterListener(this);
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlayBack();
            mVideoPlayer.onPageClose();        // 释放所有资源
        }
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // While nothing plays the device counts as portrait. Example: readings x = 9.5, y = 0.8
        // mean gravity runs along the short axis, so isDeviceLandscape becomes true; x = 0.3, y =
        // 9.7 mean the phone is upright, so false.
        if (!mVideoPlayer.isPlaying()) {
            isDeviceLandscape = false;
        } else {
            if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
                float x = event.values[0];
                float y = event.values[1];
                if (Math.abs(x) > Math.abs(y)) {
                    isDeviceLandscape = true;
                } else {
                    isDeviceLandscape = false;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
