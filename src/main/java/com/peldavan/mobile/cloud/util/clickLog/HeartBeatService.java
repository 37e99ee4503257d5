/*
 * Runs a main-thread Handler loop that calls postHeartBeat and schedules itself again every
 * minute. The loop starts in onCreate, not onStartCommand, so repeated starts do not add loops.
 * Each tick checks connectivity and login, builds uid, sid and a time in Unix seconds, and
 * enqueues a Retrofit call whose result is only logged. mCall holds the latest call so onDestroy
 * can cancel it after removing the pending tick.
 */
package com.peldavan.mobile.cloud.util.clickLog;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.model.bean.clickLog.EventLogBean;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a heartbeat (GET /heartbeat on the platform domain) once a minute while the app runs, the
 * device is online and a user is logged in. Stopping the service stops the heartbeats.
 */
public class HeartBeatService extends Service {

    private static final String TAG = "HeartBeatService";
    /**
     * In milliseconds: 60 × 1000 = 60000.
     */
    private static final long HEART_BEAT_INTERVAL = 60 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Call<EventLogBean> mCall;

    private final Runnable mHeartBeat = new Runnable() {
        @Override
        public void run() {
            postHeartBeat();
            // Scheduling after postHeartBeat keeps ticks a minute apart even when a tick returns
            // early; the request is asynchronous, so it does not delay the next tick.
            mHandler.postDelayed(this, HEART_BEAT_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler.post(mHeartBeat);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the loop.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The pending tick is removed first so it cannot start a new call after the cancel below.
        mHandler.removeCallbacks(mHeartBeat);
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

    private void postHeartBeat() {
        if (!SystemUtils.checkAllNet(this) || !AccountManager.isLogin(this)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            params.put("uid", AccountManager.getUid(this));
            params.put("sid", AccountManager.getStrSID());
            // Milliseconds are divided down to whole seconds; for example, 12345678 ms becomes
            // "12345".
            params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            mCall = NetWorkUtils.getServiceNode().getHeartBeatInfo(params);
        } catch (RuntimeException e) {
            // The stored user or platform is missing (logged out meanwhile).
            LogUtil.e(TAG, "postHeartBeat: " + e.getMessage());
            return;
        }
        // enqueue runs the request off the main thread; on Android, Retrofit delivers the
        // callbacks on the main thread.
        mCall.enqueue(new Callback<EventLogBean>() {
            @Override
            public void onResponse(Call<EventLogBean> call, Response<EventLogBean> response) {
                LogUtil.i(TAG, "heartbeat: " + response.code());
            }

            @Override
            public void onFailure(Call<EventLogBean> call, Throwable t) {
                LogUtil.e(TAG, "heartbeat failed: " + t.getMessage());
            }
        });
    }
}
