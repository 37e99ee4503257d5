/*
 * Runs QbSdk.initX5Environment on the IntentService worker thread with the application context and
 * only logs the two results it reports back. Nothing in this service stores or passes on those
 * results, and once onHandleIntent returns the service stops.
 */
package com.peldavan.mobile.cloud.view.widget.x5browser;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Started once by MyApp: loads the Tencent X5 WebView core off the main thread, so the first H5
 * page does not wait for it. The service stops by itself when done.
 */
public class X5NetService extends IntentService {

    private static final String TAG = "X5NetService";

    public X5NetService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The application context is passed rather than the service itself, since the service
        // stops as soon as this method returns while the init callbacks may still be on their way.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtil.i(TAG, "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                // false means the system WebView is used instead of the X5 core.
                LogUtil.i(TAG, "onViewInitFinished isX5:" + isX5);
            }
        });
    }
}
