/*
 * Drives CoursewareActivity under Robolectric from the launch ActivityUtils performs, covering the
 * teacher preview notice, the chapter list, stepping between videos, landscape, the accelerometer
 * listener, homework and exam pages, questions asked from the player, the score screen,
 * connectivity changes and the student's resume point. Each test signs in through StandIn, sets
 * the reported network with network, and then calls open, which also fills the shared controller
 * field. The screen loads its data asynchronously, so awaitVideo, tap and find poll the looper or
 * walk the live view tree instead of reading views once. The After hook cancels the loading box so
 * a late reply cannot reach the next test.
 */
package com.peldavan.mobile.cloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.StandIn;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.activity.CoursewareActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussAskQuestionActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussAskQuestionSendActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivityTeacher;
import com.peldavan.mobile.cloud.view.activity.ScoreActivity;
import com.peldavan.mobile.cloud.view.activity.X5WebActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.ProgressHUD;
import com.peldavan.mobile.cloud.view.widget.player.VideoPlayerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The courseware screen (teacher preview and student branch), its web pages and the score screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CoursewareTest {

    /**
     * Set by every call to open and overwritten by the next one; the resize and sensor tests use
     * it to push a configuration change or lifecycle steps into the activity opened most recently.
     */
    private ActivityController<CoursewareActivity> controller;

    /** Opens the courseware of course 301, class 401 as ActivityUtils starts it, and waits for the chapters. */
    private CoursewareActivity open(boolean teacher) {
        // A bare Activity acts as the launcher so the Intent ActivityUtils builds, with all its
        // extras, can be captured from its shadow and replayed into a real CoursewareActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The teacher flag picks the overload with a trailing true; the student test uses the
        // overload without it, which changes the cover texts and player behaviour asserted later.
        if (teacher) {
            ActivityUtils.startCoursewareActivity(host, "301", "软件技术基础", "", "401", true);
        } else {
            ActivityUtils.startCoursewareActivity(host, "301", "软件技术基础", "", "401");
        }
        // getNextStartedActivity consumes the captured Intent, which is why every open builds its
        // own host.
        controller = Robolectric.buildActivity(CoursewareActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // setup returns before the chapters arrive, so callers can read the chapter list only
        // after this wait for the first chapter title.
        StandIn.waitForText(controller.get(), "第一章 计算机基础");
        return controller.get();
    }

    /**
     * A negative type clears the active network to simulate being offline; any other value is a
     * ConnectivityManager type, such as TYPE_WIFI or TYPE_MOBILE, reported as connected. This only
     * changes what the manager reports: receivers hear of it only when CONNECTIVITY_ACTION is
     * broadcast, as the offline test does.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Relies on the video player being the last child of the player container; the cast fails if
     * some other view sits last.
     */
    private static VideoPlayerTest player(CoursewareActivity cw) {
        ViewGroup box = cw.findViewById(R.id.activity_course_detail_player);
        return (VideoPlayerTest) box.getChildAt(box.getChildCount() - 1);
    }

    /** Idles until the player got the standard-definition address of a video item. */
    private static VideoPlayerTest awaitVideo(CoursewareActivity cw, String itemId) {
        // The expected address is built from the item id, e.g. item 9002 gives the path
        // video/9002/sd.mp4, so a match proves the standard-definition source of that exact item
        // was handed to the player. The loop idles for up to 20 seconds, re-reading the player
        // each round instead of caching it, and the final assertion reports expected versus actual
        // address on a timeout.
        String url = "https://media.edu-cloud.example/video/" + itemId + "/sd.mp4";
        long end = System.currentTimeMillis() + 20_000;
        while (!url.equals(player(cw).getUrl()) && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertEquals(url, player(cw).getUrl());
        return player(cw);
    }

    /** Taps the row or button showing text, as a finger would (after the fast-click window). */
    private static void tap(View root, String text) throws InterruptedException {
        // Idling first lets pending layout and adapter binding finish, so the search sees the
        // current rows.
        StandIn.idleBriefly();
        View view = find(root, text);
        assertNotNull(text + " not shown", view);
        // Real time has to pass for the fast-click window to close, so every tap pays this wait;
        // without it, consecutive taps would be swallowed.
        Thread.sleep(510);
        // Climbs from the matched TextView to the nearest ancestor with its own click listener, or
        // stops at a direct child of an AdapterView, because list rows are clicked through their
        // list rather than through a listener on the row.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            // performItemClick hands the row's position and id to the list's OnItemClickListener,
            // just as a finger on that row would.
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        StandIn.idleBriefly();
    }

    /**
     * Depth-first search that prunes any subtree whose root is not VISIBLE, so hidden rows never
     * match, and returns the first TextView whose whole text equals text exactly; a partial match
     * does not count.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Strips every whitespace character, including non-breaking spaces, so a label assembled from
     * pieces, e.g. "课程满分 100 分", compares as "课程满分100分".
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replaceAll("[\\s\u00a0]", "");
    }

    /**
     * Returns the status code and the body as a single string such as "200 <html…>", so one
     * startsWith or contains can check both; try-with-resources closes the response.
     */
    private static String fetch(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code() + " " + response.body().string();
        }
    }

    /**
     * ProgressHUD.cancle is a static call with no owner, so it reaches whichever loading box is
     * currently showing.
     */
    @After
    public void closeLoadingBox() {
        // A late answer for this test's screens must not find this test's loading box in the next one.
        ProgressHUD.cancle();
    }

    @Test
    public void previewShowsItsNoticeOnce_theChapters_andTheFirstVideoOnTheCover() throws Exception {
        StandIn.signInTeacher();
        CoursewareActivity cw = open(true);
        // The preview notice is the latest dialog right after open; confirming it dismisses it
        // before the page texts are read.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(notice.getWindow().getDecorView()).contains("预览学生端课程界面仅供浏览，部分操作已禁用"));
        notice.findViewById(R.id.widget_dialog_confirm).performClick();

        // StandIn.texts joins the visible texts with " | " in view order, so the assertion below
        // also fixes the order of section 1.1's rows.
        String shown = StandIn.texts(cw.getWindow().getDecorView());
        assertTrue(shown, shown.contains("1.1 数据的表示 | 二进制与数制 | 字符编码 | 拓展阅读：Unicode 标准 | 作业一：数据表示"));
        assertTrue(shown, shown.contains("第二章 流程控制") && shown.contains("期中考试") && !shown.contains("第三章 函数"));
        // With nothing watched yet, the cover names the first video row rather than the section
        // heading above it, and invites the user to start.
        assertEquals("二进制与数制", text(cw, R.id.tv_onlive_title));
        assertEquals("尚未开始观看", text(cw, R.id.text_pre_status));
        assertEquals("开始学习", text(cw, R.id.tv_onlive_setting));

        // Clearing the dialog record leaves only the second open's dialogs to inspect, so the
        // check proves the confirmed notice is not shown again.
        ShadowDialog.reset();
        open(true);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> StandIn.texts(d.getWindow().getDecorView()).contains("预览")));
    }

    @Test
    public void startLearningPlaysTheItemWithItsSubtitles_andALinkOpensItsPage() throws Exception {
        StandIn.signInTeacher();
        network(ConnectivityManager.TYPE_WIFI);
        CoursewareActivity cw = open(true);
        // The start button goes through the same fast-click guard as tap, hence the StandIn helper
        // instead of a bare performClick.
        StandIn.clickAfterFastClickWindow(cw.findViewById(R.id.tv_onlive_setting));
        VideoPlayerTest player = awaitVideo(cw, "9001");
        // Nothing has been watched, so playback starts at position 0.
        assertEquals(0, player.getCurrentPosition());
        assertTrue(StandIn.texts(player).contains("二进制与数制"));

        // findNext steps to the following video, 9002, which carries exactly one subtitle track.
        cw.findNext();
        assertEquals(1, awaitVideo(cw, "9002").getTracks().size());

        // The reading item is not played in the player: it starts an ACTION_VIEW whose page
        // address carries its item id 9003 as html_id.
        tap(cw.findViewById(R.id.fl_container), "拓展阅读：Unicode 标准");
        Intent link = shadowOf(cw).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://school.edu-cloud.example/h5/graphic?html_id=9003#/", link.getDataString());
    }

    /**
     * On mobile data every video tap raises a prompt. The first tap's prompt is declined, so
     * nothing plays; accepting the second one must load 9002, the item tapped last, rather than
     * 9001.
     */
    @Test
    public void onMobileDataTheAcceptedPromptPlaysTheVideoTappedLast() throws Exception {
        StandIn.signInTeacher();
        network(ConnectivityManager.TYPE_MOBILE);
        CoursewareActivity cw = open(true);
        tap(cw.findViewById(R.id.fl_container), "二进制与数制");
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_cancel).performClick();
        tap(cw.findViewById(R.id.fl_container), "字符编码");
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_confirm).performClick();
        assertTrue(StandIn.texts(awaitVideo(cw, "9002")).contains("字符编码"));
    }

    @Test
    public void stepsStopAtTheFirstAndLastVideo_andAnExpiredUnitDoesNotPlay() throws Exception {
        StandIn.signInTeacher();
        network(ConnectivityManager.TYPE_WIFI);
        CoursewareActivity cw = open(true);
        StandIn.clickAfterFastClickWindow(cw.findViewById(R.id.tv_onlive_setting));
        awaitVideo(cw, "9001");
        cw.findPre();
        // At the first video, findPre only toasts and leaves the player unchanged.
        assertEquals("当前是第一个视频", ShadowToast.getTextOfLatestToast());

        cw.findNext();
        awaitVideo(cw, "9002");
        cw.findNext();
        // The step after 9002 reaches an expired unit: it only toasts and keeps 9002 loaded, as
        // the next line checks.
        assertEquals("课件已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("https://media.edu-cloud.example/video/9002/sd.mp4", player(cw).getUrl());

        // The following findNext goes past the expired unit to 9005, and then to 9006, the last
        // video, where one more step only toasts.
        cw.findNext();
        awaitVideo(cw, "9005");
        cw.findNext();
        awaitVideo(cw, "9006");
        cw.findNext();
        assertEquals("当前已经是最后一个视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resizeTurnsToLandscape_andTheChapterPopupPlaysTheChosenItem() throws Exception {
        StandIn.signInTeacher();
        network(ConnectivityManager.TYPE_WIFI);
        CoursewareActivity cw = open(true);
        StandIn.clickAfterFastClickWindow(cw.findViewById(R.id.tv_onlive_setting));
        awaitVideo(cw, "9001");

        // resize only requests landscape; Robolectric does not rotate on its own, so the test sets
        // the land qualifier and pushes the configuration change itself.
        cw.resize();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, cw.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(cw.getResources().getConfiguration());
        // In landscape the action bar is hidden and the player container takes the full display
        // height.
        assertEquals(View.GONE, cw.findViewById(R.id.layout_actionbar).getVisibility());
        assertEquals(cw.getResources().getDisplayMetrics().heightPixels, cw.findViewById(R.id.activity_course_detail_player).getLayoutParams().height);

        cw.changeItemList();
        // The chapter popup is not part of the activity's window, so tap searches the popup's own
        // content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), "字符编码");
        awaitVideo(cw, "9002");
    }

    @Test
    public void closingThePageUnregistersItsSensorListener() throws Exception {
        StandIn.signInTeacher();
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer has to exist before open, since the activity registers itself as its
        // listener during setup.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        CoursewareActivity cw = open(true);
        assertTrue(shadowOf(sm).hasListener(cw));
        // Walking the whole pause, stop and destroy sequence checks that the listener is gone once
        // the page is closed.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(sm).hasListener(cw));
    }

    @Test
    public void homeworkAndExamOpenTheirPages_andTheHomeworkResultReloadsTheChapters() throws Exception {
        StandIn.signInTeacher();
        CoursewareActivity cw = open(true);
        tap(cw.findViewById(R.id.fl_container), "作业一：数据表示");
        ShadowActivity.IntentForResult started = shadowOf(cw).getNextStartedActivityForResult();
        // Homework is started for a result under REQUEST_CODE_RESULTFOR_HOMEWORK, and the page
        // address travels in the intent_webview_url extra, carrying course 301, class 401, the
        // preview flag and homework 701.
        assertEquals(ActivityUtils.REQUEST_CODE_RESULTFOR_HOMEWORK, started.requestCode);
        String url = started.intent.getStringExtra("intent_webview_url");
        assertEquals("https://school.edu-cloud.example/apphomework?course_id=301&class_id=401&preview=true&homework_id=701#/", url);
        X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class, started.intent).setup().get();
        assertEquals(url, ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.x5_webview)).getUrl());
        // Fetching the same address outside the WebView proves the server answers it with the
        // homework title and preview marker.
        String page = fetch(url);
        assertTrue(page, page.startsWith("200 ") && page.contains("作业一：数据表示") && page.contains("预览"));

        web.finish();
        // Finishing the web screen sets the homework request code as its result code; delivering
        // that result to cw starts a chapter reload shown under the loading box.
        assertEquals(ActivityUtils.REQUEST_CODE_RESULTFOR_HOMEWORK, shadowOf(web).getResultCode());
        shadowOf(cw).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(loading.getWindow().getDecorView()).contains("正在加载..."));
        // Polls up to 20 seconds for the loading box to close, i.e. for the reload's reply to
        // arrive.
        long end = System.currentTimeMillis() + 20_000;
        while (loading.isShowing() && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertFalse(loading.isShowing());
        StandIn.waitForText(cw, "作业一：数据表示");

        tap(cw.findViewById(R.id.fl_container), "期中考试");
        // The exam opens with a plain start rather than for a result, and its address uses
        // product_id instead of course_id.
        Intent exam = shadowOf(cw).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("https://school.edu-cloud.example/h5/exam?product_id=301&class_id=401&exam_id=801&preview=true#/",
                exam.getStringExtra("intent_webview_url"));
        assertTrue(fetch(exam.getStringExtra("intent_webview_url")).contains("期中考试"));
    }

    @Test
    public void askFromThePlayerPresetsTheVideosChapterSectionAndUnit() throws Exception {
        StandIn.signInTeacher();
        network(ConnectivityManager.TYPE_WIFI);
        CoursewareActivity cw = open(true);
        StandIn.clickAfterFastClickWindow(cw.findViewById(R.id.tv_onlive_setting));
        awaitVideo(cw, "9001");
        // Stepping 9001, 9002, the expired unit and then 9005 leaves a video of the second chapter
        // in the player.
        cw.findNext();
        awaitVideo(cw, "9002");
        cw.findNext();
        cw.findNext();
        awaitVideo(cw, "9005");

        StandIn.clickAfterFastClickWindow(cw.findViewById(R.id.layout_videoplayer_quiz));
        DiscussAskQuestionActivity ask = Robolectric.buildActivity(DiscussAskQuestionActivity.class,
                shadowOf(cw).getNextStartedActivity()).setup().get();
        ((EditText) ask.findViewById(R.id.mViewTitle)).setText("分支可以嵌套吗？");
        // The send screen comes preset with the playing video's chapter, section and unit, so the
        // server search by those ids must return the new title.
        ask.findViewById(R.id.mBtnRight).performClick();
        DiscussAskQuestionSendActivity send = Robolectric.buildActivity(DiscussAskQuestionSendActivity.class,
                shadowOf(ask).getNextStartedActivity()).setup().get();
        // 9005 is in the second section (1202) of the second chapter (1002)
        assertEquals("第二章 流程控制 | 2.2 分支与循环 | 分支结构",
                ((TextView) send.findViewById(R.id.mBtnChapterContent)).getText() + " | "
                        + ((TextView) send.findViewById(R.id.mBtnSectionContent)).getText() + " | "
                        + ((TextView) send.findViewById(R.id.mBtnUnitContent)).getText());
        StandIn.clickAfterFastClickWindow(send.findViewById(R.id.mBtnRight));
        // DiscussTest's polling helpers are reused because the send finishes asynchronously.
        DiscussTest.waitForFinish(send);
        String found = DiscussTest.search("course_id=301&chapter_id=1002&section_id=1202&item_id=9005");
        assertTrue(found, found.contains("分支可以嵌套吗？"));
    }

    @Test
    public void scoreShowsMarksAndTabs_andATappedVideoRowPlaysInTheCourseware() throws Exception {
        StandIn.signInTeacher();
        network(ConnectivityManager.TYPE_WIFI);
        CoursewareActivity cw = open(true);
        // The score screen is started for a result; tapping a video row in it finishes it with a
        // result that, delivered back to cw, plays that video.
        StandIn.clickAfterFastClickWindow(cw.findViewById(R.id.tv_score));
        ShadowActivity.IntentForResult started = shadowOf(cw).getNextStartedActivityForResult();
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, started.intent).setup().get();
        String shown = StandIn.waitForText(score, "分支结构");
        assertEquals("课程满分100分", text(score, R.id.tv_full_score));
        assertEquals("及格分数60分", text(score, R.id.tv_pass_score));
        assertTrue(shown, shown.contains("视频 | 作业 | 考试 | 讨论 | 线下"));

        tap(score.getWindow().getDecorView(), "分支结构");
        assertTrue(score.isFinishing());
        shadowOf(cw).receiveResult(started.intent, shadowOf(score).getResultCode(), shadowOf(score).getResultIntent());
        awaitVideo(cw, "9005");
    }

    @Test
    public void scoreSummariesSplitTheFullMarksOverTheParts() throws Exception {
        StandIn.signInTeacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class)
                .putExtra("course_id", "301").putExtra("class_id", "401");
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
        String shown = StandIn.waitForText(score, "分支结构").replace('\u00a0', ' ');
        // Full marks of 100 split as video 30, homework 30, exam 20, discussion 10 and offline 10
        // (30+30+20+10+10=100); each video is worth 5 and the homework 15. Non-breaking spaces are
        // replaced first so the spacing after the colon compares.
        assertTrue(shown, shown.contains("视频当前得分:   0/30 | 视频名称 | 观看率 | 得分 | 二进制与数制 | 0% | 0/5 | 字符编码 | 0% | 0/5"));
        assertTrue(shown, shown.contains("作业当前得分:   0/30 | 作业名称 | 提交次数 | 得分 | 作业一：数据表示 | 0 | 0/15"));
        assertTrue(shown, shown.contains("考试当前得分:   0/20 | 考试名称 | 考试状态 | 得分 | 期中考试 | 进行中 | 0/20"));
        assertTrue(shown, shown.contains("讨论当前得分:   0/10"));
        assertTrue(shown, shown.contains("线下得分:   0/10 | 老师未评分"));
    }

    @Test
    public void offlinePausesThePlay_andAReturningNetworkLoadsWhatWasMissed() throws Exception {
        StandIn.signInTeacher();
        network(ConnectivityManager.TYPE_WIFI);
        // The teacher main screen is set up before the courseware and stays alive for the rest of
        // the test.
        Robolectric.buildActivity(MainActivityTeacher.class).setup();
        CoursewareActivity cw = open(true);
        StandIn.clickAfterFastClickWindow(cw.findViewById(R.id.tv_onlive_setting));
        VideoPlayerTest player = awaitVideo(cw, "9001");
        StandIn.idleBriefly();
        assertTrue(player.isPlaying());

        // Clearing the network alone changes nothing visible; only the CONNECTIVITY_ACTION
        // broadcast makes the page pause the video and toast net_error.
        network(-1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.idleBriefly();
        assertFalse(player.isPlaying());
        assertEquals(cw.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());

        // A second courseware opened while offline shows no chapters; the broadcast after Wi-Fi
        // returns makes it load what it missed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startCoursewareActivity(host, "301", "软件技术基础", "", "401", true);
        CoursewareActivity missed = Robolectric.buildActivity(CoursewareActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        StandIn.idleBriefly();
        assertFalse(StandIn.texts(missed.getWindow().getDecorView()).contains("第一章 计算机基础"));
        network(ConnectivityManager.TYPE_WIFI);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.waitForText(missed, "第一章 计算机基础");
    }

    @Test
    public void studentBranchResumesFromTheWatchedPoint_andStoresTheStudyRecord() throws Exception {
        // As a student the cover offers to resume from the last watched point instead of starting.
        StandIn.signIn("student01", "Study#2026");
        network(ConnectivityManager.TYPE_WIFI);
        CoursewareActivity cw = open(false);
        assertEquals("上次观看至", text(cw, R.id.text_pre_status));
        assertEquals("继续学习", text(cw, R.id.tv_onlive_setting));

        tap(cw.findViewById(R.id.fl_container), "二进制与数制");
        VideoPlayerTest player = awaitVideo(cw, "9001");
        // 9001 starts at 0 and may be dragged, while 9002 resumes at 120000 ms, two minutes in,
        // with dragging locked.
        assertEquals(0, player.getCurrentPosition());
        assertTrue(player.isCanDrag());
        tap(cw.findViewById(R.id.fl_container), "字符编码");
        player = awaitVideo(cw, "9002");
        assertEquals(120_000, player.getCurrentPosition());
        assertFalse(player.isCanDrag());

        // Reopening shows 9002's title on the cover, which proves watching it was stored as the
        // latest study record.
        cw = open(false);
        assertEquals("字符编码", text(cw, R.id.tv_onlive_title));
    }
}
