/*
 * Starts the launcher screen under Robolectric, then walks the chain of screens that start on
 * their own, up to five of them. For each screen it prints the class name, whether the screen is
 * finishing, and its visible texts. After a screen has idled, the intent it started, if any, is
 * built into the next activity; the walk ends when a screen starts nothing. It relies on StandIn
 * for idling and for collecting the texts.
 */
package com.peldavan.mobile.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peldavan.mobile.cloud.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the launcher activity under Robolectric with the
 * stand-in server, follows the screens it opens by itself, and prints each one with the texts of
 * its visible views. Not a test of the suite (its name matches no surefire pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most five screens are followed. Each one gets 100 calls to idleBriefly, and each call
        // sleeps 20 ms, so a screen runs for at least 2 s before it is printed.
        for (int i = 0; i < 5; i++) {
            for (int n = 0; n < 100; n++) {
                StandIn.idleBriefly();
            }
            System.out.println("== " + activity.getClass().getSimpleName()
                    + (activity.isFinishing() ? " (finished)" : "") + ": "
                    + StandIn.texts(activity.getWindow().getDecorView()));
            // getNextStartedActivity removes the intent from the queue, so each launch is followed
            // only once; null means the screen opened nothing and the walk ends.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                return;
            }
            // The activity is built from the started intent itself, so its extras reach the next
            // screen just as they would on a device.
            activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // An intent without an explicit component makes getComponent return null, which throws
            // NullPointerException here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
