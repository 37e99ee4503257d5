/*
 * Exercises the discussion screens end to end under Robolectric against the server the tests sign
 * in to: list paging and filters, asking with an uploaded photo, the detail's like, essence, top,
 * follow, edit and delete actions, answers, comments, the image browser and the my-discussions
 * tabs. Every screen is launched the way the app launches it, by starting it from a bare host
 * Activity and replaying the Intent captured with next, so the extras are the real ones. Loads are
 * asynchronous, so waitForRows, waitForFirst, answerRow, waitForToast, waitForFinish and confirm
 * poll for up to 20 seconds while idling the looper, then assert. Helpers are static and
 * package-visible so CoursewareTest can reuse waitForFinish and search.
 */
package com.peldavan.mobile.cloud.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.ShadowInetAddresses;
import com.peldavan.mobile.cloud.StandIn;
import com.peldavan.mobile.cloud.model.bean.course.CourseBaseDataBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.presenter.discuss.AskQuestionPresenter;
import com.peldavan.mobile.cloud.presenter.discuss.DeAskQuestionPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.activity.DiscussAskQuestionActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussAskQuestionSendActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussCommentListActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussListActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussMyDiscussActivity;
import com.peldavan.mobile.cloud.view.activity.DiscussWriteAnswerActivity;
import com.peldavan.mobile.cloud.view.activity.ImageBrowseActivity;
import com.peldavan.mobile.cloud.view.activity.ImageBrowseDelActivity;
import com.peldavan.mobile.cloud.view.activity.NoticeDetailActivity;
import com.peldavan.mobile.cloud.view.adapter.DiscussListAdapter;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Discussions through their screens against the stand-in: the list, asking (with a photo uploaded
 * to OSS), the detail and its actions, answers, comments, images, my discussions; then the rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class DiscussTest {

    /** The course structure as the course screens keep it (two chapters). */
    static final String CHAPTERS = "[{\"unit_id\":\"ch-301-1\",\"unit_name\":\"第一章 软件概述\",\"children\":["
            + "{\"unit_id\":\"sec-301-1-1\",\"unit_name\":\"1.1 软件生命周期\",\"items\":[{\"item_id\":\"it-301-1-1-1\",\"name\":\"生命周期视频\",\"type\":\"video\"}]}]},"
            + "{\"unit_id\":\"ch-301-2\",\"unit_name\":\"第二章 数据表示\",\"children\":[]}]";

    /**
     * Consumes the shadow's next started Intent, so a second call for the same launch finds
     * nothing; the assertion turns a missing launch into a clear message instead of a later
     * NullPointerException.
     */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** A teacher's discussion list, opened as the course detail screen opens it. */
    static DiscussListActivity openList(String courseId, String termId, String classId) throws Exception {
        StandIn.signInTeacher();
        // CHAPTERS is parsed into the same beans the list screen receives, which gives the ask
        // screen its chapter, section and unit choices.
        List<CourseChapterBean> chapters = new Gson().fromJson(CHAPTERS, new TypeToken<List<CourseChapterBean>>() {
        }.getType());
        CourseBaseDataBean course = new CourseBaseDataBean();
        course.setTerm_id(termId);
        course.setPlat_id("1");
        course.setClass_id(classId);
        course.setCourse_type("1");
        course.setParent_id("");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The base data supplies term and class, while plat_id and course_type are fixed to 1 and
        // the parent id is left empty.
        ActivityUtils.startDiscussListTeacherActivity(host, courseId, chapters, course);
        return Robolectric.buildActivity(DiscussListActivity.class, next(host)).setup().get();
    }

    static DiscussListActivity openList() throws Exception {
        // Course 301, term 13 and class 401 form the list the paging tests count: 15 rows on the
        // first page and 16 after the next page.
        return openList("301", "13", "401");
    }

    /** Idles until the list holds n rows. */
    static RecyclerView waitForRows(Activity activity, int n) {
        // Counts adapter items rather than views, so rows off screen count too; the extra idle
        // after the loop lets the last bind settle. An n of 0 is met at once by a list that has
        // not loaded yet, so callers pair it with a text wait, as the filter test does.
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        long end = System.currentTimeMillis() + 20_000;
        while (list.getAdapter().getItemCount() != n && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        StandIn.idleBriefly();
        assertEquals(n, list.getAdapter().getItemCount());
        return list;
    }

    /** Taps the row of a question in a discussion list (scrolled into view). */
    static void tapQuestion(Activity activity, String title) throws Exception {
        // Searches the adapter's data instead of the views so rows not yet laid out are found; if
        // several rows share the title, the last index wins. Scrolling first makes
        // findViewHolderForAdapterPosition return a holder instead of null.
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        long end = System.currentTimeMillis() + 20_000;
        int position = -1;
        while (position < 0 && System.currentTimeMillis() < end) {
            List<?> data = ((DiscussListAdapter) list.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (title.equals(((DiscussListBean) data.get(i)).getTitle())) position = i;
            }
            StandIn.idleBriefly();
        }
        assertTrue(title + " not listed", position >= 0);
        list.scrollToPosition(position);
        StandIn.idleBriefly();
        StandIn.clickAfterFastClickWindow(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps a row of a recycler list of choices (chapters, sections, units). */
    static void tapChoice(Activity activity, int position) throws Exception {
        // Clicks without the fast-click wait, so the choice list must already be shown by the
        // button tap just before.
        RecyclerView list = activity.findViewById(R.id.mRecyclerViewSearch);
        StandIn.idleBriefly();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps a filter and then one of the tags it offers. */
    static void filter(Activity activity, int filter, int tag) throws Exception {
        // The tag is chosen by child index; the call sites note what each index shows.
        StandIn.clickAfterFastClickWindow(activity.findViewById(filter));
        ((TagLayout) activity.findViewById(R.id.tag_layout_view)).getChildAt(tag).performClick();
    }

    /** The detail of a question, opened as a "my discussions" row opens it. */
    static ActivityController<NoticeDetailActivity> detailOf(String questionId) throws Exception {
        StandIn.signInTeacher();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The same real-time wait that tap uses for the fast-click window comes before the start
        // call.
        Thread.sleep(510);
        ActivityUtils.startDiscussDetailActivity(host, questionId, false);
        // Returns the controller rather than the activity so a test can pause and resume the
        // detail, which makes it reload its answers.
        return Robolectric.buildActivity(NoticeDetailActivity.class, next(host)).setup();
    }

    static NoticeDetailActivity openDetail(String questionId) throws Exception {
        return detailOf(questionId).get();
    }

    /** Idles until the first row of a discussion list is the question with title. */
    static void waitForFirst(Activity activity, String title) {
        // Re-reads the adapter's data every round so a replaced list is seen, and treats an empty
        // list as not ready instead of failing on get(0).
        List<?> data = ((DiscussListAdapter) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter()).getData();
        long end = System.currentTimeMillis() + 20_000;
        while ((data.isEmpty() || !title.equals(((DiscussListBean) data.get(0)).getTitle())) && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
            data = ((DiscussListAdapter) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter()).getData();
        }
        assertEquals(title, ((DiscussListBean) data.get(0)).getTitle());
    }

    /** The answer row (scrolled into view) of the detail whose texts contain text. */
    static View answerRow(NoticeDetailActivity detail, String text) {
        // Matches on the answer bean's raw content through String.valueOf, so a null content
        // becomes "null" instead of throwing. setSelection brings the row on screen; its view is
        // the item index minus the first visible position, and a row not yet laid out keeps the
        // loop going. Tests call this again after every action rather than keeping a view that may
        // have been rebound.
        ListView list = detail.findViewById(R.id.mListView);
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item != null && String.valueOf(((com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean) item)
                        .getContent_raw()).contains(text)) {
                    list.setSelection(i);
                    StandIn.idleBriefly();
                    View row = list.getChildAt(i - list.getFirstVisiblePosition());
                    if (row != null) return row;
                }
            }
            StandIn.idleBriefly();
        }
        throw new AssertionError("no answer with " + text + " in " + StandIn.texts(list));
    }

    /**
     * A single check with no waiting; callers loop on it until the answer disappears.
     */
    static boolean hasAnswer(NoticeDetailActivity detail, String text) {
        ListView list = detail.findViewById(R.id.mListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && String.valueOf(((com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerListBean) item)
                    .getContent_raw()).contains(text)) return true;
        }
        return false;
    }

    static void waitForToast(String text) {
        long end = System.currentTimeMillis() + 20_000;
        // String.valueOf turns "no toast" into "null", so the comparison never throws. Only the
        // latest toast is read, so expecting the same text twice in a row needs ShadowToast.reset
        // in between.
        while (!text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    static void waitForFinish(Activity activity) {
        long end = System.currentTimeMillis() + 20_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertTrue(activity.getClass().getSimpleName() + " did not finish", activity.isFinishing());
    }

    /** Taps a button of the "more" sheet of the detail screen. */
    static void sheet(int button) throws Exception {
        // The sheet must be the latest dialog, and the button must be VISIBLE, which also checks
        // that the action is offered to this user.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(button).getVisibility());
        StandIn.clickAfterFastClickWindow(sheet.findViewById(button));
    }

    /** Waits for a confirm dialog with title and confirms it. */
    static void confirm(String title) {
        long end = System.currentTimeMillis() + 20_000;
        // Waits until the latest dialog is a showing CustomOKDialog whose texts contain title; a
        // deletion passes through two such dialogs in turn, the question and then the success
        // notice.
        while (!(ShadowDialog.getLatestDialog() instanceof CustomOKDialog && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title))
                && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(dialog.getWindow().getDecorView()), StandIn.texts(dialog.getWindow().getDecorView()).contains(title));
        dialog.findViewById(R.id.widget_dialog_confirm).performClick();
    }

    /** Returns from the photo picker with a picture. */
    static void pick(Activity activity, File photo) {
        // Answers the picker's result request with RESULT_OK and one ImageMedia for the file in
        // the Boxing result extra; the screen must already have started the picker for a result.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the picker was not opened", picker);
        ArrayList<BaseMedia> media = new ArrayList<>();
        media.add(new ImageMedia("1", photo.getPath()));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, media));
    }

    /** GET with the signed-in user's token; the body's bytes. */
    static byte[] get(String url) throws Exception {
        // Sends the signed-in account's token as a bearer header and asserts 200, so a failed call
        // fails with its address.
        Request request = new Request.Builder().url(url).header("Authorization", "Bearer " + AccountManager.getAccessToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(url, 200, response.code());
            return response.body().bytes();
        }
    }

    static String search(String query) throws Exception {
        // The query is appended as given, so callers pass ready-formed key=value pairs joined by
        // &.
        return new String(get("https://api.edu-cloud.example/mobile/forum/api/forum/v1/question/search?" + query), "UTF-8");
    }

    /** Collects the types of the events posted. */
    public static class Events {
        /**
         * Records event types in posting order; the detail test compares the whole list, so both
         * extra and reordered posts fail it.
         */
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(MessageEventBus event) {
            types.add(event.type);
        }
    }

    // ---- one test per job ----

    @Test
    public void listShowsAPageThenTheNextOneAndARowOpensItsDetail() throws Exception {
        DiscussListActivity activity = openList();
        // Scrolling far past the bottom asks for the next page, taking the count from 15 to 16.
        RecyclerView list = waitForRows(activity, 15);
        String shown = StandIn.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("讨论区 | 我的讨论"));
        assertTrue(shown, shown.contains("置顶 | 讨论区使用说明"));

        list.scrollBy(0, 100_000);
        waitForRows(activity, 16);

        tapQuestion(activity, "指针和引用有什么区别？");
        Intent detail = next(activity);
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("601", detail.getStringExtra("questionId"));
    }

    @Test
    public void askWithAPhotoUploadsItAndOpensTheNewQuestion() throws Exception {
        DiscussListActivity activity = openList("302", "13", "403");
        // Course 302 starts with no questions, so the new one is the only row afterwards.
        StandIn.waitForText(activity, "暂无讨论");
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mViewEdit));
        DiscussAskQuestionActivity ask = Robolectric.buildActivity(DiscussAskQuestionActivity.class, next(activity)).setup().get();
        ((EditText) ask.findViewById(R.id.mViewTitle)).setText("栈和队列有什么区别？");
        ((EditText) ask.findViewById(R.id.mViewContent)).setText("请举个例子。");

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stack.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};
        Files.write(photo.toPath(), bytes);
        // The add button starts the picker for a result, which pick then answers.
        ask.findViewById(R.id.mViewAddImage).performClick();
        pick(ask, photo);
        GridView photos = ask.findViewById(R.id.mGridViewPhoto);
        assertEquals(1, photos.getAdapter().getCount());
        // tapping the photo opens the browser, whose 删除 takes it out again
        Thread.sleep(510);
        shadowOf(photos).performItemClick(0);
        ShadowActivity.IntentForResult browse = shadowOf(ask).getNextStartedActivityForResult();
        ImageBrowseDelActivity browser = Robolectric.buildActivity(ImageBrowseDelActivity.class, browse.intent).setup().get();
        // The browser's right button deletes the photo and finishes with a result; delivered back
        // to ask, it takes the grid from 1 photo to 0.
        browser.findViewById(R.id.mBtnRight).performClick();
        assertTrue(browser.isFinishing());
        shadowOf(ask).receiveResult(browse.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertEquals(0, photos.getAdapter().getCount());
        // The photo is added again so the question is sent with it.
        ask.findViewById(R.id.mViewAddImage).performClick();
        pick(ask, photo);

        StandIn.clickAfterFastClickWindow(ask.findViewById(R.id.mBtnRight));
        DiscussAskQuestionSendActivity send = Robolectric.buildActivity(DiscussAskQuestionSendActivity.class, next(ask)).setup().get();
        StandIn.clickAfterFastClickWindow(send.findViewById(R.id.mBtnType));
        ((TagLayout) send.findViewById(R.id.tag_layout_view)).getChildAt(1).performClick();
        StandIn.clickAfterFastClickWindow(send.findViewById(R.id.mBtnChapter));
        tapChoice(send, 0);
        StandIn.clickAfterFastClickWindow(send.findViewById(R.id.mBtnSection));
        tapChoice(send, 0);
        StandIn.clickAfterFastClickWindow(send.findViewById(R.id.mBtnUnit));
        tapChoice(send, 0);
        ((Switch) send.findViewById(R.id.mSwitchAskTeacher)).setChecked(true);
        // Type tag index 1 shows 非知识讨论, and index 0 of each choice list picks the only chapter,
        // section and unit in CHAPTERS.
        assertEquals("非知识讨论 | 第一章 软件概述 | 1.1 软件生命周期 | 生命周期视频",
                String.join(" | ", Arrays.asList(((TextView) send.findViewById(R.id.mBtnTypeContent)).getText(),
                        ((TextView) send.findViewById(R.id.mBtnChapterContent)).getText(),
                        ((TextView) send.findViewById(R.id.mBtnSectionContent)).getText(),
                        ((TextView) send.findViewById(R.id.mBtnUnitContent)).getText())));

        // Sending finishes the send screen and starts the new question's detail; the ask screen
        // finishes too, and the list then shows the new title.
        StandIn.clickAfterFastClickWindow(send.findViewById(R.id.mBtnRight));
        waitForFinish(send);
        Intent detail = next(send);
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        String id = detail.getStringExtra("questionId");
        waitForFinish(ask);
        StandIn.waitForText(activity, "栈和队列有什么区别？");

        // the server holds the question with its type, chapter, section, unit, ask type and the
        // uploaded picture, whose URL serves the bytes sent
        String found = search("course_id=302&p_type=2&ask_type=2&chapter_id=ch-301-1&section_id=sec-301-1-1&item_id=it-301-1-1-1");
        // The search narrows by every field chosen, so exactly one hit carrying the new id proves
        // they were all stored.
        assertTrue(found, found.contains("\"id\":\"" + id + "\"") && found.contains("\"count\":1"));
        String page = new String(get("https://" + StandIn.PLATFORM + "/forum/question/" + id + "/detail/"), "UTF-8");
        // The greedy leading .* makes this capture the last img src on the page; with no img the
        // whole page remains and the startsWith check fails.
        String url = page.replaceAll("(?s).*<img src=\"([^\"]+)\".*", "$1");
        assertTrue(url, url.startsWith("https://edu-cloud-forum.oss-cn-beijing.aliyuncs.com/images/"));
        // The bytes served from the stored picture's address must equal the bytes written to the
        // file.
        assertArrayEquals(bytes, get(url));
    }

    @Test
    public void detailLikesEssenceTopFollowAndDeletesAnAnswer() throws Exception {
        Events events = new Events();
        // Registered before the detail opens, so every event the detail posts is recorded.
        EventBus.getDefault().register(events);
        NoticeDetailActivity detail = openDetail("601");
        String shown = StandIn.waitForText(detail, "指针和引用有什么区别？");
        assertTrue(shown, shown.startsWith("返回 | 问题详情"));

        // Each like tap toggles: the count goes 0, 1 and back to 0, with a toast each way.
        StandIn.clickAfterFastClickWindow(answerRow(detail, "重新绑定").findViewById(R.id.mViewZan));
        waitForToast("点赞成功");
        assertEquals("1", ((TextView) answerRow(detail, "重新绑定").findViewById(R.id.mViewZan)).getText().toString());
        StandIn.clickAfterFastClickWindow(answerRow(detail, "重新绑定").findViewById(R.id.mViewZan));
        waitForToast("已取消点赞");
        assertEquals("0", ((TextView) answerRow(detail, "重新绑定").findViewById(R.id.mViewZan)).getText().toString());

        // Tapping an answer row opens its sheet; marking essence shows the row's mViewType badge.
        StandIn.clickAfterFastClickWindow(answerRow(detail, "重新绑定").findViewById(R.id.mItemView));
        sheet(R.id.mBtnGood);
        waitForToast("加精成功");
        assertEquals(View.VISIBLE, answerRow(detail, "重新绑定").findViewById(R.id.mViewType).getVisibility());

        // The right button opens the question's sheet; the top action toggles, so a second tap
        // removes it.
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBtnRight));
        sheet(R.id.mBtnTop);
        waitForToast("置顶成功");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mHeaderViewTop).getVisibility());
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBtnRight));
        sheet(R.id.mBtnTop);
        waitForToast("已取消置顶");

        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBtnFocus));
        waitForToast("关注成功");
        assertEquals("取消关注", ((TextView) detail.findViewById(R.id.mBtnFocus)).getText().toString());
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBtnFocus));
        waitForToast("已取消关注");

        StandIn.clickAfterFastClickWindow(answerRow(detail, "重新绑定").findViewById(R.id.mItemView));
        sheet(R.id.mBtnDel);
        confirm("确定删除？");
        confirm("删除成功");
        long end = System.currentTimeMillis() + 20_000;
        while (hasAnswer(detail, "重新绑定") && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertFalse(hasAnswer(detail, "重新绑定"));
        // The top and follow toggles account for two events each, and the list ends with the reply
        // deletion.
        assertEquals(Arrays.asList("TYPE_DISCUSS_LIST_UPDATE_SUCC", "TYPE_DISCUSS_TOP_STATUS_UPDATE", "TYPE_DISCUSS_TOP_STATUS_UPDATE",
                "TYPE_DISCUSS_FOCUS_STATUS_UPDATE", "TYPE_DISCUSS_FOCUS_STATUS_UPDATE", "TYPE_DISCUSS_DEL_REPLY_SUCC"), events.types);
    }

    /** Opens the list row titled title, and from its detail's sheet the edit screen. */
    private static DiscussAskQuestionActivity editFromDetail(DiscussListActivity activity, String title) throws Exception {
        // Opens the detail from the list, so finishing the edit leaves the list open to show the
        // change.
        tapQuestion(activity, title);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, next(activity)).setup().get();
        StandIn.waitForText(detail, title);
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBtnRight));
        sheet(R.id.mBtnEdit);
        return Robolectric.buildActivity(DiscussAskQuestionActivity.class, next(detail)).setup().get();
    }

    @Test
    public void detailEditsItsQuestionAndDeletesAQuestion_theListFollows() throws Exception {
        DiscussListActivity activity = openList("303", "12", "404");
        DiscussAskQuestionActivity edit = editFromDetail(activity, "课后习题答案什么时候公布？");
        EditText title = edit.findViewById(R.id.mViewTitle);
        assertEquals("课后习题答案什么时候公布？", title.getText().toString());
        title.setText("课后习题答案何时公布？");
        StandIn.clickAfterFastClickWindow(edit.findViewById(R.id.mBtnRight));
        DiscussAskQuestionSendActivity send = Robolectric.buildActivity(DiscussAskQuestionSendActivity.class, next(edit)).setup().get();
        StandIn.clickAfterFastClickWindow(send.findViewById(R.id.mBtnRight));
        // The edited send toasts, finishes and reopens the detail, and the list picks up the new
        // title.
        waitForToast("编辑成功");
        waitForFinish(send);
        assertEquals(NoticeDetailActivity.class.getName(), next(send).getComponent().getClassName());
        waitForFinish(edit);
        StandIn.waitForText(activity, "课后习题答案何时公布？");

        tapQuestion(activity, "求极限的一道练习题");
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, next(activity)).setup().get();
        StandIn.waitForText(detail, "求极限的一道练习题");
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBtnRight));
        sheet(R.id.mBtnDel);
        confirm("确定删除？");
        confirm("删除成功");
        // Confirming the success notice finishes the detail at once; the list then drops the row
        // and the server no longer returns it.
        assertTrue(detail.isFinishing());
        long end = System.currentTimeMillis() + 20_000;
        while (StandIn.texts(activity.getWindow().getDecorView()).contains("求极限的一道练习题") && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertFalse(search("course_id=303").contains("求极限的一道练习题"));
    }

    @Test
    public void anEditWithAPhotoRefusedByTheServerCanBeSentAgain() throws Exception {
        StandIn.signInTeacher();
        // The question is created directly through AskQuestionPresenter with a StandIn.Result as
        // callback and awaited, so the list contains it when opened.
        StandIn.Result<DiscussSendBean> asked = new StandIn.Result<>();
        new AskQuestionPresenter().startRequest("12", "303", "", "", "", "二重积分怎么换元？", "", null, "知识讨论", false, "404", asked);
        StandIn.await(asked.done);
        DiscussListActivity activity = openList("303", "12", "404");
        DiscussAskQuestionActivity edit = editFromDetail(activity, "二重积分怎么换元？");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "integral.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        edit.findViewById(R.id.mViewAddImage).performClick();
        pick(edit, photo);
        StandIn.clickAfterFastClickWindow(edit.findViewById(R.id.mBtnRight));
        DiscussAskQuestionSendActivity send = Robolectric.buildActivity(DiscussAskQuestionSendActivity.class, next(edit)).setup().get();

        // the question is deleted meanwhile: the send is refused, and so is the send tapped again
        StandIn.Result<DiscussSendBean> deleted = new StandIn.Result<>();
        // Deleted through the presenter while the send screen is open, so both send attempts meet
        // a question that no longer exists.
        new DeAskQuestionPresenter().startRequest(asked.body.getQuestion_id(), deleted);
        StandIn.await(deleted.done);
        StandIn.clickAfterFastClickWindow(send.findViewById(R.id.mBtnRight));
        waitForToast("该内容已被删除");
        // Clears the latest toast so the second wait sees a new toast rather than the first.
        ShadowToast.reset();
        StandIn.clickAfterFastClickWindow(send.findViewById(R.id.mBtnRight));
        waitForToast("该内容已被删除");
        // After a refusal the send button is clickable again, so the user can retry.
        assertTrue(send.findViewById(R.id.mBtnRight).isClickable());

        // a storage token the server refuses ends the send with a message
        AccountManager.setAccessToken("a-sign-in-the-server-has-dropped");
        // With the replaced token, the request for an upload signature fails; the send ends with
        // its own toast, the button stays clickable and the loading dialog is closed.
        StandIn.clickAfterFastClickWindow(send.findViewById(R.id.mBtnRight));
        waitForToast("获取图片上传签名失败");
        assertTrue(send.findViewById(R.id.mBtnRight).isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void writeAndEditAnAnswer() throws Exception {
        ActivityController<NoticeDetailActivity> controller = detailOf("604");
        NoticeDetailActivity detail = controller.get();
        StandIn.waitForText(detail, "什么是软件生命周期？");
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBoxComment).findViewById(R.id.mViewComment));
        Intent write = next(detail);
        assertEquals(DiscussWriteAnswerActivity.class.getName(), write.getComponent().getClassName());
        DiscussWriteAnswerActivity answer = Robolectric.buildActivity(DiscussWriteAnswerActivity.class, write).setup().get();
        StandIn.clickAfterFastClickWindow(answer.findViewById(R.id.mBtnRight));
        // An empty answer is refused locally with a toast before anything is sent.
        assertEquals("内容必填", ShadowToast.getTextOfLatestToast());
        ((EditText) answer.findViewById(R.id.mViewContent)).setText("还有需求分析之前的可行性研究。");
        StandIn.clickAfterFastClickWindow(answer.findViewById(R.id.mBtnRight));
        waitForToast("发布成功");
        waitForFinish(answer);
        // back on the detail, which reloads its answers
        controller.pause().resume();
        answerRow(detail, "可行性研究");

        // The answer row's sheet offers edit, which opens the write screen prefilled with the
        // current text.
        StandIn.clickAfterFastClickWindow(answerRow(detail, "可行性研究").findViewById(R.id.mItemView));
        sheet(R.id.mBtnEdit);
        answer = Robolectric.buildActivity(DiscussWriteAnswerActivity.class, next(detail)).setup().get();
        EditText content = answer.findViewById(R.id.mViewContent);
        assertEquals("还有需求分析之前的可行性研究。", content.getText().toString());
        content.setText("还有需求分析之前的可行性研究和计划。");
        StandIn.clickAfterFastClickWindow(answer.findViewById(R.id.mBtnRight));
        waitForToast("编辑成功");
        waitForFinish(answer);
        answerRow(detail, "可行性研究和计划");
        // The server's reply page must hold the edited text, not just the screen.
        assertTrue(new String(get("https://api.edu-cloud.example/mobile/forum/api/forum/v1/question/reply/pagination/?question_id=604"),
                "UTF-8").contains("还有需求分析之前的可行性研究和计划。"));
    }

    @Test
    public void commentsOnAnAnswer_addAndDeleteOwn() throws Exception {
        NoticeDetailActivity detail = openDetail("601");
        StandIn.clickAfterFastClickWindow(answerRow(detail, "指针保存地址").findViewById(R.id.mViewComment));
        DiscussCommentListActivity comments = Robolectric.buildActivity(DiscussCommentListActivity.class, next(detail)).setup().get();
        String shown = StandIn.waitForText(comments, "谢谢老师，明白了。");
        // Shows the answer being commented on above its comments, including a reply to another
        // comment.
        assertTrue(shown, shown.contains("指针保存地址") && shown.contains("[回复李小明]: 同问，引用可以为空吗？"));

        ((EditText) comments.findViewById(R.id.et_comment)).setText("引用不能为空。");
        StandIn.clickAfterFastClickWindow(comments.findViewById(R.id.tv_comment_send));
        waitForToast("发布成功");
        StandIn.waitForText(comments, "引用不能为空。");

        ListView list = comments.findViewById(R.id.lv_comment);
        // someone else's comment offers nothing; one's own offers to delete it
        Dialog before = ShadowDialog.getLatestDialog();
        // Rows are chosen by child index, relying on the comment just sent being second on screen
        // and another user's third; tapping that third row must leave no new dialog showing.
        StandIn.clickAfterFastClickWindow(list.getChildAt(2).findViewById(R.id.mItemView));
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
        StandIn.clickAfterFastClickWindow(list.getChildAt(1).findViewById(R.id.mItemView));
        confirm("确定删除？");
        waitForToast("删除成功");
        long end = System.currentTimeMillis() + 20_000;
        while (StandIn.texts(list).contains("引用不能为空。") && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertFalse(StandIn.texts(list).contains("引用不能为空。"));
    }

    @Test
    public void answerImagesOpenTheBrowserAtTheTappedOne() throws Exception {
        NoticeDetailActivity detail = openDetail("601");
        // Tapping the second picture opens the browser at 2 of 2, and the images extra lists all
        // the answer's pictures in order.
        StandIn.clickAfterFastClickWindow(answerRow(detail, "指针保存地址").findViewById(R.id.mViewImage2));
        Intent browse = next(detail);
        ImageBrowseActivity browser = Robolectric.buildActivity(ImageBrowseActivity.class, browse).setup().get();
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.banner_title)).getText().toString());
        assertTrue(browse.getStringArrayListExtra("images").get(1).endsWith("/reference.png"));
    }

    @Test
    public void myDiscussionsShowMyQuestionsAnswersAndFollows() throws Exception {
        DiscussListActivity activity = openList();
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mBtnRight));
        DiscussMyDiscussActivity mine = Robolectric.buildActivity(DiscussMyDiscussActivity.class, next(activity)).setup().get();
        StandIn.waitForText(mine, "讨论区使用说明");
        TabLayout tabs = mine.findViewById(R.id.mTabLayout);
        // The three tabs are read in order: questions, answers and follows.
        assertEquals("我的提问 我的回答 我的关注", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        tabs.getTabAt(2).select();
        StandIn.waitForText(mine, "英语作文的格式要求");
        tabs.getTabAt(1).select();
        StandIn.waitForText(mine, "指针保存地址");
        // The pager keeps several pages as children, so the answers list is found by which child
        // shows the answer text rather than by tab index.
        android.support.v4.view.ViewPager pager = mine.findViewById(R.id.mViewPager);
        RecyclerView answers = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.mRecyclerView);
            if (StandIn.texts(list).contains("指针保存地址")) answers = list;
        }
        List<?> rows = ((DiscussListAdapter) answers.getAdapter()).getData();
        int position = -1;
        // If several rows start with the text, the last one is chosen.
        for (int i = 0; i < rows.size(); i++) if (((DiscussListBean) rows.get(i)).getContent().startsWith("指针保存地址")) position = i;
        answers.scrollToPosition(position);
        StandIn.idleBriefly();
        StandIn.clickAfterFastClickWindow(answers.findViewHolderForAdapterPosition(position).itemView);
        Intent detail = next(mine);
        assertEquals("601", detail.getStringExtra("questionId"));
        // Opening from my answers adds isMyAnswerDetail to the question id.
        assertTrue(detail.getBooleanExtra("isMyAnswerDetail", false));
    }

    // ---- rules ----

    @Test
    public void listFiltersGoToTheServer_andPagingStopsAtTheEnd() throws Exception {
        DiscussListActivity activity = openList();
        RecyclerView list = waitForRows(activity, 15);
        list.scrollBy(0, 100_000);
        waitForRows(activity, 16);
        // past the end no further page is asked for (its empty answer would cover the list)
        list.scrollBy(0, 100_000);
        // Half a second of real time lets a page request triggered by the scroll come back before
        // the count is checked.
        Thread.sleep(500);
        StandIn.idleBriefly();
        assertEquals(16, list.getAdapter().getItemCount());
        assertFalse(StandIn.texts(activity.getWindow().getDecorView()).contains("暂无讨论"));

        // Each filter is applied on the server: 16 rows narrow to 4 non-knowledge questions, then
        // to 3 in this class only, then to 0 in chapter two, where the empty notice shows.
        filter(activity, R.id.ll_discuss, 2);       // 非知识讨论
        waitForRows(activity, 4);
        filter(activity, R.id.ll_area, 2);          // 只看本班
        waitForRows(activity, 3);
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.ll_chapter));
        tapChoice(activity, 2);                     // 第二章
        waitForRows(activity, 0);
        StandIn.waitForText(activity, "暂无讨论");

        // A fresh list starts without filters, with the pinned usage notice first.
        activity = openList();
        waitForRows(activity, 15);
        waitForFirst(activity, "讨论区使用说明");
        // Ordering by time puts the newest question first; the only-ask and only-good boxes each
        // leave one row, and the first box is unticked before the second is ticked.
        filter(activity, R.id.ll_Order, 2);         // 时间排序
        waitForFirst(activity, "作业一的截止时间");
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mCheckBoxViewOnlyAsk));
        waitForRows(activity, 1);
        StandIn.waitForText(activity, "什么是软件生命周期？");
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mCheckBoxViewOnlyAsk));
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mCheckBoxViewOnlyGood));
        waitForRows(activity, 1);
        StandIn.waitForText(activity, "指针和引用有什么区别？");
    }

    @Test
    public void askNeedsATitleOfAtMost50() throws Exception {
        DiscussListActivity activity = openList();
        StandIn.clickAfterFastClickWindow(activity.findViewById(R.id.mViewEdit));
        DiscussAskQuestionActivity ask = Robolectric.buildActivity(DiscussAskQuestionActivity.class, next(activity)).setup().get();
        StandIn.clickAfterFastClickWindow(ask.findViewById(R.id.mBtnRight));
        assertEquals("未填写标题", ShadowToast.getTextOfLatestToast());
        // An empty title only toasts and starts no screen.
        assertTrue(shadowOf(ask).getNextStartedActivity() == null);

        EditText title = ask.findViewById(R.id.mViewTitle);
        // Fifty characters, five runs of ten, which is the title limit.
        String fifty = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        title.setText(fifty);
        // With the cursor at the end, one more character is refused: the text stays the fifty and
        // the limit toast shows.
        title.setSelection(50);
        title.getText().append("多");
        assertEquals(fifty, title.getText().toString());
        assertEquals(ask.getString(R.string.hint_limit_ask_question_title), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingWhatIsNotOnesOwnIsRefused() throws Exception {
        // Question 618 belongs to course 304 and not to the signed-in teacher; the delete is
        // confirmed but refused, the detail stays open and the server still lists it.
        NoticeDetailActivity detail = openDetail("618");
        StandIn.waitForText(detail, "英语作文的格式要求");
        StandIn.clickAfterFastClickWindow(detail.findViewById(R.id.mBtnRight));
        sheet(R.id.mBtnDel);
        confirm("确定删除？");
        waitForToast("删除失败！");
        assertFalse(detail.isFinishing());
        assertTrue(search("course_id=304").contains("英语作文的格式要求"));
    }
}
