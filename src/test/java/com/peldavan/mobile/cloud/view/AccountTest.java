/*
 * Drives the account screens end to end against the server. Each screen is built with Robolectric,
 * its fields are filled and its buttons clicked, and the next screen is built from the intent the
 * previous one started. Codes a person would read off the screen or a phone come from server
 * endpoints: the captcha code and the outbox. Waiting on conditions, reading private fields and
 * taking started intents go through helpers imported from MeTest. Tests that change an account's
 * password or state each sign in a different seed account.
 */
package com.peldavan.mobile.cloud.view;

import static com.peldavan.mobile.cloud.view.MeTest.field;
import static com.peldavan.mobile.cloud.view.MeTest.next;
import static com.peldavan.mobile.cloud.view.MeTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.StandIn;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.presenter.login.GetLoginTokenPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.view.activity.AccountActivateActivity;
import com.peldavan.mobile.cloud.view.activity.AccountInitPwdActivity;
import com.peldavan.mobile.cloud.view.activity.ChangeBindActivity;
import com.peldavan.mobile.cloud.view.activity.ChangePassActivity;
import com.peldavan.mobile.cloud.view.activity.FindPassActivity;
import com.peldavan.mobile.cloud.view.activity.FindPassVerifyCodeActivity;
import com.peldavan.mobile.cloud.view.activity.LoginActivity;
import com.peldavan.mobile.cloud.view.activity.MainActivityTeacher;
import com.peldavan.mobile.cloud.view.activity.ResetPassActivity;
import com.peldavan.mobile.cloud.view.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Settings, binding a phone or email, password change, password recovery, activation. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Returns the application Robolectric created for the current test.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The platform as picked on the login screen. */
    static void savePlatform() {
        // The same platform record that StandIn.signIn builds: id 1, with PLATFORM as its domain.
        GetNewOwnerBean plat = new GetNewOwnerBean();
        plat.setId(1);
        plat.setName("云端示范学校");
        plat.setDomain(StandIn.PLATFORM);
        new SPUserUtils(app()).savePlatInfo(plat);
    }

    /** A login with a right captcha; the answer (null if refused). */
    static HttpResult<LoginTokenBean> login(String account, String password) throws Exception {
        // Unlike StandIn.login, only the body is returned, so a refused login shows up as null
        // rather than as an error.
        String[] captcha = StandIn.captcha();
        StandIn.Result<HttpResult<LoginTokenBean>> result = new StandIn.Result<>();
        new GetLoginTokenPresenter().startRequest(account, password, captcha[1], captcha[0], StandIn.PLATFORM, false, result);
        StandIn.await(result.done);
        return result.body;
    }

    /** Signs an account in as the login screen does. */
    static void signIn(String account, String password) throws Exception {
        savePlatform();
        // Calling getData on a refused login throws NullPointerException, failing the test at
        // sign-in.
        LoginTokenBean token = login(account, password).getData();
        new SPUserUtils(app()).saveUserToken(token);
        // As in StandIn.signIn, the platform id is taken from the token.
        AccountManager.setUserPlatId(app(), token.getPlat_id());
    }

    /** The last code the stand-in sent to a phone or mailbox, as its owner reads it. */
    static String sentCode(String to) throws Exception {
        // The outbox answers the latest code sent to that address as data.code; when data is
        // absent, the chained calls throw.
        Request request = new Request.Builder().url("https://api.edu-cloud.example/_standin/outbox?to=" + to).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("code").getAsString();
        }
    }

    /**
     * Sets the field with setText, which runs the screen's text watchers as typing would, but
     * sends no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static Intent started(Activity from, Class<?> screen) {
        // peek leaves the intent in the queue, so the wait can check its class without consuming
        // it; getNextStartedActivity then removes it.
        until(screen.getSimpleName() + " not started", () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            // Only an intent for that class ends the wait; if a different intent is first in the
            // queue, the wait runs until it times out.
            return i != null && screen.getName().equals(i.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    static void toast(String text) {
        // Passes once any toast with exactly this text has been shown during the test, not only
        // the latest one.
        until("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** Types an account into the login screen once a captcha other than used has arrived, taps login; the key used. */
    static String loginOnScreen(LoginActivity login, String account, String password, String used) throws Exception {
        // The screen loads a captcha on its own; waiting for a key other than used keeps the
        // helper from typing a code for an image already spent on an earlier login.
        until("captcha", () -> !used.equals(captchaKey(login)));
        String key = captchaKey(login);
        type(login, R.id.et_login_account, account);
        type(login, R.id.et_login_pass, password);
        // The code is read for the key the screen holds now, just as a person would read it off
        // the image.
        type(login, R.id.et_login_captcha, StandIn.captchaCode(key));
        StandIn.clickAfterFastClickWindow(login.findViewById(R.id.btn_login));
        return key;
    }

    static String captchaKey(Activity screen) {
        return (String) field(screen, "captchaKey");
    }

    @Test
    public void settingsShowBindingKeepSwitchesChangePasswordAndLogOut() throws Exception {
        signIn("teacher05", "Pass#2026");
        AccountManager.updateNoticeId(2);
        MainActivityTeacher main = Robolectric.buildActivity(MainActivityTeacher.class).setup().get();
        // The fourth tab shows the profile; waiting for its text makes sure the user data has
        // arrived before settings is opened.
        main.findViewById(R.id.tab_four_btn).performClick();
        StandIn.waitForText(main, "郑老师");
        StandIn.clickAfterFastClickWindow(main.findViewById(R.id.tv_actionbar_right));
        // next takes the intent the main screen started, and the settings screen is built from it
        // so that it gets the extras.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(main, SettingActivity.class)).setup().get();
        String shown = StandIn.waitForText(settings, "13800000008");
        assertTrue(shown, shown.contains("修改手机号") && shown.contains("teacher05@school.edu-cloud.example"));

        // The Wi-Fi switch starts checked; clicking it, and then clicking the study row, unchecks
        // both switches.
        Switch wifi = settings.findViewById(R.id.iv_wifi_info);
        assertTrue(wifi.isChecked());
        StandIn.clickAfterFastClickWindow(wifi);
        StandIn.clickAfterFastClickWindow(settings.findViewById(R.id.layout_study_intro));
        assertFalse(((Switch) settings.findViewById(R.id.iv_study_info)).isChecked());
        // A second settings screen reads the switches again, which shows that both changes were
        // saved while the course switch kept its value.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.iv_wifi_info)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.iv_study_info)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.iv_course_info)).isChecked());

        StandIn.clickAfterFastClickWindow(settings.findViewById(R.id.layout_change_pass));
        ChangePassActivity pass = Robolectric.buildActivity(ChangePassActivity.class, next(settings, ChangePassActivity.class)).setup().get();
        type(pass, R.id.et_pass_old, "Pass#2026");
        type(pass, R.id.et_pass_new, "Pass#2027");
        type(pass, R.id.et_pass_confirm, "Pass#2027");
        pass.findViewById(R.id.btn_pass_confirm).performClick();
        until("password changed", pass::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password checks that the server really changed it.
        assertEquals(200, login("teacher05", "Pass#2027").getReturn_code());

        StandIn.clickAfterFastClickWindow(settings.findViewById(R.id.btn_loginout));
        // The log-out dialog is confirmed by clicking its confirm button directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_confirm).performClick();
        // Waits until settings has started the login screen, then checks that the session is gone
        // and settings is closing.
        next(settings, LoginActivity.class);
        assertFalse(AccountManager.isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void bindingAPhoneWithCodeAndPasswordShowsItInSettings() throws Exception {
        signIn("teacher06", "Bind#2026");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // An account with nothing bound shows a bind prompt for both phone and email.
        String shown = StandIn.waitForText(settings, "去绑定");
        assertTrue(shown, shown.contains("手机号绑定") && shown.contains("邮箱绑定"));
        StandIn.clickAfterFastClickWindow(settings.findViewById(R.id.layout_change_phone));
        // The intent is kept so that the bind screen's result can later be delivered back to
        // settings.
        Intent request = next(settings, ChangeBindActivity.class);
        ChangeBindActivity bind = Robolectric.buildActivity(ChangeBindActivity.class, request).setup().get();
        StandIn.waitForText(bind, "绑定手机号");

        type(bind, R.id.text_phone, "13900000066");
        bind.findViewById(R.id.ic_identify_change).performClick();
        // The outbox is only read once the send has succeeded, so the code read is the new one.
        toast("验证码发送成功");
        // The account password goes into the text_name field on this form.
        type(bind, R.id.text_name, "Bind#2026");
        type(bind, R.id.text_identify, sentCode("13900000066"));
        bind.findViewById(R.id.btn_active).performClick();
        until("bound", bind::isFinishing);
        // The two activities were built separately, so the bind screen's result is handed to
        // settings by hand; settings then shows the new number.
        shadowOf(settings).receiveResult(request, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        StandIn.waitForText(settings, "13900000066");
    }

    @Test
    public void sendCodeRules_invalidInputShakes_countdown_serverLimitHint() throws Exception {
        signIn("teacher06", "Bind#2026");
        // Both intents carry empty bound values; isBindEmail chooses between the email form and
        // the phone form.
        Intent phone = new Intent(app(), ChangeBindActivity.class).putExtra("intent_isbind_phone", "").putExtra("isBindEmail", false);
        Intent email = new Intent(app(), ChangeBindActivity.class).putExtra("intent_isbind_email", "").putExtra("isBindEmail", true);

        ChangeBindActivity mail = Robolectric.buildActivity(ChangeBindActivity.class, email).setup().get();
        // The email form switches its input to email-address text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) mail.findViewById(R.id.text_phone)).getInputType());
        // An address with no dot after the @ is refused locally, with a toast and an animation on
        // the input row.
        type(mail, R.id.text_phone, "teacher06@school");
        mail.findViewById(R.id.ic_identify_change).performClick();
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertNotNull(mail.findViewById(R.id.rl_edit).getAnimation());

        ChangeBindActivity bind = Robolectric.buildActivity(ChangeBindActivity.class, phone).setup().get();
        TextView send = bind.findViewById(R.id.ic_identify_change);
        // Ten digits, one short of an eleven-digit mobile number, fail the format check.
        type(bind, R.id.text_phone, "1390000007");
        send.performClick();
        assertEquals("请输入正确的手机号码格式", ShadowToast.getTextOfLatestToast());
        assertNotNull(bind.findViewById(R.id.rl_edit).getAnimation());

        type(bind, R.id.text_phone, "13900000077");
        send.performClick();
        toast("验证码发送成功");
        // While the countdown runs, the button shows text such as "59s后重发" and cannot be clicked.
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\d+s后重发"));
        assertFalse(send.isClickable());
        // Moving the main looper 61 s ahead runs past the end of the countdown, so the button gets
        // its send-again text back and becomes clickable.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(bind.getString(R.string.text_send_again), send.getText().toString());
        assertTrue(send.isClickable());

        // A fresh screen has no countdown of its own, so a second send for the same number reaches
        // the server; the server refuses it as over its limit, and the screen shows the limit
        // hint.
        ChangeBindActivity again = Robolectric.buildActivity(ChangeBindActivity.class, phone).setup().get();
        type(again, R.id.text_phone, "13900000077");
        again.findViewById(R.id.ic_identify_change).performClick();
        toast(again.getString(R.string.hint_send_code_limit));
    }

    @Test
    public void passwordRules_wrongOldPasswordIsRefusedAndShortOrDifferingNewOnesAreNotSent() throws Exception {
        StandIn.signInTeacher();
        ChangePassActivity pass = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        type(pass, R.id.et_pass_old, "Wrong#2026");
        type(pass, R.id.et_pass_new, "Abc#2026");
        type(pass, R.id.et_pass_confirm, "Abc#2027");
        pass.findViewById(R.id.btn_pass_confirm).performClick();
        // The first click has a valid length but two different passwords, so the mismatch hint
        // shows.
        assertEquals(pass.getString(R.string.pass_hint_differ), ShadowToast.getTextOfLatestToast());
        type(pass, R.id.et_pass_new, "Abc");
        pass.findViewById(R.id.btn_pass_confirm).performClick();
        // The second click still has two different passwords yet shows the length hint, so length
        // is checked before the match.
        assertEquals(pass.getString(R.string.pass_hint_length), ShadowToast.getTextOfLatestToast());

        type(pass, R.id.et_pass_new, "Abc#2026");
        type(pass, R.id.et_pass_confirm, "Abc#2026");
        pass.findViewById(R.id.btn_pass_confirm).performClick();
        // Only a valid pair reaches the server, which refuses the wrong old password, and the
        // screen stays open.
        toast("原密码错误");
        assertFalse(pass.isFinishing());
        // The old password still logs in and the new one is refused with null, so the server
        // changed nothing.
        assertEquals(200, login(StandIn.TEACHER, StandIn.TEACHER_PASSWORD).getReturn_code());
        assertNull(login(StandIn.TEACHER, "Abc#2026"));
    }

    @Test
    public void forgotPasswordFromLoginResetsItByPhoneCode() throws Exception {
        savePlatform();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot-password link starts the verification screen, which is built from that
        // intent.
        StandIn.clickAfterFastClickWindow(login.findViewById(R.id.tv_login_forget));
        FindPassVerifyCodeActivity verify = Robolectric.buildActivity(FindPassVerifyCodeActivity.class, next(login, FindPassVerifyCodeActivity.class)).setup().get();
        // Waits until the screen has loaded its own captcha, so the code read below belongs to
        // that key.
        until("captcha", () -> !captchaKey(verify).isEmpty());
        type(verify, R.id.et_find_account, "teacher04");
        type(verify, R.id.et_find_captcha, StandIn.captchaCode(captchaKey(verify)));
        StandIn.clickAfterFastClickWindow(verify.findViewById(R.id.btn_find_next));

        // started waits for the next screen, which opens only after the account and captcha have
        // been accepted.
        FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class, started(verify, FindPassActivity.class)).setup().get();
        // The recovery screen names the account's bound phone; the phone is chosen first, then the
        // code is sent to it.
        StandIn.waitForText(find, "通过手机号 13800000007 找回");
        StandIn.clickAfterFastClickWindow(find.findViewById(R.id.tv_find_phone));
        StandIn.clickAfterFastClickWindow(find.findViewById(R.id.tv_find_send_code));
        toast("验证码发送成功");
        type(find, R.id.et_find_code, sentCode("13800000007"));
        // The code from the outbox is entered and accepted before the reset screen opens.
        StandIn.clickAfterFastClickWindow(find.findViewById(R.id.btn_find_pass_next));

        ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class, started(find, ResetPassActivity.class)).setup().get();
        type(reset, R.id.et_reset_pass, "Found#2026");
        type(reset, R.id.et_reset_pass_confirm, "Found#2026");
        StandIn.clickAfterFastClickWindow(reset.findViewById(R.id.btn_reset_pass));
        // A successful reset returns to the login screen.
        started(reset, LoginActivity.class);
        assertEquals(200, login("teacher04", "Found#2026").getReturn_code());
        // The new password logs in, and a login with the other password is refused.
        assertNull(login("teacher04", "Find#2026"));
    }

    @Test
    public void loginOfANewAccountLeadsToActivation_andOfAnInitialPasswordToSettingOne() throws Exception {
        savePlatform();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty used value lets the first captcha key that arrives be taken.
        String used = loginOnScreen(login, "teacher02", "Init#2026", "");
        // Logging in to an account that is not yet activated leads to the activation screen
        // instead of the main screen.
        AccountActivateActivity activate = Robolectric.buildActivity(AccountActivateActivity.class, started(login, AccountActivateActivity.class)).setup().get();
        StandIn.waitForText(activate, "验证码将发送至：13800000005");
        StandIn.clickAfterFastClickWindow(activate.findViewById(R.id.tv_activate_send_code));
        toast("验证码发送成功");
        type(activate, R.id.et_activate_code, sentCode("13800000005"));
        type(activate, R.id.et_activate_name, "冯老师");
        type(activate, R.id.et_activate_pass, "Active#2026");
        StandIn.clickAfterFastClickWindow(activate.findViewById(R.id.btn_activate));
        // Waits until activation closes its screen, then checks that the chosen password logs in.
        until("activated", activate::isFinishing);
        assertEquals(200, login("teacher02", "Active#2026").getReturn_code());

        // Passing used makes the second login wait for a captcha newer than the one spent on the
        // first.
        loginOnScreen(login, "teacher03", "Temp#2026", used);
        // An account with an initial password is sent to the screen for setting a first password.
        AccountInitPwdActivity init = Robolectric.buildActivity(AccountInitPwdActivity.class, started(login, AccountInitPwdActivity.class)).setup().get();
        type(init, R.id.et_init_pass, "First#2026");
        type(init, R.id.et_init_pass_confirm, "First#2026");
        StandIn.clickAfterFastClickWindow(init.findViewById(R.id.btn_init_pass));
        // After the first password is saved the screen closes, and the new password logs in.
        until("first password set", init::isFinishing);
        assertEquals(200, login("teacher03", "First#2026").getReturn_code());
        assertFalse("a login that still needed activation was kept", AccountManager.isLogin());
    }
}
