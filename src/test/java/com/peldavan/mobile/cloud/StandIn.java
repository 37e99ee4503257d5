package com.peldavan.mobile.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldavan.mobile.cloud.API.UrlsContants;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.login.GetLoginTokenPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test helper: waits for Retrofit callbacks (posted to the main looper) and reads from the
 * stand-in server (stubs/server) what a person would read off the screen, such as a captcha code.
 */
public final class StandIn {

    public static final String PLATFORM = "school.edu-cloud.example";
    public static final String TEACHER = "teacher01";
    public static final String TEACHER_PASSWORD = "Teach#2026";

    private StandIn() {
    }

    /** Idles the main looper until done is set (or fails after 20 s). */
    public static void await(AtomicBoolean done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer from the stand-in server", done.get());
    }

    /** Lets the main looper and the network run for a moment. */
    public static void idleBriefly() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks once MyApp.isFastClick's 500 ms window since the last click has passed. */
    public static void clickAfterFastClickWindow(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
    }

    /** Idles until the activity shows text (or fails after 20 s); returns all it shows. */
    public static String waitForText(android.app.Activity activity, String text) {
        long end = System.currentTimeMillis() + 20_000;
        String shown = texts(activity.getWindow().getDecorView());
        while (!shown.contains(text) && System.currentTimeMillis() < end) {
            idleBriefly();
            shown = texts(activity.getWindow().getDecorView());
        }
        assertTrue("\"" + text + "\" not shown in: " + shown, shown.contains(text));
        return shown;
    }

    /** Runs action and tells whether it called System.exit (which is refused, so the JVM lives). */
    @SuppressWarnings("removal")
    public static boolean callsSystemExit(Runnable action) {
        final boolean[] exited = {false};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit refused in tests");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            exited[0] = true;
        } finally {
            System.setSecurityManager(before);
        }
        return exited[0];
    }

    /** Signs the teacher in as the login screen does: platform, tokens and platform id saved. */
    public static LoginTokenBean signInTeacher() throws Exception {
        return signIn(TEACHER, TEACHER_PASSWORD);
    }

    /** Signs a seed user in as the login screen does (see signInTeacher). */
    public static LoginTokenBean signIn(String user, String password) throws Exception {
        GetNewOwnerBean plat = new GetNewOwnerBean();
        plat.setId(1);
        plat.setName("云端示范学校");
        plat.setDomain(PLATFORM);
        Context context = RuntimeEnvironment.getApplication();
        new SPUserUtils(context).savePlatInfo(plat);
        LoginTokenBean token = login(user, password).body.getData();
        new SPUserUtils(context).saveUserToken(token);
        AccountManager.setUserPlatId(context, token.getPlat_id());
        return token;
    }

    /** Logs the teacher in through GetLoginTokenPresenter with a right captcha. */
    public static Result<HttpResult<LoginTokenBean>> login(String password) throws Exception {
        return login(TEACHER, password);
    }

    /** Logs a user in through GetLoginTokenPresenter with a right captcha. */
    public static Result<HttpResult<LoginTokenBean>> login(String user, String password) throws Exception {
        String[] captcha = captcha();
        Result<HttpResult<LoginTokenBean>> result = new Result<>();
        new GetLoginTokenPresenter().startRequest(user, password, captcha[1], captcha[0], PLATFORM, false, result);
        await(result.done);
        return result;
    }

    /** Collects the three DefaultCallback events. */
    public static class Result<T> extends DefaultCallback<T> {
        public final AtomicBoolean done = new AtomicBoolean();
        public final AtomicInteger completes = new AtomicInteger();
        public T body;
        public ErrorBean error;
        public int code;

        @Override
        public void onResponseSuccessful(int code, T body) {
            this.code = code;
            this.body = body;
        }

        @Override
        public void onResponseFailure(int code, ErrorBean error) {
            this.code = code;
            this.error = error;
        }

        @Override
        public void onComplete(String msg) {
            completes.incrementAndGet();
            done.set(true);
        }
    }

    /** A fresh captcha: [key, code]. */
    public static String[] captcha() throws Exception {
        String key = get(UrlsContants.BASE_URL + "xmen/api/v1/code/captcha").get("captcha_key").getAsString();
        return new String[]{key, captchaCode(key)};
    }

    /** The code that the captcha image of a key shows, as a person reads it off the screen. */
    public static String captchaCode(String key) throws Exception {
        return get("https://api.edu-cloud.example/_standin/captcha?captcha_key=" + key).get("captcha").getAsString();
    }

    private static JsonObject get(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The texts of the visible TextViews (buttons and edit boxes included) under view, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
