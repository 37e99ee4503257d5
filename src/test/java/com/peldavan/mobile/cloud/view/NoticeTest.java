/*
 * Drives the course notice screens under Robolectric, with the teacher signed in unless a test
 * switches accounts. Each screen is built from the intent the previous one recorded, taken with
 * DiscussTest.next, so screens open with the extras a real launch would carry. Server replies
 * arrive asynchronously, so helpers call StandIn.idleBriefly in a loop until a condition holds or
 * 20 seconds pass, then assert so that a timeout fails with the last state seen. Most flows start
 * from openList, which signs in and caches the class list before any notice screen opens.
 */
package com.peldavan.mobile.cloud.view;

import static com.peldavan.mobile.cloud.view.DiscussTest.answerRow;
import static com.peldavan.mobile.cloud.view.DiscussTest.confirm;
import static com.peldavan.mobile.cloud.view.DiscussTest.get;
import static com.peldavan.mobile.cloud.view.DiscussTest.hasAnswer;
import static com.peldavan.mobile.cloud.view.DiscussTest.next;
import static com.peldavan.mobile.cloud.view.DiscussTest.pick;
import static com.peldavan.mobile.cloud.view.DiscussTest.sheet;
import static com.peldavan.mobile.cloud.view.DiscussTest.waitForFinish;
import static com.peldavan.mobile.cloud.view.DiscussTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.ShadowInetAddresses;
import com.peldavan.mobile.cloud.StandIn;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.NoticeReadDetailListBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceListBean;
import com.peldavan.mobile.cloud.model.bean.course.TeacherDataClassBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.discuss.DeAskQuestionPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.NoticeReadDetailPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.NoticeSendPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.activity.DiscussAskQuestionActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussMyDiscussActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussWriteAnswerActivity;
import com.peldavan.mobile.cloud.view.activity.NoticeDetailActivity;
import com.peldavan.mobile.cloud.view.activity.NoticeDetailActivity1;
import com.peldavan.mobile.cloud.view.activity.NoticeEditSecondActivity;
import com.peldavan.mobile.cloud.view.activity.NoticeListActivity;
import com.peldavan.mobile.cloud.view.activity.NoticeSendTargetsActivity;
import com.peldavan.mobile.cloud.view.adapter.NoticeListAdapter;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.List;

/**
 * Course notices through their screens against the stand-in: the list, writing (with a photo and
 * chosen classes) and editing, the detail and its actions, the read detail, the other detail
 * version; then the rules. Seed notices of course 301: 631 (classes 401, 402; read by 李小明),
 * 632 (402), 633 (401, top), 634 (401, unread).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class NoticeTest {

    /** The classes of course 301, as the course detail screen caches them. */
    static final String CLASSES = "[{\"id\":401,\"name\":\"软件技术基础1班\"},{\"id\":402,\"name\":\"软件技术基础2班\"}]";

    /** The teacher's notice list of a class of course 301, opened as the course detail screen opens it. */
    static NoticeListActivity openList(String classId, boolean preStudent) throws Exception {
        // Signs in first because the list starts loading as soon as it is set up.
        StandIn.signInTeacher();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TeacherDataClassBean objects rather than maps.
        List<TeacherDataClassBean> classes = new Gson().fromJson(CLASSES, new TypeToken<List<TeacherDataClassBean>>() {
        }.getType());
        // Caches the classes under the same key the course detail screen uses, before the list
        // opens.
        SharePreferencesUtil.putList(RuntimeEnvironment.getApplication(), "course_class_list", classes);
        // A bare host activity only records the intent that ActivityUtils builds; nothing is
        // actually launched from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startAnnounceActivity(host, "301", classId, "1", "13", preStudent);
        // Replays the recorded intent, so the list receives course 301, the class and the preview
        // flag exactly as ActivityUtils packs them.
        return Robolectric.buildActivity(NoticeListActivity.class, next(host)).setup().get();
    }

    /** A notice's detail, opened as a row of the class's list opens it. */
    static ActivityController<NoticeDetailActivity> detailOf(String id, String classId) {
        // Same pattern as openList: the host records the detail intent, and the controller is
        // returned set up so that callers can pause or resume it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startAnnounceDetailActivity(host, id, classId);
        return Robolectric.buildActivity(NoticeDetailActivity.class, next(host)).setup();
    }

    /**
     * Moves from the first writing step to the second step. It taps the first step's right button,
     * builds the second step from the intent that was started, and idles once so the second step's
     * first loads can run.
     */
    static NoticeEditSecondActivity secondStep(Activity ask) throws Exception {
        StandIn.clickAfterFastClickWindow(ask.findViewById(R.id.mBtnRight));
        NoticeEditSecondActivity second = Robolectric.buildActivity(NoticeEditSecondActivity.class, next(ask)).setup().get();
        StandIn.idleBriefly();
        return second;
    }

    /** Idles until the chosen classes show as n tags. */
    static String waitForTags(Activity second, int n) {
        // Counts the TagLayout's children, one per chosen class.
        TagLayout tags = second.findViewById(R.id.tag_layout_view);
        // Uses the same 20 second wall-clock deadline as every other wait in this file.
        long end = System.currentTimeMillis() + 20_000;
        while (tags.getChildCount() != n && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        // Asserts again after the loop, so a timeout reports the tag count that was last seen.
        assertEquals(n, tags.getChildCount());
        // Returns the tags as StandIn.texts joins them; one class gives "软件技术基础1班 |".
        return StandIn.texts(tags);
    }

    /** Idles until the list holds a notice titled title; returns the titles in their order. */
    static String waitForNotice(NoticeListActivity list, String title) {
        // The adapter is fetched once and its data is read again on every pass, because the rows
        // are replaced as server responses land.
        NoticeListAdapter adapter = (NoticeListAdapter) ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getAdapter();
        StringBuilder titles = new StringBuilder();
        long end = System.currentTimeMillis() + 20_000;
        // Titles start out empty, so the loop always idles at least once before it reads the
        // adapter.
        while (!titles.toString().contains(title) && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
            titles.setLength(0);
            // Joins the titles with " | ". For class 401 this yields 633 first, because it is on
            // top, e.g. "期中考试安排 | 第一次实验报告提交要求 | ...".
            for (AnnounceListBean.ResultsBean row : adapter.getData()) titles.append(row.getTitle()).append(" | ");
        }
        // The joined titles are the failure message, so a timeout shows what the list actually
        // held.
        assertTrue(titles.toString(), titles.toString().contains(title));
        return titles.toString();
    }

    /**
     * Waits for an exact match of one view's text, not a substring match across the whole screen.
     */
    static void waitForText(TextView view, String text) {
        long end = System.currentTimeMillis() + 20_000;
        while (!text.equals(view.getText().toString()) && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertEquals(text, view.getText().toString());
    }

    /**
     * Clears the active network on the shadow ConnectivityManager; from then on
     * getActiveNetworkInfo returns null for the rest of the test.
     */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    // ---- one test per job ----

    @Test
    public void listShowsTheClassNoticesTopFirst_studentRowsForAPreview_andARowOpensItsDetail() throws Exception {
        // Opens the teacher view of class 401. This shows 631, 633 and 634, but not 632, which
        // targets only class 402.
        NoticeListActivity list = openList("401", false);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        // Waits for the title of 634 so that the whole list has arrived before its order is
        // checked.
        String titles = waitForNotice(list, "课程答疑时间");
        // 633 is on top, so it must lead the list even though the other notices are there too.
        assertTrue(titles, titles.startsWith("期中考试安排 | ") && titles.contains("第一次实验报告提交要求"));
        assertFalse(titles, titles.contains("2班实验课调整到周四"));
        String shown = StandIn.texts(list.getWindow().getDecorView());
        // The screen reads from the top down: back, header, the top tag, then the 633 row with its
        // content and the teacher's name.
        assertTrue(shown, shown.startsWith("返回 | 公告 | 置顶 | 期中考试安排 | 期中考试在第十周进行，范围为第一到四章。 | 王建国 | "));
        // Some row must show one target class and two reads.
        assertTrue(shown, shown.contains("发送班级  | 1 | 已读  | 2"));
        // Rows in the teacher's view carry the read-count view.
        assertTrue(rows.getChildAt(0).findViewById(R.id.mViewReadNum) != null);

        // Tapping the first row opens 633 together with the class the list was opened for.
        StandIn.clickAfterFastClickWindow(rows.getChildAt(0));
        Intent detail = next(list);
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("633", detail.getStringExtra("questionId"));
        assertEquals("401", detail.getStringExtra("class_id"));

        // preStudent true gives the list a student preview: class 402 shows 632, the rows have no
        // read-count view, and the write button is hidden.
        NoticeListActivity preview = openList("402", true);
        waitForNotice(preview, "2班实验课调整到周四");
        // One more idle before row views are read, so the rows are bound.
        StandIn.idleBriefly();
        RecyclerView previewRows = (RecyclerView) preview.findViewById(R.id.mRecyclerView);
        assertNull(previewRows.getChildAt(0).findViewById(R.id.mViewReadNum));
        assertFalse(preview.findViewById(R.id.mViewEdit).isShown());
    }

    @Test
    public void aListOpenedOfflineClosesItsLoading() throws Exception {
        // Network is cut before the list opens; the loading dialog it shows must still be
        // dismissed.
        offline();
        openList("401", false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void writeANoticeWithAPhotoToAChosenClass_itOpens_thenEditIt() throws Exception {
        // Full path: list, first step (title, content, photo), second step (choosing a class),
        // send, detail, then editing through the detail's action sheet.
        NoticeListActivity list = openList("401", false);
        waitForNotice(list, "课程答疑时间");
        StandIn.clickAfterFastClickWindow(list.findViewById(R.id.mViewEdit));
        DiscussAskQuestionActivity ask = Robolectric.buildActivity(DiscussAskQuestionActivity.class, next(list)).setup().get();
        // The title hint shows that the first step opened in notice mode and not in question mode.
        assertEquals("请输入公告标题", ((EditText) ask.findViewById(R.id.mViewTitle)).getHint().toString());
        ((EditText) ask.findViewById(R.id.mViewTitle)).setText("实验室开放时间");
        ((EditText) ask.findViewById(R.id.mViewContent)).setText("实验室周末全天开放。");
        // Writes a few bytes to the app cache to serve as the picked photo.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lab.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 5, 6, 7};
        Files.write(photo.toPath(), bytes);
        ask.findViewById(R.id.mViewAddImage).performClick();
        // DiscussTest.pick hands the file back to the first step as the chosen image.
        pick(ask, photo);

        NoticeEditSecondActivity second = secondStep(ask);
        // The targets box starts the class picker for a result, so the request is read with
        // getNextStartedActivityForResult.
        StandIn.clickAfterFastClickWindow(second.findViewById(R.id.mBoxViewTargets));
        ShadowActivity.IntentForResult choose = shadowOf(second).getNextStartedActivityForResult();
        NoticeSendTargetsActivity targets = Robolectric.buildActivity(NoticeSendTargetsActivity.class, choose.intent).setup().get();
        StandIn.idleBriefly();
        RecyclerView classes = targets.findViewById(R.id.mRecyclerView);
        // The picker lists exactly the two classes cached from CLASSES, with confirm in the title
        // bar.
        assertEquals("返回 | 发布对象 | 确认 | 软件技术基础1班 | 软件技术基础2班 |", StandIn.texts(targets.getWindow().getDecorView()));
        // Ticks the first class, 401.
        classes.getChildAt(0).findViewById(R.id.mViewValue).performClick();
        StandIn.clickAfterFastClickWindow(targets.findViewById(R.id.mBtnRight));
        assertTrue(targets.isFinishing());
        // Robolectric does not route results between activities built separately, so the picker's
        // code and intent are handed to the second step by hand, keyed by the original request
        // intent.
        shadowOf(second).receiveResult(choose.intent, shadowOf(targets).getResultCode(), shadowOf(targets).getResultIntent());
        assertEquals("软件技术基础1班 |", waitForTags(second, 1));

        // Sending must toast success and finish both steps; the second step then opens the new
        // notice's detail.
        StandIn.clickAfterFastClickWindow(second.findViewById(R.id.mBtnRight));
        waitForToast("发布成功");
        waitForFinish(second);
        waitForFinish(ask);
        Intent opened = next(second);
        assertEquals(NoticeDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("401", opened.getStringExtra("class_id"));
        // The new notice's id comes only from this intent; it is used below to read the server's
        // record.
        String id = opened.getStringExtra("questionId");
        // The list that opened the flow must pick up the new notice without being rebuilt.
        waitForNotice(list, "实验室开放时间");
        // Reads the stored notice back from the server: it must target only 401 and hold one
        // uploaded image.
        String held = new String(get("https://api.edu-cloud.example/mobile/forum/api/forum/v1/question/reply/pagination/?question_id=" + id), "UTF-8");
        assertTrue(held, held.contains("\"publish_targets\":[401]") && held.contains("\"image_list\":[\"https://edu-cloud-forum.oss-cn-beijing.aliyuncs.com/images/"));

        // editing: the form and the classes come back filled in; the photo stays
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, opened).setup().get();
        StandIn.waitForText(detail, "实验室开放时间");
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBtnRight));
        sheet(R.id.mBtnEdit);
        ask = Robolectric.buildActivity(DiscussAskQuestionActivity.class, next(detail)).setup().get();
        EditText title = ask.findViewById(R.id.mViewTitle);
        // The first step comes back with the saved title.
        assertEquals("实验室开放时间", title.getText().toString());
        title.setText("实验室开放时间调整");
        second = secondStep(ask);
        // The second step restores class 401 as the one chosen tag without any new pick.
        assertEquals("软件技术基础1班 |", waitForTags(second, 1));
        StandIn.clickAfterFastClickWindow(second.findViewById(R.id.mBtnRight));
        waitForToast("编辑成功");
        waitForFinish(second);
        // Both the list and the still-open detail must show the new title.
        waitForNotice(list, "实验室开放时间调整");
        StandIn.waitForText(detail, "实验室开放时间调整");
        // The photo was not touched during the edit, and the stored notice must still carry it.
        held = new String(get("https://api.edu-cloud.example/mobile/forum/api/forum/v1/question/reply/pagination/?question_id=" + id), "UTF-8");
        assertTrue(held, held.contains("\"image_list\":[\"https://edu-cloud-forum.oss-cn-beijing.aliyuncs.com/images/"));
    }

    @Test
    public void theClassPickerReturnsTheChosenClassesAsAResult() throws Exception {
        // Opens the picker directly with the classes passed as the mDataClass extra, not through
        // the second step.
        List<TeacherDataClassBean> classes = new Gson().fromJson(CLASSES, new TypeToken<List<TeacherDataClassBean>>() {
        }.getType());
        // The cast picks the Serializable putExtra overload; Gson builds an ArrayList for a List
        // type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeSendTargetsActivity.class).putExtra("mDataClass", (Serializable) classes);
        NoticeSendTargetsActivity targets = Robolectric.buildActivity(NoticeSendTargetsActivity.class, intent).setup().get();
        StandIn.idleBriefly();
        ((RecyclerView) targets.findViewById(R.id.mRecyclerView)).getChildAt(1).findViewById(R.id.mViewValue).performClick();
        StandIn.clickAfterFastClickWindow(targets.findViewById(R.id.mBtnRight));
        assertEquals(Activity.RESULT_OK, shadowOf(targets).getResultCode());
    }

    /** The second step of editing a new notice of class 401 (id in out[0]), with a photo added. */
    static NoticeEditSecondActivity editWithAPhoto(String title, String[] out) throws Exception {
        // openList signs in and caches the classes; the list itself is not used here.
        openList("401", false);
        StandIn.Result<DiscussSendBean> sent = new StandIn.Result<>();
        // Creates the notice through the presenter with target classes {401}, so the edit flow has
        // a saved notice to reopen.
        new NoticeSendPresenter().startRequest(null, "13", "301", title, "", null, "401", new int[]{401}, false, false, sent);
        StandIn.await(sent.done);
        // The id goes out through out[0] because the method returns the second step.
        out[0] = sent.body.getQuestion_id();
        NoticeDetailActivity detail = detailOf(out[0], "401").get();
        StandIn.waitForText(detail, title);
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBtnRight));
        sheet(R.id.mBtnEdit);
        DiscussAskQuestionActivity ask = Robolectric.buildActivity(DiscussAskQuestionActivity.class, next(detail)).setup().get();
        // A separate photo is added while editing, so sending must upload it again.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1});
        ask.findViewById(R.id.mViewAddImage).performClick();
        pick(ask, photo);
        NoticeEditSecondActivity second = secondStep(ask);
        // Waits for the restored tag so that the send has a target and passes the screen's class
        // check.
        waitForTags(second, 1);
        return second;
    }

    @Test
    public void aPhotoNoticeWhoseSendFailedIsSentAgainOnTheNextTap() throws Exception {
        // The notice is deleted on the server while its edit sits at the second step with a photo
        // pending.
        String[] id = new String[1];
        NoticeEditSecondActivity second = editWithAPhoto("教室更换通知", id);
        StandIn.Result<DiscussSendBean> gone = new StandIn.Result<>();
        DeAskQuestionPresenter delete = new DeAskQuestionPresenter();
        // The presenter is marked from-notice before the delete request goes out.
        delete.setFromNotice(true);
        delete.startRequest(id[0], gone);
        StandIn.await(gone.done);
        // The first tap must fail with the "deleted" toast.
        StandIn.clickAfterFastClickWindow(second.findViewById(R.id.mBtnRight));
        waitForToast("该内容已被删除");
        // Resets toasts so the second wait can only be satisfied by a new toast.
        ShadowToast.reset();
        // A second tap must send again, not do nothing after the failure.
        StandIn.clickAfterFastClickWindow(second.findViewById(R.id.mBtnRight));
        waitForToast("该内容已被删除");
    }

    @Test
    public void aFailedUploadTokenClosesTheProgressWithAMessage() throws Exception {
        // Builds a second step that still has a photo to upload.
        NoticeEditSecondActivity second = editWithAPhoto("实验课取消通知", new String[1]);
        // Swaps the access token before sending. The test expects the request-failed toast, and it
        // expects the progress dialog to be closed and not left showing.
        AccountManager.setAccessToken("a-sign-in-the-server-has-dropped");
        StandIn.clickAfterFastClickWindow(second.findViewById(R.id.mBtnRight));
        waitForToast("数据请求失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailLikesComments_essenceTop_andDeletesTheNotice() throws Exception {
        // 632 belongs to class 402 and starts with no likes, comments or reads.
        StandIn.signInTeacher();
        ActivityController<NoticeDetailActivity> controller = detailOf("632", "402");
        NoticeDetailActivity detail = controller.get();
        String shown = StandIn.waitForText(detail, "2班实验课调整到周四");
        assertTrue(shown, shown.contains("点赞  | 0 | 评论  | 0 | 班级  | 1 | 阅读  | 0"));

        TextView likes = detail.findViewById(R.id.mViewZanNum);
        // Each tap on the like box toggles the count, 0 to 1 and back to 0.
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mViewBoxZanNum));
        waitForText(likes, "1");
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mViewBoxZanNum));
        waitForText(likes, "0");

        // The comment button opens the answer writer, and sending the answer finishes it.
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mViewComment));
        DiscussWriteAnswerActivity write = Robolectric.buildActivity(DiscussWriteAnswerActivity.class, next(detail)).setup().get();
        ((EditText) write.findViewById(R.id.mViewContent)).setText("收到，周四见。");
        StandIn.clickAfterFastClickWindow(write.findViewById(R.id.mBtnRight));
        waitForFinish(write);
        // Pauses and resumes the detail, as returning from the writer would, before the new answer
        // is looked up.
        controller.pause().resume();
        // Tapping an answer row opens its action sheet; this sheet marks the answer as essence.
        StandIn.clickAfterFastClickWindow(answerRow(detail, "周四见").findViewById(R.id.mItemView));
        sheet(R.id.mBtnGood);
        waitForToast("加精成功");

        // Editing an answer goes through the same writer and toasts edit success; the row must
        // then show the new text.
        StandIn.clickAfterFastClickWindow(answerRow(detail, "周四见").findViewById(R.id.mItemView));
        sheet(R.id.mBtnEdit);
        write = Robolectric.buildActivity(DiscussWriteAnswerActivity.class, next(detail)).setup().get();
        ((EditText) write.findViewById(R.id.mViewContent)).setText("收到，周四下午见。");
        StandIn.clickAfterFastClickWindow(write.findViewById(R.id.mBtnRight));
        waitForToast("编辑成功");
        answerRow(detail, "周四下午见");

        StandIn.clickAfterFastClickWindow(answerRow(detail, "周四下午见").findViewById(R.id.mItemView));
        // Deleting an answer needs two dialogs, the "are you sure" question and then the success
        // notice.
        sheet(R.id.mBtnDel);
        confirm("确定删除？");
        confirm("删除成功");
        long end = System.currentTimeMillis() + 20_000;
        // Polls until the row is gone, because the answers reload after the delete.
        while (hasAnswer(detail, "周四下午见") && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertFalse(hasAnswer(detail, "周四下午见"));

        // The notice's own sheet, opened from the right button, offers top and delete.
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBtnRight));
        sheet(R.id.mBtnTop);
        waitForToast("置顶成功");
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBtnRight));
        sheet(R.id.mBtnDel);
        confirm("确定删除？");
        confirm("删除成功");
        // Deleting the notice finishes the detail, and the server's list for class 402 no longer
        // holds it.
        assertTrue(detail.isFinishing());
        String list = new String(get("https://api.edu-cloud.example/mobile/forum/api/forum/v1/question/?course_id=301&f_type=2&target_class_id=402"), "UTF-8");
        assertFalse(list, list.contains("2班实验课调整到周四"));
    }

    @Test
    public void readCountOpensTheReadDetailWithUnreadAndReadTabs() throws Exception {
        // 631 has one read and one unread student in class 401.
        StandIn.signInTeacher();
        NoticeDetailActivity detail = detailOf("631", "401").get();
        StandIn.waitForText(detail, "第一次实验报告提交要求");
        // The read-count box opens the read detail screen, with an unread tab and a read tab.
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mViewBoxReadNum));
        DiscussMyDiscussActivity read = Robolectric.buildActivity(DiscussMyDiscussActivity.class, next(detail)).setup().get();
        String shown = StandIn.waitForText(read, "张小红");
        assertTrue(shown, shown.startsWith("返回 | 阅读详情"));
        TabLayout tabs = read.findViewById(R.id.mTabLayout);
        long end = System.currentTimeMillis() + 20_000;
        // The tab counts arrive after the names, so the loop polls the second tab's text;
        // String.valueOf covers a tab whose text is still null.
        while (!"已读(1)".equals(String.valueOf(tabs.getTabAt(1).getText())) && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        // Expected result: one unread and one read, with the reader listed on the read tab.
        assertEquals("未读(1) 已读(1)", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        assertTrue(StandIn.texts(read.getWindow().getDecorView()).contains("李小明"));
    }

    @Test
    public void theReadDetailOpenedOfflineClosesItsLoading() throws Exception {
        StandIn.signInTeacher();
        NoticeDetailActivity detail = detailOf("631", "401").get();
        StandIn.waitForText(detail, "第一次实验报告提交要求");
        // Network is cut only after the detail has loaded, so only the read detail's request meets
        // no network.
        offline();
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mViewBoxReadNum));
        Robolectric.buildActivity(DiscussMyDiscussActivity.class, next(detail)).setup();
        StandIn.idleBriefly();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theOtherDetailVersionShowsANoticeWhenStarted() throws Exception {
        StandIn.signInTeacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity1.class)
                .putExtra("announce_question_id", "633").putExtra("class_id", "401");
        NoticeDetailActivity1 other = Robolectric.buildActivity(NoticeDetailActivity1.class, intent).setup().get();
        StandIn.waitForText(other, "期中考试安排");
    }

    @Test
    public void theOtherDetailVersionWithoutANoticeIdClosesItsLoading() throws Exception {
        StandIn.signInTeacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity1.class).putExtra("class_id", "401");
        Robolectric.buildActivity(NoticeDetailActivity1.class, intent).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- rules ----

    @Test
    public void aNoticeNeedsATargetClass_onTheScreenAndOnTheServer() throws Exception {
        // The same rule is checked twice: on the second step before any request, and by the server
        // for a direct request.
        NoticeListActivity list = openList("401", false);
        StandIn.clickAfterFastClickWindow(list.findViewById(R.id.mViewEdit));
        DiscussAskQuestionActivity ask = Robolectric.buildActivity(DiscussAskQuestionActivity.class, next(list)).setup().get();
        ((EditText) ask.findViewById(R.id.mViewTitle)).setText("无对象的公告");
        NoticeEditSecondActivity second = secondStep(ask);
        StandIn.clickAfterFastClickWindow(second.findViewById(R.id.mBtnRight));
        // Read with no idling, which shows that the check runs on the screen and not after a
        // reply; the second step stays open.
        assertEquals("请选择发布对象", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());

        StandIn.Result<DiscussSendBean> sent = new StandIn.Result<>();
        // Sends null target classes straight through the presenter; the server must reject the
        // request with the same message.
        new NoticeSendPresenter().startRequest(null, "13", "301", "无对象的公告", "", null, "401", null, false, false, sent);
        StandIn.await(sent.done);
        assertEquals("请选择发布对象", sent.error.getMessage());
    }

    /** [unread, read] counts of a notice's read detail, as the teacher sees them. */
    static int[] readCounts(String id) throws Exception {
        // Signs the teacher back in, because the caller may be signed in as a student.
        StandIn.signInTeacher();
        int[] counts = new int[2];
        // The flag passed is true when i is 0; that first count is stored as unread and the second
        // as read, one request for each (page 1, page size 20).
        for (int i = 0; i < 2; i++) {
            StandIn.Result<HttpResults<List<NoticeReadDetailListBean>>> result = new StandIn.Result<>();
            new NoticeReadDetailPresenter().startRequest("301", id, "401", 1, 20, i == 0, result);
            StandIn.await(result.done);
            // Only the total count is kept, not the rows of the page.
            counts[i] = result.body.getCount();
        }
        return counts;
    }

    @Test
    public void aNoticeCountsAsReadOnceAStudentOpensIt_notWhenTheTeacherDoes() throws Exception {
        // The teacher opening 634 must leave both students unread.
        StandIn.signInTeacher();
        StandIn.waitForText(detailOf("634", "401").get(), "课程答疑时间");
        int[] counts = readCounts("634");
        assertEquals("2 0", counts[0] + " " + counts[1]);

        // A student opening the same notice moves one count from unread to read.
        StandIn.signIn("student02", "Study#2027");
        StandIn.waitForText(detailOf("634", "401").get(), "课程答疑时间");
        counts = readCounts("634");
        assertEquals("1 1", counts[0] + " " + counts[1]);
    }
}
