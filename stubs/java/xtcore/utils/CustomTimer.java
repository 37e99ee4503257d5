/*
 * Stand-in for the maker's unserved "xtcore" module (xtcore.utils.CustomTimer).
 * A tick timer on the main thread: after the start delay it calls the listener's onCompleted once
 * per tick, every PERIOD_MS, for the set number of ticks (setTimes), then stops by itself.
 * beginRun restarts the count, stopRun stops ticking, stopTimer stops and drops the listener.
 */
package xtcore.utils;

import android.os.Handler;
import android.os.Looper;

public class CustomTimer {

    public interface TimerListener {
        /** one tick */
        void onCompleted();
    }

    /** time between two ticks */
    public static final long PERIOD_MS = 200;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mDelayTime;
    private int mTimes;
    private int mCount;
    private TimerListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCount >= mTimes) {
                return;
            }
            mCount++;
            if (mListener != null) {
                mListener.onCompleted();
            }
            if (mCount < mTimes) {
                mHandler.postDelayed(this, PERIOD_MS);
            }
        }
    };

    /** delay before the first tick, in ms */
    public void setDelayTime(long delayTime) {
        mDelayTime = delayTime;
    }

    /** number of ticks of one run */
    public void setTimes(int times) {
        mTimes = times;
    }

    public void setOnTimerListener(TimerListener listener) {
        mListener = listener;
    }

    /** Starts a new run from tick 0, cancelling a run in progress. */
    public void beginRun() {
        mHandler.removeCallbacks(mTick);
        mCount = 0;
        mHandler.postDelayed(mTick, mDelayTime);
    }

    /** Stops the current run. */
    public void stopRun() {
        mHandler.removeCallbacks(mTick);
    }

    /** Stops and releases the timer. */
    public void stopTimer() {
        stopRun();
        mListener = null;
    }
}
