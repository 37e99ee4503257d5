/*
 * Drives the teacher's course detail, settings and intro screens under Robolectric as a signed-in
 * teacher, and polls each screen with the until helper from CourseManagementTest while server
 * answers arrive. The detail helpers build a CourseDetailActivity from course_id and course_title
 * extras and count CourseAboutHelpDialog instances among the dialogs Robolectric recorded, so
 * tests can show the help appears exactly once per live screen. The settings tests compare the
 * switches with what CourseSettingPresenter reads back for course 322, working from whatever that
 * course currently stores rather than a fixed starting state.
 */
package com.peldavan.mobile.cloud.view;

import static com.peldavan.mobile.cloud.view.CourseManagementTest.started;
import static com.peldavan.mobile.cloud.view.CourseManagementTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.StandIn;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.CourseSettingBean;
import com.peldavan.mobile.cloud.presenter.course.CourseSettingPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.view.activity.CourseAboutActivity;
import com.peldavan.mobile.cloud.view.activity.CourseDetailActivity;
import com.peldavan.mobile.cloud.view.activity.CourseSettingActivity;
import com.peldavan.mobile.cloud.view.activity.CoursewareActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussListActivity;
import com.peldavan.mobile.cloud.view.activity.NoticeListActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.CourseAboutHelpDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A teacher's course detail, its entries, the course settings and the course intro. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    /**
     * setup() runs create, start and resume, so the screen's loading requests are already under
     * way when this returns, and callers must poll for their results.
     */
    private static CourseDetailActivity detail(String courseId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_id", courseId).putExtra("course_title", title);
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    /**
     * The class-data checks compare this whole rendered string, so any change in the grid's cell
     * order or count breaks them.
     */
    private static String grid(CourseDetailActivity activity) {
        return StandIn.texts(activity.findViewById(R.id.mGridView));
    }

    /**
     * Counts rather than testing presence, because ShadowDialog keeps every dialog shown during
     * the test, dismissed ones included; a second help dialog from a reload or a late answer makes
     * the count 2.
     */
    private static int helpDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof CourseAboutHelpDialog) n++;
        return n;
    }

    /**
     * Keeps the last match, so with several help dialogs the most recently shown one is returned;
     * null when none was shown.
     */
    private static Dialog helpDialog() {
        Dialog help = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof CourseAboutHelpDialog) help = d;
        return help;
    }

    @Test
    public void detailShowsClassDataChaptersAndSettings_helpOnce_classSwitchReloads() throws Exception {
        StandIn.signInTeacher();
        CourseDetailActivity activity = detail("301", "软件技术基础");
        // The first class's figures arrive asynchronously after setup, hence polling rather than a
        // direct assert.
        until("class data", () -> grid(activity).equals(
                "2 | 我的学生 | 13 | 待回答问题 | 1 | 待批改作业 | 0 | 未登录学生 | 1 | 登录未学习 | 25% | 任务完成率 |"));
        // The settings button becomes visible only once the base data allow settings, so this also
        // waits for that answer.
        until("settings allowed", () -> activity.findViewById(R.id.mBtnRight).getVisibility() == View.VISIBLE);
        assertEquals("软件技术基础1班", ((TextView) activity.findViewById(R.id.mViewCourseClass)).getText().toString());
        // One help dialog after first open; the same count is checked after the class switch to
        // show a reload does not show it again.
        assertEquals(1, helpDialogs());
        ListView chapters = activity.findViewById(R.id.mListView);
        // Selecting row 1 scrolls the chapter list so a later chapter gets bound and its text
        // becomes findable, while the first chapter and the exam entry must still be shown.
        chapters.setSelection(1);
        String shown = StandIn.waitForText(activity, "第二章 流程控制");
        assertTrue(shown, shown.contains("第一章 数据的表示") && shown.contains("期中考试"));
        chapters.setSelection(0);
        // Help is dismissed first so that getLatestDialog below returns the class wheel, not the
        // help dialog.
        helpDialog().findViewById(R.id.widget_help_confirm).performClick();

        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mViewCourseClass));
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.widget_wheel_picker)).setValue(1);
        wheel.findViewById(R.id.widget_wheel_ok).performClick();
        until("second class data", () -> grid(activity).equals(
                "0 | 我的学生 | 1 | 待回答问题 | 0 | 待批改作业 | 0 | 未登录学生 | 0 | 登录未学习 | 0% | 任务完成率 |"));
        assertEquals("软件技术基础2班", ((TextView) activity.findViewById(R.id.mViewCourseClass)).getText().toString());
        assertEquals(1, helpDialogs());

        // Course 321 has no classes: the tap gives the empty-class toast at once, and a second
        // toast only comes later from asking for the classes again.
        CourseDetailActivity noClasses = detail("321", "程序设计基础");
        until("classes answered", () -> noClasses.findViewById(R.id.mViewCourseClass).getVisibility() == View.VISIBLE);
        StandIn.clickAfterFastClickWindow(noClasses.findViewById(R.id.mViewCourseClass));
        assertEquals("暂无班级数据", ShadowToast.getTextOfLatestToast());
        until("the classes asked for again", () -> "班级数据异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closingTheDetailWhileItLoadsLeavesItsAnswersUnshown() throws Exception {
        StandIn.signInTeacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_id", "301").putExtra("course_title", "软件技术基础");
        // This first screen is destroyed before its requests answer; if their callbacks still
        // reached the UI, a second help dialog would be counted.
        Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().pause().stop().destroy();
        detail("301", "软件技术基础");
        until("the open screen's help", () -> helpDialogs() > 0);
        // Idles 25 more times after the live screen's help, giving late answers for the destroyed
        // screen time to arrive before counting.
        for (int i = 0; i < 25; i++) StandIn.idleBriefly();
        assertEquals(1, helpDialogs());
    }

    @Test
    public void detailEntriesOpenTheirScreensWithExtras() throws Exception {
        StandIn.signInTeacher();
        CourseDetailActivity activity = detail("301", "软件技术基础");
        until("base data", () -> activity.findViewById(R.id.mBtnRight).getVisibility() == View.VISIBLE);

        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mBtnAnnounce));
        // started consumes queued intents up to the match, so the entries must be checked in the
        // same order they were tapped.
        Intent notices = started(activity, NoticeListActivity.class);
        // Extras are joined into one string so a failure shows every value together; isPreStudent
        // defaults to true here, so only an explicit false passes.
        assertEquals("301|401|1|13|false", notices.getStringExtra("course_id") + "|" + notices.getStringExtra("class_id") + "|"
                + notices.getStringExtra("course_type") + "|" + notices.getStringExtra("term_id") + "|"
                + notices.getBooleanExtra("isPreStudent", true));
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mBtnDiscuss));
        Intent discuss = started(activity, DiscussListActivity.class);
        // isFromTeacher defaults to false, so the expected true proves the extra was set.
        assertEquals("301|401|13|1|1|301|true", discuss.getStringExtra("courseId") + "|" + discuss.getStringExtra("class_id") + "|"
                + discuss.getStringExtra("term_id") + "|" + discuss.getStringExtra("plat_id") + "|"
                + discuss.getStringExtra("course_type") + "|" + discuss.getStringExtra("parent_id") + "|"
                + discuss.getBooleanExtra("isFromTeacher", false));
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mBtnCheckStudent));
        Intent preview = started(activity, CoursewareActivity.class);
        assertEquals("301|软件技术基础|401|https://assets.edu-cloud.example/course/301.png|true",
                preview.getStringExtra("course_id") + "|" + preview.getStringExtra("course_name") + "|"
                        + preview.getStringExtra("course_class_id") + "|" + preview.getStringExtra("course_image") + "|"
                        + preview.getBooleanExtra("isTeacherFrom", false));
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mBtnFilesShow));
        // Both courseware entries open CoursewareActivity; the preview intent was already
        // consumed, so this one is the files entry's.
        Intent files = started(activity, CoursewareActivity.class);
        assertEquals("301|401", files.getStringExtra("course_id") + "|" + files.getStringExtra("course_class_id"));
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mBtnCourseDesc));
        Intent about = started(activity, CourseAboutActivity.class);
        assertEquals("301|true", about.getStringExtra("course_id") + "|" + about.getBooleanExtra("isTeacherFrom", false));
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mBtnRight));
        // This screen takes its id under courseId, not course_id, matching the intents the
        // settings tests build.
        assertEquals("301", started(activity, CourseSettingActivity.class).getStringExtra("courseId"));
    }

    /**
     * Reads settings straight through CourseSettingPresenter, independent of any activity;
     * StandIn.await waits on read.done, and getData is called without a null check, so a failed
     * read ends in an exception here.
     */
    private static CourseSettingBean stored(String courseId) {
        StandIn.Result<HttpResult<CourseSettingBean>> read = new StandIn.Result<>();
        new CourseSettingPresenter().startRequest(courseId, false, false, false, read);
        StandIn.await(read.done);
        return read.body.getData();
    }

    @Test
    public void settingsShowStoredSwitches_toggleSendsBoth_reopenShowsStored() throws Exception {
        StandIn.signInTeacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseSettingActivity.class).putExtra("courseId", "322");
        CourseSettingActivity activity = Robolectric.buildActivity(CourseSettingActivity.class, intent).setup().get();
        Switch show = activity.findViewById(R.id.mSwitchIsShow), download = activity.findViewById(R.id.mSwitchIsDownload);
        until("switches shown", () -> show.getVisibility() == View.VISIBLE);
        // Captured rather than assumed, because the toggle and every later check are relative to
        // what course 322 stores now.
        final boolean visible = show.isChecked(), downloads = download.isChecked();
        CourseSettingBean before = stored("322");
        // The switches must mirror the stored values before anything is toggled.
        assertEquals(before.isVisible() + "|" + before.isVideo_download(), visible + "|" + downloads);

        StandIn.clickAfterFastClickWindow(download);
        // Polls the stored value, not the switch, so the toggle counts only once saved; the
        // unchanged visibility flag then shows both values were sent.
        until("the server holds the toggle", () -> stored("322").isVideo_download() == !downloads);
        assertEquals(visible, stored("322").isVisible());

        // A fresh screen from the same intent must read the toggled value back from the server,
        // not from the first activity.
        CourseSettingActivity reopened = Robolectric.buildActivity(CourseSettingActivity.class, intent).setup().get();
        Switch again = reopened.findViewById(R.id.mSwitchIsDownload);
        until("reopened", () -> again.getVisibility() == View.VISIBLE);
        assertEquals(!downloads, again.isChecked());
        assertEquals(visible, ((Switch) reopened.findViewById(R.id.mSwitchIsShow)).isChecked());
    }

    @Test
    public void aToggleTheServerRefusesTurnsBack() throws Exception {
        StandIn.signInTeacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseSettingActivity.class).putExtra("courseId", "322");
        CourseSettingActivity activity = Robolectric.buildActivity(CourseSettingActivity.class, intent).setup().get();
        Switch download = activity.findViewById(R.id.mSwitchIsDownload);
        until("switches shown", () -> download.getVisibility() == View.VISIBLE);
        final boolean downloads = download.isChecked();
        // Acting as an assistant now, who may not change the course settings.
        AccountManager.setIdentity("3");
        StandIn.clickAfterFastClickWindow(download);
        until("refused", () -> "没有该课程的权限".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast the switch must be back where it started, not left toggled.
        assertEquals(downloads, download.isChecked());
    }

    @Test
    public void aboutShowsCourseTermsTemplatesAndTeachers() throws Exception {
        StandIn.signInTeacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseAboutActivity.class)
                .putExtra("course_id", "301").putExtra("isTeacherFrom", true);
        CourseAboutActivity activity = Robolectric.buildActivity(CourseAboutActivity.class, intent).setup().get();
        // The term line lists the current term first, then the earlier one.
        StandIn.waitForText(activity, "开课学期：2026秋（本期）、2026春");
        String shown = StandIn.waitForText(activity, "考核方式");
        assertTrue(shown, shown.contains("课程编号：SE101") && shown.contains("开课单位：计算机学院")
                && shown.contains("2人已选") && shown.contains("课程大纲"));
        ((ListView) activity.findViewById(R.id.lv_course_about)).setSelection(1);
        StandIn.waitForText(activity, "王建国 | 计算机学院");
    }
}
