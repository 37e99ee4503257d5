/*
 * Shows short toasts from any thread. A call on the main looper shows the toast at once, and a
 * call from any other thread posts it to a Handler bound to the main looper. A null context or
 * empty message is ignored. The application context is used so the toast is not tied to the
 * calling Activity.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.peldavan.mobile.cloud.MyApp;

/**
 * Toast 工具：非主线程调用时切到主线程显示
 */
public class ToastUtils {

    /**
     * The handler is bound to the main looper however it is created, so posted toasts always run
     * on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 使用全局上下文 */
    public static void showToast(String msg) {
        // If MyApp.mContext is still null, the null check below makes this call do nothing.
        showToast(MyApp.mContext, msg);
    }

    public static void showToast(Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
