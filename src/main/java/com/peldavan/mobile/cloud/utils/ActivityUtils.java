/*
 * Static launchers that each build an explicit Intent for one screen, attach extras under string
 * keys and start it from the caller's Context. Several launchers check their input first and show
 * a toast instead of navigating when a required id or bean is missing. A few request a result
 * using the public request-code constants, and some do so only when the context is an Activity or
 * one particular activity, falling back to a plain start otherwise. Beyond intent extras, the
 * discussion-list launchers write the chapter list to shared preferences, the logout path clears
 * the account and posts an EventBus message, and a separate helper starts the heartbeat service
 * when it is not already running.
 */
package com.peldavan.mobile.cloud.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceDetailBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseBaseDataBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussDetailBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.util.clickLog.HeartBeatService;
import com.peldavan.mobile.cloud.view.activity.AboutUsActivity;
import com.peldavan.mobile.cloud.view.activity.AccountActivateActivity;
import com.peldavan.mobile.cloud.view.activity.AccountInitPwdActivity;
import com.peldavan.mobile.cloud.view.activity.ChangeBindActivity;
import com.peldavan.mobile.cloud.view.activity.ChangeEmailActivity;
import com.peldavan.mobile.cloud.view.activity.ChangePassActivity;
import com.peldavan.mobile.cloud.view.activity.CourseAboutActivity;
import com.peldavan.mobile.cloud.view.activity.CourseDetailActivity;
import com.peldavan.mobile.cloud.view.activity.CourseSettingActivity;
import com.peldavan.mobile.cloud.view.activity.CoursewareActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussAskQuestionActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussCommentListActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussListActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussMyDiscussActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussWriteAnswerActivity;
import com.peldavan.mobile.cloud.view.activity.DownDetailActivity;
import com.peldavan.mobile.cloud.view.activity.DownSelectChapterActivity;
import com.peldavan.mobile.cloud.view.activity.DownloadActivity;
import com.peldavan.mobile.cloud.view.activity.FindPassActivity;
import com.peldavan.mobile.cloud.view.activity.FindPassVerifyCodeActivity;
import com.peldavan.mobile.cloud.view.activity.ImageBrowseActivity;
import com.peldavan.mobile.cloud.view.activity.ImageBrowseDelActivity;
import com.peldavan.mobile.cloud.view.activity.LocalVideoActivity;
import com.peldavan.mobile.cloud.view.activity.LoginActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivityTeacher;
import com.peldavan.mobile.cloud.view.activity.MessageCenterActivity;
import com.peldavan.mobile.cloud.view.activity.NoticeDetailActivity;
import com.peldavan.mobile.cloud.view.activity.NoticeListActivity;
import com.peldavan.mobile.cloud.view.activity.ResetPassActivity;
import com.peldavan.mobile.cloud.view.activity.ScoreActivity;
import com.peldavan.mobile.cloud.view.activity.SearchHistoryActivity;
import com.peldavan.mobile.cloud.view.activity.SendEmailActivity;
import com.peldavan.mobile.cloud.view.activity.SettingActivity;
import com.peldavan.mobile.cloud.view.activity.WebActivity;
import com.peldavan.mobile.cloud.view.activity.X5WebActivity;
import com.peldavan.mobile.cloud.view.activity.schoolClassify.PlatSelectActivity;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state of its own; every member is static, and the extra key strings used here are the
 * only link between a caller and the screen it opens.
 */
public class ActivityUtils {

    /**
     * Used only by startPlatSelectActivity when the context is an Activity; that activity's
     * onActivityResult receives this code once the selection screen finishes.
     */
    public static final int REQUEST_CODE = 2017;


    /**
     * 课件局
     */
    public static void startCoursewareActivity(Context context, String courseId, String courseName, String courseImage, String classId) {
        // Shorthand for the full overload with isTeacherFrom set to false.
        startCoursewareActivity(context, courseId, courseName, courseImage, classId, false);
    }

    /**
     * The extras are passed through unchecked, so null ids reach CoursewareActivity as missing
     * values rather than being rejected here.
     */
    public static void startCoursewareActivity(Context context, String courseId, String courseName, String courseImage, String classId, boolean isTeacherFrom) {
        Intent intent = new Intent(context, CoursewareActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_name", courseName);
        intent.putExtra("course_class_id", classId);
        intent.putExtra("course_image", courseImage);
        intent.putExtra("isTeacherFrom", isTeacherFrom);
        context.startActivity(intent);
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivityTeacher.class);
        context.startActivity(intent);
    }
    /**
     * 登录页
     */
    public static void startLoginActivity(Context context) {
        // Opens the login screen without logging out first.
        startLoginActivity(context, false);
    }

    public static void startLoginActivity(Context context, boolean isLogout) {
        // When isLogout is true, the logout runs and the event is posted before the login screen
        // starts, so subscribers see TYPE_LOGINOUT_SUCC while the previous screens still exist.
        if (isLogout) {
            AccountManager.loginout(context);
            EventBus.getDefault().post(new MessageEventBus("TYPE_LOGINOUT_SUCC", "", "退出登录成功"));
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // With REORDER_TO_FRONT, an existing LoginActivity in the task is brought forward instead
        // of a second copy being created; setFlags replaces any earlier flags on this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * 选择学校局
     */
    public static void startPlatSelectActivity(Context context) {
        Intent intent = new Intent(context, PlatSelectActivity.class);
        // An Activity can receive a result, so the selection is requested with REQUEST_CODE. Any
        // other context cannot get a result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            // A non-Activity context has no task to launch into, so NEW_TASK is required for
            // startActivity to succeed; no result is returned in this branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到web
     */
    public static void startWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("intent_webview_title", title);
        intent.putExtra("intent_webview_url", url);
        context.startActivity(intent);
    }

    //x5内核的webview
    public static final int REQUEST_CODE_RESULTFOR_HOMEWORK = 1009;

    /**
     * 网络课件
     */
    public static void startX5WebActivity(Context context, String type, String url, String title, boolean isloading) {
        // The URL is logged before launch so the exact address handed to the web screen appears in
        // the log.
        LogUtil.i("startX5WebActivity", "url:" + url);
        Intent intent = new Intent(context, X5WebActivity.class);
        intent.putExtra("intent_webview_type", type);
        intent.putExtra("intent_webview_title", title);
        intent.putExtra("intent_webview_url", url);
        // The context is cast to Activity to request a result, so this method must be called with
        // an Activity; any other Context throws ClassCastException here.
        intent.putExtra("intent_webview_isloading", isloading);
        ((Activity)context).startActivityForResult(intent, REQUEST_CODE_RESULTFOR_HOMEWORK);
    }

    /**
     * -----------------------------------------设置------------------------------
     */
    //修改密码
    public static void startChangePassActivity(Context context) {
        Intent intent = new Intent(context, ChangePassActivity.class);
        context.startActivity(intent);
    }

    //账号绑定/更换
    public static final int REQUEST_CODE_RESULTFOR_CHANGE_BIND = 10010;
    public static void startChangeBindActivity(Context context, String isbind, boolean isEmail) {
        Intent intent = new Intent(context, ChangeBindActivity.class);
        // The same isbind value goes under either the email key or the phone key, never both, and
        // the boolean below tells the receiver which one was filled.
        if (isEmail)
            intent.putExtra("intent_isbind_email", isbind);
        else
            intent.putExtra("intent_isbind_phone", isbind);
        // Like startX5WebActivity, this launch casts the context to Activity, so a non-Activity
        // context fails here.
        intent.putExtra("isBindEmail", isEmail);
        ((Activity)context).startActivityForResult(intent, REQUEST_CODE_RESULTFOR_CHANGE_BIND);
    }

    //更换手机号
    public static void startChangePhoneActivity(Context context, String phone) {
        // Opens the same ChangeBindActivity as startChangeBindActivity but fills only the phone
        // key, sets no isBindEmail flag and asks for no result.
        Intent intent = new Intent(context, ChangeBindActivity.class);
        intent.putExtra("intent_isbind_phone", phone);
        context.startActivity(intent);
    }
    //更换邮箱
    public static void startChangeEmailActivity(Context context, String email) {
        Intent intent = new Intent(context, ChangeEmailActivity.class);
        intent.putExtra("intent_isbind_email", email);
        context.startActivity(intent);
    }
    //找回密码
    public static void startFindPassPhoneActivity(Context context, String secure_email, String org_number) {
        // Opens FindPassActivity with the secure email and organisation number; the other
        // FindPassActivity launcher below uses a different set of keys.
        Intent intent = new Intent(context, FindPassActivity.class);
        intent.putExtra("acctive_secure_email", secure_email);
        intent.putExtra("acctive_org_number", org_number);
        context.startActivity(intent);
    }

    public static void startFindPassActivity(Context context, String phone, String email, String reset_id) {
        // Sends phone, email and reset_id under plain keys, none of which overlap with the
        // acctive_* keys of the launcher above.
        Intent intent = new Intent(context, FindPassActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("email", email);
        intent.putExtra("reset_id", reset_id);
        context.startActivity(intent);
    }
    //邮件找回密码
    public static void startSendEmailActivity(Context context, String account) {
        Intent intent = new Intent(context, SendEmailActivity.class);
        intent.putExtra("user_account", account);
        context.startActivity(intent);
    }

    //重设密码
    public static void startResetPassActivity(Context context, String phone, String loginName) {
        Intent intent = new Intent(context, ResetPassActivity.class);
        // The phone argument travels under the key sms_id and the login name under user_id, so the
        // receiver must read those keys for these values.
        intent.putExtra("sms_id", phone);
        intent.putExtra("user_id", loginName);
        context.startActivity(intent);
    }
    //输入验证码
    public static void startFindPassVerifyCodeActivity(Context context) {
        Intent intent = new Intent(context, FindPassVerifyCodeActivity.class);
        context.startActivity(intent);
    }

    //检索局
    public static void startSearchCourseActivity(Activity activity) {
        Intent intent = new Intent(activity, SearchHistoryActivity.class);
        activity.startActivity(intent);
    }

    //评分局
    public static void startScoreActivity(Context context, String courseId, String classId) {
        Intent intent = new Intent(context, ScoreActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("class_id", classId);
        // A result under REQUEST_CODE_SCORE_VIDEO is requested only when the caller is a
        // CoursewareActivity; every other context gets a plain start and no callback.
        if (context instanceof CoursewareActivity) {
            ((CoursewareActivity)context).startActivityForResult(intent, REQUEST_CODE_SCORE_VIDEO);
        }else {
            context.startActivity(intent);
        }
    }
    /**
     * Matched in CoursewareActivity's onActivityResult for launches from startScoreActivity.
     */
    public static final int REQUEST_CODE_SCORE_VIDEO = 1007;

    /**
     * 下载模块
     */
    public static void startDownDetailActivity(Context context, String from, String courseId, String courseName) {
        Intent intent = new Intent(context, DownDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_name", courseName);
        // An empty or null from is left out entirely, so the receiver sees no extra rather than an
        // empty string.
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        context.startActivity(intent);
    }
    //下载局
    public static void startDownSelectChapterActivity(Context context, String from, String courseId, String courseName) {
        Intent intent = new Intent(context, DownSelectChapterActivity.class);
        // The from value is stored once unconditionally; the guarded put below only overwrites it
        // with the same value when it is non-empty.
        intent.putExtra("from", from);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_name", courseName);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        context.startActivity(intent);
    }
    //账号激活
    public static void startAccountActiveActivity(Context context, String mobile, String email) {
        // Starts activation from separate mobile and email strings, while the overload below
        // passes a whole Bundle instead.
        Intent intent = new Intent(context, AccountActivateActivity.class);
        intent.putExtra("secure_mobile", mobile);
        intent.putExtra("intent_secure_email", email);
        context.startActivity(intent);
    }
    //设置密码
    public static void startAccountInitPwdActivity(Context context, Bundle data) {
        Intent intent = new Intent(context, AccountInitPwdActivity.class);
        // Uses the same intent_account_active key as startAccountActiveActivity(Context, Bundle),
        // so one Bundle can be handed on unchanged between the activation and password-setup
        // screens.
        intent.putExtra("intent_account_active", data);
        context.startActivity(intent);
    }
    public static void startAccountActiveActivity(Context context, Bundle data) {
        Intent intent = new Intent(context, AccountActivateActivity.class);
        intent.putExtra("intent_account_active", data);
        context.startActivity(intent);
    }


    public static void startMyDisscussActivity(Context context, int currentStudyIndex) {
        // Passes a null Bundle, which leaves mDataBundle absent, and fixes the page type to
        // my_disscuss.
        startMyDisscussActivity(context, null, currentStudyIndex, "my_disscuss");
    }

    public static void startMyDisscussActivity(Context context, Bundle data, int currentStudyIndex, String from) {
        Intent intent = new Intent(context, DiscussMyDiscussActivity.class);
        // A null Bundle is skipped rather than stored, so the receiver gets no mDataBundle extra
        // at all.
        if (data != null)
            intent.putExtra("mDataBundle", data);
        intent.putExtra("mPosition", currentStudyIndex);
        intent.putExtra("pageType", from);
        context.startActivity(intent);
    }

    /**
     * 下载
     * @param context
     */

    public static void startDownloadActivity(Context context) {
        Intent intent = new Intent(context, DownloadActivity.class);
        // If a DownloadActivity already exists in the task, CLEAR_TOP finishes the activities
        // above it and reuses that instance instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 回复
     *
     */
    public static void startWriteAnswerActivity(Context context, String id, boolean isFromNotice, String classId) {
        // New-reply shorthand: isUpdateReply is false, the text is empty and updatePosition is -1.
        startWriteAnswerActivity(context, id, false, "", -1, isFromNotice, classId);
    }

    /**
     * When isUpdateReply is true, inputText and updatePosition describe the existing reply being
     * edited; the short overload sends fixed values for the new-reply case.
     */
    public static void startWriteAnswerActivity(Context context, String id, boolean isUpdateReply,
                                                String inputText, int updatePosition, boolean isFromNotice, String classId) {
        Intent intent = new Intent(context, DiscussWriteAnswerActivity.class);
        intent.putExtra("question_id", id);
        intent.putExtra("isUpdateReply", isUpdateReply);
        intent.putExtra("content", inputText);
        intent.putExtra("updatePosition", updatePosition);
        intent.putExtra("isFromNotice", isFromNotice);
        intent.putExtra("class_id", classId);
        context.startActivity(intent);
    }

    /**
     * ---------------------提问------------------------------
     */

    public static void startDisscussAskQuestionActivity(Context context, boolean isFromPlayer, List<CourseChapterBean> chapterList,
                                                        DiscussDetailBean detailBean, String termId, String courseId,
                                                        String videoId, String videoName) {
        // Term id, course id and a non-null chapter list are required; if any is missing, a toast
        // is shown and nothing is launched. The detail bean and the video fields may be null or
        // empty.
        if (TextUtils.isEmpty(termId) || TextUtils.isEmpty(courseId) || chapterList == null) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.hint_unskip_info_err));
            return ;
        }

        Intent intent = new Intent(context, DiscussAskQuestionActivity.class);
        intent.putExtra("isFromPlayer", isFromPlayer);
        // The cast requires the list to be a Serializable implementation such as ArrayList;
        // another List type throws ClassCastException here.
        intent.putExtra("mDataChapterList", (Serializable) chapterList);
        intent.putExtra("mDataBean", detailBean);
        intent.putExtra("courseId", courseId);
        intent.putExtra("term_id", termId);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoName", videoName);
        context.startActivity(intent);
    }

    public static void startDisscussAskQuestionActivity(Context context, boolean isFromPlayer, List<CourseChapterBean> chapterList, String termId, String courseId) {
        // New-question shorthand, with no existing bean and empty video id and name.
        startDisscussAskQuestionActivity(context, isFromPlayer, chapterList, null, termId, courseId, "", "");
    }

    /**
     * 提问编辑
     *
     */
    public static void startDisscussAskQuestionEditActivity(Context context, List<CourseChapterBean> chapterList, DiscussDetailBean detailBean) {
        // Editing needs the existing bean because the term and course ids are read from it. The
        // forwarded call then applies its own checks, so an empty id or a null chapter list still
        // ends in a toast.
        if (detailBean == null) {
            ToastUtils.showToast("信息不全，请检查代码！");
        } else
            startDisscussAskQuestionActivity(context, false, chapterList, detailBean, detailBean.getTerm_id(), detailBean.getCourse_id(),
                    "", "");
    }


    /**-------------------------公告---------------------------
     *
     */
    public static void startNoticeEditActivity(Context ctx, DiscussDetailBean detailBean) {
        // All three notice launchers below open DiscussAskQuestionActivity with isNoticeEdit true.
        // They differ only in what they carry: a DiscussDetailBean under mDataBean, an
        // announcement value bean under noticeValueBean, or no bean for a new notice.
        if (detailBean == null) {

            ToastUtils.showToast(ctx, ctx.getResources().getString(R.string.hint_unskip_info_err));
        } else {
            Intent intent = new Intent(ctx, DiscussAskQuestionActivity.class);
            intent.putExtra("isNoticeEdit", true);
            intent.putExtra("courseId", detailBean.getCourse_id());
            intent.putExtra("term_id", detailBean.getTerm_id());
            intent.putExtra("mDataBean", detailBean);
            ctx.startActivity(intent);
        }
    }

    /**
     * Here the ids come from the announcement value bean, which is stored under noticeValueBean
     * rather than mDataBean.
     */
    public static void startNoticeEditActivity(Context ctx, AnnounceDetailBean.ResultsBean.ValueBean valueBean) {
        if (valueBean == null) {
            ToastUtils.showToast(ctx, ctx.getResources().getString(R.string.hint_unskip_info_err));
        } else {
            Intent intent = new Intent(ctx, DiscussAskQuestionActivity.class);
            intent.putExtra("isNoticeEdit", true);
            intent.putExtra("courseId", valueBean.getCourse_id());
            intent.putExtra("term_id", valueBean.getTerm_id());
            intent.putExtra("noticeValueBean", valueBean);
            ctx.startActivity(intent);
        }
    }

    /**
     * 发布公告
     */
    public static void startNoticeEditSendActivity(Context ctx, String termId, String courseId) {
        // Publishing a new notice needs both ids. Without either one, only a toast is shown.
        if (TextUtils.isEmpty(termId) || TextUtils.isEmpty(courseId)) {
            ToastUtils.showToast(ctx, ctx.getResources().getString(R.string.hint_unskip_info_err));
        } else {
            Intent intent = new Intent(ctx, DiscussAskQuestionActivity.class);
            intent.putExtra("isNoticeEdit", true);
            intent.putExtra("courseId", courseId);
            intent.putExtra("term_id", termId);
            ctx.startActivity(intent);
        }
    }
    /** ---------------------------跳转详情(评论列表)----------------------------------------------
     *
     */
    public static void startDisscussCommentListActivity(Context context, String id) {
        // Opens the comment list with the notice flag set to false.
        startDisscussCommentListActivity(context, id, false);
    }

    public static void startDisscussCommentListActivity(Context context, String id, boolean isFromNotice) {
        Intent intent = new Intent(context, DiscussCommentListActivity.class);
        intent.putExtra("commentId", id);
        // The isFromNotice argument is carried under the key isPreStudent.
        intent.putExtra("isPreStudent", isFromNotice);
        context.startActivity(intent);
    }


    /**
     * 讨论---------------------------课程详情跳转----------------------------------------------------
     */
    public static void startDiscussListActivity(Context context, String courseId, CourseListBean courseData) {
        // Opens the list with isPreStudent set to false.
        startDiscussListActivity(context, courseId, courseData, false);
    }

    public static void startDiscussListActivity(Context context, String courseId, CourseListBean courseData, boolean isPreStudent) {
        Intent intent = new Intent(context, DiscussListActivity.class);
        // The chain is checked level by level before any getter result is dereferenced. A null
        // bean, data or course, an empty term id or an empty courseId each abort with a toast.
        if (courseData == null
                || courseData.getData() == null
                || courseData.getData().getCourse() == null
                || TextUtils.isEmpty(courseData.getData().getCourse().getTerm_id())
                || TextUtils.isEmpty(courseId)){
            ToastUtils.showToast(context.getResources().getString(R.string.hint_unskip_info_err));
            return ;
        }
        // Unlike term_id, the plat, class, course type and parent ids are not validated and may
        // reach the screen as null.
        intent.putExtra("term_id", courseData.getData().getCourse().getTerm_id());
        intent.putExtra("plat_id", courseData.getData().getCourse().getPlat_id());
        intent.putExtra("class_id", courseData.getData().getCourse().getClass_id());
        intent.putExtra("courseId", courseId);
        intent.putExtra("course_type", courseData.getData().getCourse().getCourse_type());
        intent.putExtra("parent_id", courseData.getData().getCourse().getParent_id());
        intent.putExtra("isPreStudent", isPreStudent);
        // The chapter structure is written to shared preferences under COURSE_CHAPTER_LIST instead
        // of travelling in the intent. The teacher launcher writes the same key, so the most
        // recent launch decides the stored list.
        SharePreferencesUtil.putList(context, "COURSE_CHAPTER_LIST", courseData.getData().getStructure());
        context.startActivity(intent);
    }

    /** ----------------------------------老师讨论数据---------------------------------------------
     */
    public static void startDiscussListTeacherActivity(Context context, String couseId, List<CourseChapterBean> mListData, CourseBaseDataBean courseBaseData) {
        Intent intent = new Intent(context, DiscussListActivity.class);
        // The teacher path is stricter than the course-data path: besides term id and course id,
        // the plat id and class id must also be non-empty.
        if (courseBaseData == null
                || TextUtils.isEmpty(courseBaseData.getTerm_id())
                || TextUtils.isEmpty(couseId)
                || TextUtils.isEmpty(courseBaseData.getPlat_id())
                || TextUtils.isEmpty(courseBaseData.getClass_id())){
            ToastUtils.showToast(context.getResources().getString(R.string.hint_unskip_info_err));
            return ;
        }
        intent.putExtra("term_id", courseBaseData.getTerm_id());
        intent.putExtra("plat_id", courseBaseData.getPlat_id());
        intent.putExtra("class_id", courseBaseData.getClass_id());
        intent.putExtra("courseId", couseId);
        intent.putExtra("course_type", courseBaseData.getCourse_type());
        intent.putExtra("parent_id", courseBaseData.getParent_id());
        // Marks the launch as coming from the teacher side; the course-data launcher sends
        // isPreStudent instead.
        intent.putExtra("isFromTeacher", true);
        // mListData is not checked, so a null list is passed to putList as it is.
        SharePreferencesUtil.putList(context, "COURSE_CHAPTER_LIST", mListData);
        context.startActivity(intent);
    }

    /** --------------------------------------讨论详情局-----------------------------------------
     *
     */
    public static void startDiscussDetailActivity(Context context, String id, boolean isFromReply) {
        //isFromReply为是不是我的回复界面跳转过来
        // No fast-click check here: the send screen opens the new question from its request's
        // answer, which can come within 500 ms of the tap; the tapping callers check for themselves.
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        // Both overloads set isTeacherFrom to true unconditionally. This short form sends no top
        // position, chapter list or edit flag.
        intent.putExtra("isMyAnswerDetail", isFromReply);
        intent.putExtra("isTeacherFrom", true);
        intent.putExtra("questionId", id);
        context.startActivity(intent);
    }

    public static void startDiscussDetailActivity(Context context, String id, boolean isFromReply, int top_postion, List<CourseChapterBean> chapterList, boolean isRefresh) {
        // Forwards with isFromNotice set to false.
        startDiscussDetailActivity(context, id, isFromReply, top_postion, chapterList, isRefresh, false);
    }


    public static void startDiscussDetailActivity(Context context, String id, boolean isMyAnswerDetail, int top_postion,
                                                  List<CourseChapterBean> chapterList, boolean isRefresh, boolean isFromNotice) {
        //isMyAnswerDetail为是不是我的回复界面跳转过来
        if (MyApp.isFastClick())
            return;

        // The fast-click check above returns silently, so a second tap in quick succession opens
        // nothing and shows no message.
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("isMyAnswerDetail", isMyAnswerDetail);
        intent.putExtra("isTeacherFrom", true);
        intent.putExtra("questionId", id);
        intent.putExtra("mTopPosition", top_postion);
        // As with the ask-question launcher, the chapter list must be a Serializable
        // implementation or the cast throws.
        intent.putExtra("mDataChapterList", (Serializable) chapterList);
        intent.putExtra("isEdit", isRefresh);
        // The isFromNotice argument is stored under isPreStudent, and isRefresh under isEdit.
        intent.putExtra("isPreStudent", isFromNotice);
        context.startActivity(intent);
    }

    /**
     * Passes the whole local list plus a start position, so the player can move between items
     * without another launch.
     */
    public static void startLocalVideoActivity(Context context, List<DownloadBean> localData, int position) {
        Intent intent = new Intent(context, LocalVideoActivity.class);
        // The list must be a Serializable implementation. position is the index of the item to
        // play within localData.
        intent.putExtra("local_playurl", (Serializable) localData);
        intent.putExtra("local_item_id", position);
        context.startActivity(intent);
    }
    /**
     * 公告
     */

    public static void startAnnounceActivity (Context context, String courseId, String classId, String courseType, String termId) {
        // Opens the notice list with isPreStudent set to false.
        startAnnounceActivity(context, courseId, classId, courseType, termId, false);
    }

    public static void startAnnounceActivity (Context context, String courseId, String classId, String courseType, String termId, boolean isPreStudent) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("class_id", classId);
        intent.putExtra("course_type", courseType);
        intent.putExtra("term_id", termId);
        intent.putExtra("isPreStudent", isPreStudent);
        context.startActivity(intent);
    }

    /**
     * 课程详情
     */
    public static void startCourseAboutActivity (Activity activity, String courseId) {
        // Opens the course page with isTeacherFrom set to false.
        startCourseAboutActivity(activity, courseId, false);
    }

    public static  void startCourseAboutActivity (Activity activity, String courseId, boolean isTeacherFrom) {
        Intent intent = new Intent(activity, CourseAboutActivity.class);
        intent.putExtra("isTeacherFrom", isTeacherFrom);
        intent.putExtra("course_id", courseId);
        activity.startActivity(intent);
    }
    /**
     * 课程详情（带介绍）
     */
    public static void startCourseDetailActivity (Activity activity, String courseId, String courseTitle) {
        Intent intent = new Intent(activity, CourseDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_title", courseTitle);
        activity.startActivity(intent);
    }

    /**
     * ****************************公告****************************
     */
    public static void startAnnounceDetailActivity(Context context, String id, String class_id) {
        // Forwards with isPreStudent set to false.
        startAnnounceDetailActivity(context, id, class_id, false);
    }

    public static void startAnnounceDetailActivity(Context context, String id, String class_id, boolean isPreStudent) {
        // Opens the same NoticeDetailActivity as the discussion-detail launchers, but sets
        // isFromNotice to true and sends class_id without isTeacherFrom.
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("questionId", id);
        intent.putExtra("class_id", class_id);
        intent.putExtra("isPreStudent", isPreStudent);
        intent.putExtra("isFromNotice", true);
        context.startActivity(intent);
    }


    /**
     * 图片预览
     */
    public static void startImageBrowseActivity(Activity activity, ArrayList<String> listData, int positon) {
        // putStringArrayListExtra needs an ArrayList; position is the index of the image shown
        // first.
        Intent intent = new Intent(activity, ImageBrowseActivity.class);
        intent.putStringArrayListExtra("images", listData);
        intent.putExtra("position", positon);
        activity.startActivity(intent);
    }


    /**
     * Used by startImageBrowseDelActivity when it is called from DiscussAskQuestionActivity.
     */
    public static final int REQUEST_CODE_IMAGES_PRE_DEL = 1008;

    /**
     * 图片预览------可删除
     */
    public static void startImageBrowseDelActivity(Context context, ArrayList<String> listData, int positon) {
        Intent intent = new Intent(context, ImageBrowseDelActivity.class);
        intent.putStringArrayListExtra("images", listData);
        intent.putExtra("position", positon);
        // A result is requested only when the caller is DiscussAskQuestionActivity, so only that
        // screen is called back after images are deleted; other callers get a plain start.
        if (context instanceof DiscussAskQuestionActivity) {
            ((DiscussAskQuestionActivity)context).startActivityForResult(intent, REQUEST_CODE_IMAGES_PRE_DEL);
        }else
            context.startActivity(intent);
    }


    /** -----------------------我的---------------------------------------------------------------
     * 设置
     */
    public static void startSettingActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    //设定
    public static void startCourseSettingActivity(Context context, String courseId) {
        Intent intent = new Intent(context, CourseSettingActivity.class);
        // The course id goes under courseId, not the course_id key used by the course screens
        // above.
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }
    //关于我们
    public static void startAboutUsActivity(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * ----------------------------消息中心------------------------------------------------------
     */

    public static void startMessageCenterActivity(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }



    /**
     * 启动心跳上报服务（未运行时）
     */
    public static void initPostLocalHeartBeat(Context context) {
        // Any exception from the check or from startService is caught and printed, so callers
        // never see a failure and the service simply may not start.
        try {
            // The string must equal HeartBeatService's fully qualified class name. If the class is
            // renamed or moved without updating it, the check never matches and startService is
            // called on every invocation.
            if (isServiceRunning(context,"com.peldavan.mobile.cloud.util.clickLog.HeartBeatService")) {
                LogUtil.e("initPostLocalHeartBeat", "----isServiceRunning()----");
            } else {
                Intent intent = new Intent(context, HeartBeatService.class);
                // startService on a running service does not create a second instance; it delivers
                // another start command. The check above avoids that extra delivery.
                context.startService(intent);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断动作Service是否运行
     */
    private static boolean isServiceRunning(Context context, String serviceClassName) {
        // Asks the system for its list of running services and compares class names.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE removes the cap on how many entries are returned. On current platform
        // releases this call reports only the app's own services, which is enough here because the
        // service checked belongs to this app.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager
                .getRunningServices(Integer.MAX_VALUE);

        // A null or empty list means no service could match, so the result is false.
        if (runningServiceInfos == null || runningServiceInfos.size() == 0) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos) {
            // The comparison uses only the class name, not the package of the component. For
            // example, the heartbeat name matches any listed service whose class is that same
            // fully qualified name.
            if (serviceClassName.equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
