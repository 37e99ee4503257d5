/*
 * Walks the app's start path under Robolectric: the splash screen chooses welcome, login or the
 * teacher main screen from first-run and sign-in state; login needs a platform picked on its own
 * screen and a captcha; then the main screen's tabs and back handling are checked. Each screen is
 * built from the intent the previous one started, taken with next. Waits poll StandIn.idleBriefly
 * against a 20 second deadline. shownKey carries the last captcha key between captchaOnScreen
 * calls, so a later wait can demand a captcha that differs from the one already used.
 */
package com.peldavan.mobile.cloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.StandIn;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.view.activity.LoginActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivityTeacher;
import com.peldavan.mobile.cloud.view.activity.SplashActivity;
import com.peldavan.mobile.cloud.view.activity.WelcomeActivity;
import com.peldavan.mobile.cloud.view.activity.schoolClassify.PlatSelectActivity;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The start path: splash routing, welcome, signing in, the teacher main screen, leaving. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * Asserts that something was started, so a missing start fails with a message instead of a
     * null pointer further on.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /**
     * The splash must finish itself during setup; the class it starts is returned.
     */
    private static String launchSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return next(splash).getComponent().getClassName();
    }

    /**
     * Set by every captchaOnScreen call; the failed-login test waits until the key differs from
     * it.
     */
    private static String shownKey;

    /** Idles until the login screen shows a captcha other than the one it had, and returns its code. */
    private static String captchaOnScreen(LoginActivity login, String before) throws Exception {
        // Reads the private captchaKey field by reflection and polls until it changes.
        Field key = LoginActivity.class.getDeclaredField("captchaKey");
        key.setAccessible(true);
        long end = System.currentTimeMillis() + 20_000;
        while (key.get(login).equals(before) && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertFalse("no new captcha arrived", key.get(login).equals(before));
        // A new key must come with an image in the captcha view.
        assertNotNull(((ImageView) login.findViewById(R.id.iv_login_captcha)).getDrawable());
        shownKey = (String) key.get(login);
        // StandIn.captchaCode turns the key into the code to type.
        return StandIn.captchaCode(shownKey);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs the teacher in through the login screen (platform picked in PlatSelectActivity). */
    static LoginActivity signIn(String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Taps the platform field and builds the picker from the intent that was started.
        StandIn.clickAfterFastClickWindow(login.findViewById(R.id.tv_login_plat));
        Intent pick = next(login);
        PlatSelectActivity plat = Robolectric.buildActivity(PlatSelectActivity.class, pick).setup().get();
        ListView list = plat.findViewById(R.id.lv_plat);
        long end = System.currentTimeMillis() + 20_000;
        // The platform list fills asynchronously; the first entry must be the expected school.
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertEquals("云端示范学校", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        // The pick is handed back to login by hand, and the chosen domain must then equal
        // StandIn.PLATFORM.
        shadowOf(login).receiveResult(pick, shadowOf(plat).getResultCode(), shadowOf(plat).getResultIntent());
        assertEquals(StandIn.PLATFORM, AccountManager.getDomain());

        // Waits for the first captcha before filling in the fields.
        String code = captchaOnScreen(login, "");
        type(login, R.id.et_login_account, StandIn.TEACHER);
        type(login, R.id.et_login_pass, password);
        type(login, R.id.et_login_captcha, code);
        // Only taps login; callers wait for whatever outcome they expect.
        StandIn.clickAfterFastClickWindow(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void splashRoutesFirstRunToWelcome_thenLogin_thenMainWithToken() throws Exception {
        // The first launch goes to welcome and the second to login, so the first launch must
        // record that first run is over.
        assertEquals(WelcomeActivity.class.getName(), launchSplash());
        assertEquals(LoginActivity.class.getName(), launchSplash());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View button = welcome.findViewById(R.id.iv_button);
        // The welcome button leads to login.
        button.performClick();
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());

        // Once signed in, the splash goes straight to the teacher main screen.
        StandIn.signInTeacher();
        assertEquals(MainActivityTeacher.class.getName(), launchSplash());
    }

    /**
     * Records every MessageEventBus type in arrival order; EventBus needs the subscriber method to
     * be public.
     */
    public static class Events {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(MessageEventBus event) {
            types.add(event.type);
        }
    }

    @Test
    public void loginSavesTokenPostsEventAndOpensMain() throws Exception {
        Events events = new Events();
        // Registered before signing in so the login event is caught, and unregistered in finally
        // because the default bus is shared by the whole process.
        EventBus.getDefault().register(events);
        try {
            LoginActivity login = signIn(StandIn.TEACHER_PASSWORD);
            long end = System.currentTimeMillis() + 20_000;
            while (!login.isFinishing() && System.currentTimeMillis() < end) {
                StandIn.idleBriefly();
            }
            assertTrue(AccountManager.isLogin());
            // The login event must be the first event posted.
            assertEquals(MessageEventBus.TYPE_LOGIN_SUCC, events.types.get(0));
            assertEquals(MainActivityTeacher.class.getName(), next(login).getComponent().getClassName());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void wrongPasswordEmptyFieldsAndWrongCaptchaDoNotLogIn() throws Exception {
        // A wrong password must toast a message about the password; String.valueOf covers the case
        // of no toast yet.
        LoginActivity login = signIn("wrong-password");
        long end = System.currentTimeMillis() + 20_000;
        while (!String.valueOf(ShadowToast.getTextOfLatestToast()).contains("密码") && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("密码"));

        // After a failed login the screen must load a captcha that differs from the one used.
        captchaOnScreen(login, shownKey);
        type(login, R.id.et_login_pass, StandIn.TEACHER_PASSWORD);
        // Correct password but a wrong captcha must toast about the captcha.
        type(login, R.id.et_login_captcha, "0000");
        StandIn.clickAfterFastClickWindow(login.findViewById(R.id.btn_login));
        end = System.currentTimeMillis() + 20_000;
        while (!String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码") && System.currentTimeMillis() < end) {
            StandIn.idleBriefly();
        }
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码"));

        // An empty account is rejected on the screen, with no request: the account hint toast, no
        // sign-in, and nothing started.
        type(login, R.id.et_login_account, "");
        StandIn.clickAfterFastClickWindow(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.login_hint_account), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mainScreenRecreatedWithSavedStateHidesTheRestoredCoursesForTheMeTab() throws Exception {
        StandIn.signInTeacher();
        ActivityController<MainActivityTeacher> controller = Robolectric.buildActivity(MainActivityTeacher.class).setup();
        StandIn.waitForText(controller.get(), "软件技术基础");
        MainActivityTeacher main = controller.recreate().get();
        StandIn.waitForText(main, "软件技术基础");
        main.findViewById(R.id.tab_four_btn).performClick();
        String me = StandIn.waitForText(main, "王建国");
        assertFalse(me, me.contains("软件技术基础"));
    }

    @Test
    public void mainScreenShowsCoursesAndMeTab_andBackTwiceLeaves() throws Exception {
        StandIn.signInTeacher();
        MainActivityTeacher main = Robolectric.buildActivity(MainActivityTeacher.class).setup().get();
        String shown = StandIn.waitForText(main, "软件技术基础");
        assertTrue(shown, shown.contains("数据结构"));

        main.findViewById(R.id.tab_four_btn).performClick();
        String me = StandIn.waitForText(main, "王建国");
        assertTrue(me, me.contains(AccountManager.getIdentityName()));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed: it shows the exit tip and does not finish.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.text_exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press must go through System.exit, which StandIn.callsSystemExit reports, and
        // must finish the screen.
        assertTrue("the second press did not leave", StandIn.callsSystemExit(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(main.isFinishing());
    }
}
