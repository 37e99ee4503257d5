package com.peldavan.mobile.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldavan.mobile.cloud.API.UrlsContants;

import java.util.concurrent.atomic.AtomicBoolean;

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

    /** A fresh captcha: [key, code], as the captcha image shows it. */
    public static String[] captcha() throws Exception {
        Request request = new Request.Builder().url(UrlsContants.BASE_URL + "xmen/api/v1/code/captcha").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject data = new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            return new String[]{data.get("captcha_key").getAsString(), data.get("captcha").getAsString()};
        }
    }
}
