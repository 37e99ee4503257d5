/*
 * Robolectric tests drive the teacher main screen to its fourth tab and from there check the
 * identity switch, the upgrade check, the platform notice, the message centre, the about page and
 * the handling of a refused access token. Each test signs a teacher in through StandIn, builds
 * real activities, and polls with until because replies arrive asynchronously. Small reflection
 * helpers reach private views, fragments and presenter fields. Several tests store notice id 2
 * before opening the main screen; the notice test shows this id is the one saved once the notice
 * has been displayed.
 */
package com.peldavan.mobile.cloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.StandIn;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.model.bean.MessageCenterBean;
import com.peldavan.mobile.cloud.presenter.MessageCenterPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.view.activity.AboutUsActivity;
import com.peldavan.mobile.cloud.view.activity.LoginActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivityTeacher;
import com.peldavan.mobile.cloud.view.activity.MessageCenterActivity;
import com.peldavan.mobile.cloud.view.activity.NoticeDetailActivity;
import com.peldavan.mobile.cloud.view.activity.SettingActivity;
import com.peldavan.mobile.cloud.view.adapter.MessageCenterAdapter;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The "me" tab, upgrade check, platform notice, message centre, about us, rejected tokens. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Polls the condition for at most 20 seconds of wall-clock time, calling StandIn.idleBriefly
     * between checks. The final assertTrue evaluates the condition once more, so a condition met
     * during the last idle still passes, and the label names what timed out.
     */
    static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * Reads a private field declared directly on the owner's runtime class, so an inherited field
     * is not found. Any reflection failure becomes an IllegalStateException, which lets callers
     * skip checked exceptions.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Removes the next started-activity intent from the shadow's queue and asserts that it targets
     * the given class. A missing intent compares as null, so the test fails with a readable
     * message instead of a NullPointerException.
     */
    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The teacher main screen on its "me" tab. */
    static MainActivityTeacher meTab() throws Exception {
        // Waits for the course text so the first tab has loaded before the fourth tab button is
        // clicked, then waits for the user's name on the me tab.
        MainActivityTeacher main = Robolectric.buildActivity(MainActivityTeacher.class).setup().get();
        StandIn.waitForText(main, "软件技术基础");
        main.findViewById(R.id.tab_four_btn).performClick();
        StandIn.waitForText(main, "王建国");
        return main;
    }

    static String dialogText(Dialog dialog) {
        // Passes the dialog's decor view to StandIn.texts, the same helper the tests use for whole
        // screens, so one string covers the title, message and buttons.
        return StandIn.texts(dialog.getWindow().getDecorView());
    }

    /** Lets the app report another installed version (the version-code header the stand-in compares). */
    static void installedVersion(int code) {
        Context app = RuntimeEnvironment.getApplication();
        // Overwrites versionCode in the package info Robolectric reports for this app, so any
        // later version check reads the given code.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    @Test
    public void meTabShowsUserAndVersion_andSwitchesIdentityClosingTheWaitOnSuccessAndFailure() throws Exception {
        StandIn.signInTeacher();
        // Storing notice id 2 first keeps the platform notice from opening over the tab.
        AccountManager.updateNoticeId(2);
        MainActivityTeacher main = meTab();
        String shown = StandIn.waitForText(main, "V1.0.0");
        assertTrue(shown, shown.contains("老师"));
        // The unread dot exists twice, once on the main activity's tab bar and once inside the me
        // fragment, and both must become visible.
        View dot = (View) field(main, "mIndiPoint");
        View myDot = (View) field(field(main, "fourFragment"), "mIndiPoint");
        until("unread dot", () -> dot.getVisibility() == View.VISIBLE && myDot.getVisibility() == View.VISIBLE);

        View change = main.findViewById(R.id.mBtnChange);
        until("switch button", () -> change.getVisibility() == View.VISIBLE);
        pickIdentity(main, change, "助教");
        // The progress dialog opened by the pick must close once the switch has finished.
        until("switch finished", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("3", AccountManager.getIdentity());
        StandIn.waitForText(main, "助教");
        // After the switch, the course fragment's adapter must hold rows again, which shows the
        // course list was reloaded.
        Object courses = field(field(main, "twoFragment"), "mAdapter");
        assertTrue("courses not reloaded", ((RecyclerView.Adapter<?>) courses).getItemCount() > 0);

        // Offline the course reload cannot run; the wait still ends.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the course reload cannot start, yet the progress dialog must
        // still be dismissed.
        shadowOf(cm).setActiveNetworkInfo(null);
        pickIdentity(main, change, "老师");
        // A single idle is enough: the dialog must already be closed and the identity already
        // changed to 2.
        StandIn.idleBriefly();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2", AccountManager.getIdentity());
    }

    /** Opens the identity sheet, lets its silent refresh land, and picks the row with that name. */
    private static void pickIdentity(MainActivityTeacher main, View change, String name) throws Exception {
        // Keeps the current mDataUser reference so the wait below detects the sheet's silent
        // refresh by a change of reference, not of content.
        Object me = field(main, "fourFragment"), before = field(me, "mDataUser");
        StandIn.clickAfterFastClickWindow(change);
        Dialog sheet = ShadowDialog.getLatestDialog();
        until("silent refresh", () -> field(me, "mDataUser") != before);
        RecyclerView list = sheet.findViewById(R.id.mRecyclerView);
        // Scans only the rows currently laid out. The matching row is clicked, and the dialog it
        // opens must carry the switching text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIn.texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).performClick();
                assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("正在切换身份"));
                return;
            }
        }
        // Reached only when no laid-out row contained the name; the message lists what the sheet
        // offered.
        throw new AssertionError(name + " not offered in: " + StandIn.texts(list));
    }

    @Test
    public void upgradeCheckIsSilentWhenUpToDate_andTheRowSaysSoOrOffersTheNewerVersion() throws Exception {
        StandIn.signInTeacher();
        AccountManager.updateNoticeId(2);
        MainActivityTeacher main = meTab();
        View row = main.findViewById(R.id.layout_upgrade_version);
        StandIn.clickAfterFastClickWindow(row);
        // With the current version installed, the check answers with a toast only; no
        // CustomOKDialog may have appeared at any point, including during start-up.
        until("up-to-date answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("the start check was not silent", ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustomOKDialog));

        // With version code 20 installed, the next click must end in a CustomOKDialog offering a
        // newer version.
        installedVersion(20);
        StandIn.clickAfterFastClickWindow(row);
        until("upgrade offer", () -> ShadowDialog.getLatestDialog() instanceof CustomOKDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(offer), dialogText(offer).contains("发现新版本 2.1.0"));
        // Confirming the offer starts an activity whose data string is the download address of the
        // offered build.
        offer.findViewById(R.id.widget_dialog_confirm).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals("https://assets.edu-cloud.example/app/edu-cloud-2.1.0.apk", download.getDataString());
    }

    @Test
    public void platformNoticeShowsOncePerId_thenTheUpgradeCheckRuns() throws Exception {
        StandIn.signInTeacher();
        // Version 20 is set so that an upgrade offer follows the notice, which shows that the
        // upgrade check runs only after the notice is confirmed.
        installedVersion(20);
        MainActivityTeacher main = Robolectric.buildActivity(MainActivityTeacher.class).setup().get();
        until("notice", () -> ShadowDialog.getLatestDialog() instanceof CustomOKDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(notice), dialogText(notice).contains("本周六 22:00-24:00 平台维护"));
        // Displaying the notice has already stored its id.
        assertEquals(2, AccountManager.getNoticeId());
        notice.findViewById(R.id.widget_dialog_confirm).performClick();
        until("upgrade after the notice", () -> ShadowDialog.getLatestDialog() != notice);
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("发现新版本"));

        // A second main screen opened after ShadowDialog.reset must skip the notice, because id 2
        // is stored, and must show exactly one dialog, the upgrade offer.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivityTeacher.class).setup();
        until("upgrade check", () -> ShadowDialog.getLatestDialog() != null);
        assertFalse(dialogText(ShadowDialog.getLatestDialog()).contains("平台维护"));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void messageCentreKeepsItsListWhenALaterPageFails() throws Exception {
        StandIn.signInTeacher();
        MessageCenterActivity messages = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        StandIn.waitForText(messages, "李小明 在《软件技术基础》提问");
        // The server is out of reach when the second page is asked for.
        java.lang.reflect.Field api = MessageCenterPresenter.class.getDeclaredField("apiService");
        api.setAccessible(true);
        api.set(field(messages, "mPresenter"), new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.edu-cloud.example:9/mobile/").build().create(ApiService.class));
        RecyclerView list = messages.findViewById(R.id.mRecyclerView);
        // Scrolling far past the end triggers loading of the next page, and the footer must be
        // visible right after the scroll.
        list.scrollBy(0, 100_000);
        View footer = messages.findViewById(R.id.widget_empty_footer);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Once the failed page hides the footer, the list must still show its items and no failure
        // hint.
        until("second page failed", () -> footer.getVisibility() != View.VISIBLE);
        String shown = StandIn.texts(messages.getWindow().getDecorView());
        assertTrue(shown, list.isShown() && shown.contains("查看详情") && !shown.contains(messages.getString(R.string.hint_data_failed)));
    }

    @Test
    public void messageCentrePagesHidesTheDotAndOpensAnUnreadQuestionMarkingItRead() throws Exception {
        StandIn.signInTeacher();
        AccountManager.updateNoticeId(2);
        MainActivityTeacher main = meTab();
        View dot = (View) field(main, "mIndiPoint");
        until("unread dot", () -> dot.getVisibility() == View.VISIBLE);
        StandIn.clickAfterFastClickWindow(main.findViewById(R.id.layout_my_msg));
        // The intent returned by next is used to build the message centre, so it starts just as
        // the app launched it.
        MessageCenterActivity messages = Robolectric.buildActivity(MessageCenterActivity.class, next(main, MessageCenterActivity.class)).setup().get();
        StandIn.waitForText(messages, "李小明 在《软件技术基础》提问");
        assertEquals(View.INVISIBLE, dot.getVisibility());

        RecyclerView list = messages.findViewById(R.id.mRecyclerView);
        MessageCenterAdapter adapter = (MessageCenterAdapter) list.getAdapter();
        // The first page holds 10 rows, and scrolling to the bottom must load more.
        assertEquals(10, adapter.getItemCount());
        list.scrollBy(0, 100_000);
        until("second page", () -> adapter.getItemCount() > 10);

        int unread = -1;
        List<MessageCenterBean> rows = adapter.getData();
        // Finds the first unread row. If every row is read, unread stays -1 and rows.get throws.
        for (int i = 0; i < rows.size() && unread < 0; i++) if (!rows.get(i).isIs_read()) unread = i;
        MessageCenterBean bean = rows.get(unread);
        // Scrolling and idling give the row a bound view holder before its item view is clicked.
        list.scrollToPosition(unread);
        StandIn.idleBriefly();
        StandIn.clickAfterFastClickWindow(list.findViewHolderForAdapterPosition(unread).itemView.findViewById(R.id.mItemView));
        Intent detail = next(messages, NoticeDetailActivity.class);
        assertEquals(bean.getQuestion_id(), detail.getStringExtra("questionId"));
        // The bean object itself is expected to be flipped to read, so the wait polls its getter.
        until("read mark", bean::isIs_read);

        // A refresh reloads the list back to 10 rows, and the clicked message, matched by id, must
        // still be marked read.
        messages.onRefresh();
        until("refreshed", () -> adapter.getItemCount() == 10);
        for (MessageCenterBean b : adapter.getData()) if (b.getId() == bean.getId()) assertTrue(b.isIs_read());

        // Signing in as an account with no messages must show the empty-list hint.
        AccountTest.signIn("teacher06", "Bind#2026");
        MessageCenterActivity empty = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        StandIn.waitForText(empty, empty.getString(R.string.hint_empty_message_center_list));
    }

    @Test
    public void aboutUsShowsThePlatformsContacts() throws Exception {
        StandIn.signInTeacher();
        AccountManager.updateNoticeId(2);
        MainActivityTeacher main = meTab();
        StandIn.clickAfterFastClickWindow(main.findViewById(R.id.layout_about_us));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next(main, AboutUsActivity.class)).setup().get();
        String shown = StandIn.waitForText(about, "客服电话： 400-800-2026");
        // Checks the working hours and the version text on the same screen as the customer-service
        // line.
        assertTrue(shown, shown.contains("工作时间： 周一至周五 9:00-18:00") && shown.contains("V1.0.0"));
    }

    @Test
    public void aRejectedTokenLogsOutAndOpensLogin() throws Exception {
        StandIn.signInTeacher();
        // Stores an access token the backend refuses, so the settings screen's request is
        // rejected.
        new SPUserUtils(RuntimeEnvironment.getApplication()).refreshAccessToken("revoked-token");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        until("login screen", () -> {
            // Peeking leaves the intent in the queue; the poll ends once the next started activity
            // is LoginActivity.
            Intent i = shadowOf(settings).peekNextStartedActivity();
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
        // The rejection must also clear the login state and show the session-expired toast.
        assertFalse(AccountManager.isLogin());
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
