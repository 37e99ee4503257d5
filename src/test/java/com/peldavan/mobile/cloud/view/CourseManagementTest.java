/*
 * Exercises the teacher's course-management tab in MainActivityTeacher and the
 * SearchHistoryActivity search screen under Robolectric, signing in through StandIn and polling
 * the UI while server answers arrive. until and started are package-level so CourseDetailTest can
 * import them: one repeats StandIn.idleBriefly until a condition holds or 20 seconds pass, the
 * other drains the activity's queue of started intents. pickTag and firstTag open a filter's
 * TagLayout panel and act on its tag children, and rows reads the RecyclerView adapter count to
 * check paging in steps of 10. Search history is read and written directly through
 * SharePreferencesUtil under the SearchHistory key.
 */
package com.peldavan.mobile.cloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.StandIn;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.view.activity.CourseDetailActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivityTeacher;
import com.peldavan.mobile.cloud.view.activity.SearchHistoryActivity;
import com.peldavan.mobile.cloud.view.fragment.CourseManagerFragment;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Course management tab and course search, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CourseManagementTest {

    static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        // A condition already true skips idling entirely; otherwise the loop stops at the first
        // true result or at the deadline.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        // Checked once more after the loop so a timeout fails with the given message instead of
        // passing silently.
        assertTrue(what, done.getAsBoolean());
    }

    /** The next started activity of that class, with its extras. */
    static Intent started(Activity from, Class<?> screen) {
        Intent intent;
        // Each returned intent is removed from the queue, so intents for other classes are
        // discarded on the way and a later call continues after the match; null means the queue is
        // empty.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(screen.getName())) return intent;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    private static int rows(Activity activity) {
        // Counts adapter items, not laid-out children, so rows not yet on screen are included.
        return ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
    }

    /**
     * Clicking the filter opens its tag panel; the first tag whose text matches exactly is
     * clicked, and the failure message lists every tag offered.
     */
    private static void pickTag(Activity activity, int filter, String tag) {
        activity.findViewById(filter).performClick();
        TagLayout tags = activity.findViewById(R.id.tag_layout_view);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().toString().equals(tag)) {
                tags.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + tag + " in " + StandIn.texts(tags));
    }

    /**
     * Reads the first tag's text, then closes the panel through its cancel button so no filter
     * changes.
     */
    private static String firstTag(Activity activity, int filter) {
        activity.findViewById(filter).performClick();
        String first = ((TextView) ((TagLayout) activity.findViewById(R.id.tag_layout_view)).getChildAt(0)).getText().toString();
        activity.findViewById(R.id.tag_layout_cancle).performClick();
        return first;
    }

    @Test
    public void courseListLoadsCurrentTerm_filtersByTags_refreshesPagesAndOpensDetail() throws Exception {
        StandIn.signInTeacher();
        MainActivityTeacher main = Robolectric.buildActivity(MainActivityTeacher.class).setup().get();
        String shown = StandIn.waitForText(main, "数据结构");
        assertEquals("2026秋", ((TextView) main.findViewById(R.id.hint_terms)).getText().toString());
        // The current term is selected by default even though the panel's first tag is the
        // all-terms option.
        assertEquals("全部学期", firstTag(main, R.id.ll_terms));
        assertTrue(shown, shown.contains("软件技术基础") && !shown.contains("高等数学"));

        pickTag(main, R.id.ll_type, "学堂学分课");
        until("only the credit course", () -> rows(main) == 1);
        assertTrue(StandIn.texts(main.findViewById(R.id.mRecyclerView)).contains("软件技术基础"));
        // The status filter applies on top of the type filter, and together they match nothing, so
        // the empty hint appears.
        pickTag(main, R.id.ll_status, "已结课");
        StandIn.waitForText(main, "暂无课程数据");

        pickTag(main, R.id.ll_type, "全部类型");
        // Waits until the type reset has finished loading before choosing a term, so the term
        // filter starts from a settled list.
        until("reloaded", () -> main.findViewById(R.id.widget_empty_loading).getVisibility() != View.VISIBLE);
        pickTag(main, R.id.ll_terms, "2025秋");
        // 12 courses at 10 per page: the first answer gives 10 rows, and scrolling far past the
        // end asks for the remaining 2.
        until("first page of 12 ended courses", () -> rows(main) == 10);
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        list.scrollBy(0, 100_000);
        until("second page", () -> rows(main) == 12);

        CourseManagerFragment fragment = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseManagerFragment) fragment = (CourseManagerFragment) f;
        }
        // Calling onRefresh on the fragment must drop the second page: 12 rows go back to 10.
        fragment.onRefresh();
        until("refreshed to the first page", () -> rows(main) == 10);

        // Tapping row 0 must pass that row's title and id as the detail intent's extras.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = started(main, CourseDetailActivity.class);
        assertEquals("信息安全", detail.getStringExtra("course_title"));
        assertEquals("332", detail.getStringExtra("course_id"));
    }

    private static void search(SearchHistoryActivity activity, String keyword) {
        EditText box = activity.findViewById(R.id.mViewSearch);
        box.setText(keyword);
        // Fires IME_ACTION_SEARCH on the box, the path the keyboard's search key takes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> history() {
        List<String> names = new ArrayList<>();
        // Casts each stored object to TagBean with no null check, so this needs a stored list to
        // exist.
        for (Object tag : SharePreferencesUtil.getList(RuntimeEnvironment.getApplication(), "SearchHistory")) {
            names.add(((TagBean) tag).getName());
        }
        return names;
    }

    @Test
    public void searchListsMatches_keepsHistory_andOpensResult() throws Exception {
        StandIn.signInTeacher();
        List<TagBean> old = new ArrayList<>();
        // 15 entries fill the history before the screen opens, so each new keyword pushes the
        // oldest one out.
        for (int i = 1; i <= 15; i++) old.add(new TagBean("旧" + i, false));
        SharePreferencesUtil.putList(RuntimeEnvironment.getApplication(), "SearchHistory", old);
        SearchHistoryActivity activity = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        assertEquals(15, ((TagLayout) activity.findViewById(R.id.tag_layout_view)).getChildCount());

        search(activity, "  ");
        // A blank keyword only animates the box; no search runs and the results panel stays gone.
        assertNotNull("the box did not shake", activity.findViewById(R.id.mViewSearch).getAnimation());
        assertEquals(View.GONE, activity.findViewById(R.id.mViewBoxResultShow).getVisibility());

        search(activity, "数据");
        until("two matches", () -> rows(activity) == 2);
        String shown = StandIn.texts(activity.findViewById(R.id.mRecyclerView));
        assertTrue(shown, shown.contains("数据结构") && shown.contains("数据库原理"));
        search(activity, "没有这门课");
        StandIn.waitForText(activity, activity.getString(R.string.hint_empty_search_course_empty));
        search(activity, "数据");
        until("searched again", () -> rows(activity) == 2);
        // Trace: after 数据 the list is 数据, 旧1 to 旧14 (旧15 dropped); after 没有这门课 it is 没有这门课, 数据, 旧1
        // to 旧13 (旧14 dropped); repeating 数据 adds nothing and does not move it to the front.
        List<String> kept = history();
        assertEquals(15, kept.size());
        assertEquals("没有这门课", kept.get(0));
        assertEquals("数据", kept.get(1));
        assertFalse(kept.contains("旧14"));

        ((EditText) activity.findViewById(R.id.mViewSearch)).setText("");
        TagLayout tags = activity.findViewById(R.id.tag_layout_view);
        // With the box emptied the tags show the history in stored order, so index 1 is 数据;
        // clicking it fills the box and reruns the search.
        assertEquals("数据", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        until("the history tag searched again", () -> rows(activity) == 2);
        assertEquals("数据", ((EditText) activity.findViewById(R.id.mViewSearch)).getText().toString());
        ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // 302 is the first of the two 数据 matches.
        assertEquals("302", started(activity, CourseDetailActivity.class).getStringExtra("course_id"));

        activity.findViewById(R.id.mBtnClear).performClick();
        // Clearing asks for confirmation; afterwards both the tag layout and the stored list must
        // be empty, the stored list being allowed to be null.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_confirm).performClick();
        assertEquals(0, tags.getChildCount());
        assertTrue(SharePreferencesUtil.getList(activity, "SearchHistory") == null
                || SharePreferencesUtil.getList(activity, "SearchHistory").isEmpty());

        // 12 matches by course code: page 2 is asked for once, then the list holds all of them
        search(activity, "2025_T2");
        until("the first page", () -> rows(activity) == 10);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        list.scrollBy(0, 100_000);
        until("the second page", () -> rows(activity) == 12);
        list.scrollBy(0, 100_000);
        StandIn.idleBriefly();
        // With all 12 loaded, a further scroll past the end must not add a third page.
        assertEquals(12, rows(activity));
    }

    @Test
    public void failedTermsRequestShowsErrorState_andRetryReloads() throws Exception {
        StandIn.signInTeacher();
        // A platform id the server does not know: the terms request fails.
        AccountManager.setUserPlatId(RuntimeEnvironment.getApplication(), 99);
        MainActivityTeacher main = Robolectric.buildActivity(MainActivityTeacher.class).setup().get();
        // The failed terms request leaves the list empty and shows the failure hint instead of
        // course rows.
        StandIn.waitForText(main, main.getString(R.string.hint_data_failed));
        assertEquals(0, rows(main));

        // The platform id is restored before retrying, so the retry loads the terms and then the
        // current term's courses.
        AccountManager.setUserPlatId(RuntimeEnvironment.getApplication(), 1);
        main.findViewById(R.id.widget_empty_retry).performClick();
        StandIn.waitForText(main, "数据结构");
        assertEquals("2026秋", ((TextView) main.findViewById(R.id.hint_terms)).getText().toString());
    }
}
