/*
 * Robolectric tests that drive the student screens of the app against a server reached at
 * StandIn.PLATFORM, signing in through the app's own login presenter. Each test builds an
 * activity, takes the Intent it starts through next(), and builds the following screen from that
 * Intent, so the chain of screens follows what a user taps. The helpers carry the shared work:
 * signInStudent fills the preferences a session needs, row finds a list row by its text, field
 * reads private state by reflection, and heartbeatsOfStudent asks the server for a count. Several
 * checks poll against a 20-second deadline because the results they wait for arrive
 * asynchronously.
 */
package com.peldavan.mobile.cloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.peldavan.mediaplayer.BaseVideoPlayer;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.StandIn;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.download.DBManager;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.presenter.login.GetLoginTokenPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.util.clickLog.HeartBeatService;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.activity.CoursewareActivity;
import com.peldavan.mobile.cloud.view.activity.DownDetailActivity;
import com.peldavan.mobile.cloud.view.activity.DownSelectChapterActivity;
import com.peldavan.mobile.cloud.view.activity.DownloadActivity;
import com.peldavan.mobile.cloud.view.activity.LocalVideoActivity;
import com.peldavan.mobile.cloud.view.activity.LoginActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivityStudent;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The student side: main screen, my courses, course discovery, downloads and offline playing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")   // every row of the short lists on screen at once
public class StudentTest {

    /** Signs student01 in as the login screen does: platform, tokens and platform id saved. */
    private static void signInStudent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GetNewOwnerBean plat = new GetNewOwnerBean();
        plat.setId(1);
        plat.setName("云端示范学校");
        plat.setDomain(StandIn.PLATFORM);
        // The platform info goes into preferences first; the login request itself receives
        // StandIn.PLATFORM directly as an argument.
        new SPUserUtils(context).savePlatInfo(plat);
        // captcha[1] and captcha[0] are passed in that order, so the element order returned by
        // StandIn.captcha matters.
        String[] captcha = StandIn.captcha();
        StandIn.Result<HttpResult<LoginTokenBean>> login = new StandIn.Result<>();
        new GetLoginTokenPresenter().startRequest("student01", "Study#2026", captcha[1], captcha[0], StandIn.PLATFORM, false, login);
        // startRequest reports through the Result object; await blocks on its done signal so that
        // body is filled before getData is read below.
        StandIn.await(login.done);
        new SPUserUtils(context).saveUserToken(login.body.getData());
        // The platform id stored here comes from the token response, not from the id 1 set on the
        // platform bean, so the two can differ.
        AccountManager.setUserPlatId(context, login.body.getData().getPlat_id());
    }

    /**
     * Robolectric removes the Intent it returns from its queue, so each start can be taken only
     * once; a second call for the same start fails the assertion.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** The visible row of a list (RecyclerView) under root that shows text, or null. */
    private static View row(View root, String text) {
        // A hidden view prunes its whole subtree, so rows of a tab that is not showing are never
        // matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A row is any direct child of a RecyclerView, and the match is a substring test on the
        // joined texts, so a course name also matches a row that shows it inside a longer line.
        if (root.getParent() instanceof RecyclerView && StandIn.texts(root).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched depth-first in order and the first match is returned, so with
            // two matching rows the one earlier in the view tree wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared on a superclass
     * throws NoSuchFieldException; such a field has to be looked up on its declaring class, as
     * mUrl is further down.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The heartbeats the stand-in has received from student01 (user 102). */
    private static int heartbeatsOfStudent() throws Exception {
        // The response is closed by try-with-resources; its body is a JSON object whose data array
        // holds entries with user_id and count.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("https://" + StandIn.PLATFORM + "/_standin/heartbeats").build()).execute()) {
            JsonArray list = new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonArray("data");
            int count = 0;
            for (JsonElement e : list) {
                // Only entries of user 102 are summed, so heartbeats from other users never change
                // the result; two entries with counts 2 and 3 give 5.
                if (e.getAsJsonObject().get("user_id").getAsInt() == 102) {
                    count += e.getAsJsonObject().get("count").getAsInt();
                }
            }
            return count;
        }
    }

    /** Opens the courseware of a course as the student's course list does, and waits for it to load. */
    private static CoursewareActivity courseware(String courseId, String classId, String shows) {
        // A bare Activity serves only as the launcher, so the Intent built by
        // startCoursewareActivity can be captured with next(); the two empty strings fill its
        // middle parameters.
        Activity list = Robolectric.buildActivity(Activity.class).create().get();
        ActivityUtils.startCoursewareActivity(list, courseId, "", "", classId);
        Intent intent = next(list);
        // setup() runs create, start, resume and makes the window visible, so loading has begun
        // before waitForText polls for the expected text.
        CoursewareActivity activity = Robolectric.buildActivity(CoursewareActivity.class, intent).setup().get();
        StandIn.waitForText(activity, shows);
        return activity;
    }

    @Test
    public void mainScreen_tabsNeedLogin_loginRefreshes_heartbeat_backTwiceLeaves() throws Exception {
        MainActivityStudent main = Robolectric.buildActivity(MainActivityStudent.class).setup().get();
        List<String> services = new ArrayList<>();
        // getNextStartedService consumes each entry, so the loop drains the queue and collects the
        // class of every service started so far.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            services.add(s.getComponent().getClassName());
        }
        // Robolectric only records started services and does not run them, which is why
        // HeartBeatService is built by hand further down.
        assertTrue(services.toString(), services.contains(HeartBeatService.class.getName()));
        StandIn.waitForText(main, main.getString(R.string.hint_empty_study_course));

        // Without a session, tab two must start LoginActivity; only the started Intent is checked
        // and that screen is never built.
        StandIn.clickAfterFastClickWindow(main.findViewById(R.id.tab_two_btn));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.tab_three_btn).performClick();
        assertNull("the download tab needs no login", shadowOf(main).getNextStartedActivity());
        StandIn.waitForText(main, main.getString(R.string.hint_empty_download));

        signInStudent();
        // Once the preferences hold a session, the TYPE_LOGIN_SUCC message is posted on the
        // default EventBus, the path by which the test asks the open main screen to reload its
        // courses.
        EventBus.getDefault().post(new MessageEventBus(MessageEventBus.TYPE_LOGIN_SUCC, "", "登录成功"));
        String shown = StandIn.waitForText(main, "软件技术基础");
        assertTrue(shown, shown.contains("高等数学"));
        main.findViewById(R.id.tab_four_btn).performClick();
        // Tab four must now show the name of the signed-in account.
        StandIn.waitForText(main, "李小明");

        // The count is read before the service is created, so the comparison measures only
        // heartbeats sent while it runs.
        int before = heartbeatsOfStudent();
        // create() runs only onCreate; the loop then polls the server until the count changes or
        // 20 seconds pass.
        ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class).create();
        long end = System.currentTimeMillis() + 20_000;
        while (heartbeatsOfStudent() == before && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        // Exactly one new heartbeat is expected: none by the deadline fails here, and so do two.
        assertEquals(before + 1, heartbeatsOfStudent());
        service.destroy();

        // The same KeyEvent is used for both presses; the first must be consumed and show the exit
        // tip as a toast, and the second must end in System.exit, which StandIn.callsSystemExit
        // reports.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.text_exit_tip), ShadowToast.getTextOfLatestToast());
        assertTrue("the second press did not leave", StandIn.callsSystemExit(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
    }

    @Test
    public void mainScreen_recreatedWithSavedState_hidesTheRestoredTabForAnother() throws Exception {
        // The controller is kept so that recreate() can destroy the activity and build a new one
        // from its saved instance state.
        ActivityController<MainActivityStudent> controller = Robolectric.buildActivity(MainActivityStudent.class).setup();
        StandIn.waitForText(controller.get(), controller.get().getString(R.string.hint_empty_study_course));
        MainActivityStudent main = controller.recreate().get();
        StandIn.waitForText(main, main.getString(R.string.hint_empty_study_course));
        // After the restore, switching to the download tab must hide the restored course tab; if
        // that tab stayed visible, its empty hint would still appear in the shown text.
        main.findViewById(R.id.tab_three_btn).performClick();
        String shown = StandIn.waitForText(main, main.getString(R.string.hint_empty_download));
        assertFalse(shown, shown.contains(main.getString(R.string.hint_empty_study_course)));
    }

    @Test
    public void myCourses_openTheCoursewareAsStudent_withStudyRecordProgressAndDrag() throws Exception {
        // Signing in before the activity is built means its first load already runs with a session
        // in place.
        signInStudent();
        MainActivityStudent main = Robolectric.buildActivity(MainActivityStudent.class).setup().get();
        String shown = StandIn.waitForText(main, "软件技术基础");
        assertTrue(shown, shown.contains("班级：软件技术基础1班") && shown.contains("当前成绩：86.5") && shown.contains("当前成绩：92"));
        assertFalse("a hidden course is listed", shown.contains("计算机网络"));

        // row searches the whole decor view and returns the first list row whose text contains the
        // course name; that row is clicked.
        row(main.getWindow().getDecorView(), "软件技术基础").performClick();
        Intent intent = next(main);
        assertEquals(CoursewareActivity.class.getName(), intent.getComponent().getClassName());
        // The default of true makes a missing extra fail, so the Intent must carry isTeacherFrom
        // set to false explicitly.
        assertFalse(intent.getBooleanExtra("isTeacherFrom", true));
        assertEquals("401", intent.getStringExtra("course_class_id"));

        CoursewareActivity courseware = Robolectric.buildActivity(CoursewareActivity.class, intent).setup().get();
        String page = StandIn.waitForText(courseware, "二进制与数制");   // the study record's item
        assertTrue(page, page.contains("上次观看至") && page.contains("继续学习"));   // its video progress
        // The download action must be visible to a student of this class.
        assertEquals(View.VISIBLE, courseware.findViewById(R.id.action_download).getVisibility());
        // The field is polled until it turns false, so a true value while the screen is still
        // loading does not fail early; if it stays true, the assertion fails after 20 seconds.
        // Field.get boxes the boolean, hence the cast.
        long end = System.currentTimeMillis() + 20_000;
        while ((Boolean) field(courseware, "isDragProgressVideo") && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertFalse("class 401 may not seek", (Boolean) field(courseware, "isDragProgressVideo"));
    }

    @Test
    public void findCourses_byCategoryAndKeyword_withEmptyState() throws Exception {
        signInStudent();
        MainActivityStudent main = Robolectric.buildActivity(MainActivityStudent.class).setup().get();
        StandIn.clickAfterFastClickWindow(main.findViewById(R.id.tab_two_btn));
        // This waits for a fragment that discovery rows carry (compare "2人学习" below), so the list
        // is known to have loaded.
        String shown = StandIn.waitForText(main, "人学习");
        // Discovery rows must not contain the "班级：" prefix that the my-courses rows show, and the
        // hidden course stays out here too.
        assertTrue(shown, shown.contains("大学英语") && shown.contains("软件技术基础") && !shown.contains("计算机网络") && !shown.contains("班级："));
        assertFalse("rows get no click", row(main.getWindow().getDecorView(), "大学英语").hasOnClickListeners());

        main.findViewById(R.id.tv_find_status).performClick();
        LinearLayout categories = main.findViewById(R.id.ll_find_status);
        assertEquals("全部分类 | 计算机 | 数学 | 外语 |", StandIn.texts(categories));
        // The joined text lists the entries in child order with the all-categories entry at index
        // 0, so getChildAt(2) picks the third entry and getChildAt(1) the second.
        categories.getChildAt(2).performClick();
        shown = StandIn.waitForText(main, "已结课 | 可选课");
        assertTrue(shown, shown.contains("高等数学") && shown.contains("2人学习") && shown.contains("云端示范学校") && !shown.contains("大学英语"));

        main.findViewById(R.id.tv_find_status).performClick();
        // The bar is opened again before each pick, so the keyword search below runs with category
        // child 1 selected.
        categories.getChildAt(1).performClick();
        EditText search = main.findViewById(R.id.et_find_search);
        search.setText("数据");
        // onEditorAction with IME_ACTION_SEARCH sends the same action that the search key of the
        // soft keyboard would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shown = StandIn.waitForText(main, "数据结构");
        assertFalse(shown, shown.contains("软件技术基础"));

        // A keyword with no match must replace the list with the empty-state hint.
        search.setText("没有这门课");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitForText(main, main.getString(R.string.hint_empty_find_course));
    }

    @Test
    public void downloadVideos_listThem_andPlayOneOffline() throws Exception {
        signInStudent();
        // Course 301 in class 401 allows downloads; the helper returns once a video name appears
        // on screen.
        CoursewareActivity courseware = courseware("301", "401", "字符编码");
        StandIn.clickAfterFastClickWindow(courseware.findViewById(R.id.action_download));
        Intent pick = next(courseware);
        assertEquals("301", pick.getStringExtra("course_id"));
        DownSelectChapterActivity select = Robolectric.buildActivity(DownSelectChapterActivity.class, pick).setup().get();
        ListView videos = select.findViewById(R.id.lv_down_select);
        String shown = StandIn.waitForText(select, "循环结构");
        assertFalse("a video of a unit not yet open is offered", shown.contains("函数的定义与调用"));
        // Items 0 and 1 are ticked, giving the two downloads that the record checks below expect.
        shadowOf(videos).performItemClick(0);
        shadowOf(videos).performItemClick(1);
        select.findViewById(R.id.btn_down_select).performClick();
        assertEquals(DownloadActivity.class.getName(), next(select).getComponent().getClassName());

        // The database is polled until both records of course 301 are STATUS_DONE or 20 seconds
        // pass, fetching the list again each round so status changes are seen.
        long end = System.currentTimeMillis() + 20_000;
        List<DownloadBean> records = DBManager.getRecords(select, "301");
        while (!(records.size() == 2 && records.get(0).getStatus() == DownloadBean.STATUS_DONE
                && records.get(1).getStatus() == DownloadBean.STATUS_DONE) && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
            records = DBManager.getRecords(select, "301");
        }
        // These run after the loop whatever its outcome: a timeout with fewer than two records
        // makes get(1) throw, and an unfinished record fails the status check.
        assertEquals("二进制与数制", records.get(0).getName());
        assertEquals(DownloadBean.STATUS_DONE, records.get(1).getStatus());
        // The saved file must sit under a videocache path, and its bytes, read as UTF-8, must
        // start with the marker the server sends for that video.
        File file = new File(records.get(0).getPath());
        assertTrue(file.getPath(), file.getPath().contains("videocache") && new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("STANDIN-VIDEO 9001/sd.mp4"));
        NotificationManager notices = (NotificationManager) select.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        // String.valueOf turns a missing EXTRA_TEXT into "null", so a notice without text still
        // gives a readable mismatch in the list comparison.
        for (Notification n : shadowOf(notices).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        assertEquals("[下载完成, 下载完成]", texts.toString());   // the running-downloads notice is gone

        // The adapter items of this list are Strings, one line for the course name and one for the
        // video counts, so the row is compared as a whole string.
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView courses = downloads.findViewById(R.id.lv_download_course);
        assertEquals("软件技术基础\n2个视频，2个已下载", courses.getAdapter().getItem(0));
        shadowOf(courses).performItemClick(0);
        // The detail screen is built from the Intent that the click on the course row started.
        DownDetailActivity detail = Robolectric.buildActivity(DownDetailActivity.class, next(downloads)).setup().get();
        ListView list = detail.findViewById(R.id.lv_down_detail);
        // Item 1 is the second video; its record's path is the one compared with the player's URL
        // at the end.
        assertEquals("字符编码\n已下载", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);

        LocalVideoActivity local = Robolectric.buildActivity(LocalVideoActivity.class, next(detail)).setup().get();
        // This gives the screen a moment to run queued work before the player is inspected.
        StandIn.idleBriefly();
        BaseVideoPlayer player = (BaseVideoPlayer) field(local, "mVideoPlayer");
        assertTrue(StandIn.texts(local.getWindow().getDecorView()).contains("字符编码"));
        assertTrue(player.isPlaying());
        // mUrl is looked up on BaseVideoPlayer itself, because field() searches only the runtime
        // class; the player must hold the local path stored in record 1.
        Field url = BaseVideoPlayer.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals(records.get(1).getPath(), url.get(player));
    }

    @Test
    public void downloadIsRefusedWhenTheCourseDoesNotAllowIt() throws Exception {
        signInStudent();
        // Course 302 in class 403 does not allow downloads, so the click must only show the
        // undownloadable toast and start nothing.
        CoursewareActivity courseware = courseware("302", "403", "顺序表的实现");
        StandIn.clickAfterFastClickWindow(courseware.findViewById(R.id.action_download));
        assertEquals(courseware.getString(R.string.text_undownloadable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(courseware).getNextStartedActivity());
    }

    @Test
    public void aVideoGetsOneRecordHoweverOftenItIsPicked() throws Exception {
        signInStudent();
        // The picker is opened directly, with the same course_id extra that the download action
        // passes, skipping the courseware screen.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), DownSelectChapterActivity.class)
                .putExtra("course_id", "301").putExtra("course_name", "软件技术基础");
        // Each round builds a fresh picker: the first queues item 0, and the second must show that
        // video as already in the download list.
        for (int round = 0; round < 2; round++) {
            DownSelectChapterActivity select = Robolectric.buildActivity(DownSelectChapterActivity.class, pick).setup().get();
            ListView videos = select.findViewById(R.id.lv_down_select);
            String shown = StandIn.waitForText(select, "字符编码");
            // The suffix must be absent in round 0 and present in round 1.
            assertEquals(round == 1, shown.contains("二进制与数制（已在下载列表）"));
            shadowOf(videos).performItemClick(0);
            select.findViewById(R.id.btn_down_select).performClick();
            // In round 1 the same pick counts as no selection, so the prompt to choose a video
            // replaces the added-to-list toast.
            assertEquals(round == 0 ? "已加入下载列表" : "请选择要下载的视频", ShadowToast.getTextOfLatestToast());
        }
        // A single record for course 301 after two picks shows that the second pick inserted
        // nothing.
        assertEquals(1, DBManager.getRecords(RuntimeEnvironment.getApplication(), "301").size());
    }
}
