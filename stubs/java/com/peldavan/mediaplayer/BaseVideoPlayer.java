/*
 * Stand-in for the player view of the maker's unserved "mediaplayer" module
 * (com.peldavan.mediaplayer.BaseVideoPlayer). The real one renders video; this one is a plain View
 * that renders nothing but the video title and a loading line. It keeps the chosen URL, title,
 * item id, position and play state, runs the prepare → play → finish cycle on the main looper
 * (a play ends after the duration given by setVideoLengthTemp), and reports to its
 * OnPlayerListener and OutPreparedListener. The app's VideoPlayerTest extends it.
 */
package com.peldavan.mediaplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mediaplayer.bean.TrackBean;

import java.util.List;

public class BaseVideoPlayer extends FrameLayout {

    /** Told when a URL has been prepared and can play. */
    public interface OutPreparedListener {
        void outPrepare();
    }

    protected Activity mActivity;
    private final TextView mTitleView;
    private final TextView mStatusView;

    private OnPlayerListener mPlayerListener;
    private OutPreparedListener mOutPreparedListener;

    private String mUrl;
    private String mTitle;
    private String mItemId;
    private boolean mIsLive;
    private boolean mCanDrag;
    /** position in ms while not playing; while playing, the position at mStartedAt */
    private long mPositionMs;
    private long mStartedAt;
    private double mDurationSec;

    private boolean mLoading;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mAutoPlaying;
    private boolean mLandscape;

    private List<CourseSequentialsBean.ItemsBeanX> mNavigationList;
    private String mNavigationTitle;
    private int mNavigationIndex;
    private String mDefaultSubtitle;
    private List<TrackBean> mTracks;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mPrepareTask = new Runnable() {
        @Override
        public void run() {
            onPrepared();
        }
    };

    private final Runnable mFinishTask = new Runnable() {
        @Override
        public void run() {
            mPlaying = false;
            mPositionMs = durationMs();
            if (mPlayerListener != null) {
                mPlayerListener.start(false);
                mPlayerListener.videoFinish();
            }
        }
    };

    /** Adds itself to container, filling it. */
    public BaseVideoPlayer(Activity activity, ViewGroup container) {
        super(activity);
        mActivity = activity;
        mTitleView = new TextView(activity);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mStatusView = new TextView(activity);
        mStatusView.setVisibility(GONE);
        addView(mStatusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (container != null) {
            container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        mPlayerListener = listener;
    }

    public void setOutPrepareListener(OutPreparedListener listener) {
        mOutPreparedListener = listener;
    }

    /** The videos the player's own next/previous and list controls step through. */
    public void setNevagationList(List<CourseSequentialsBean.ItemsBeanX> list, String title, int index) {
        mNavigationList = list;
        mNavigationTitle = title;
        mNavigationIndex = index;
    }

    /** Length of the coming video in seconds; 0 means unknown (the play never finishes by itself). */
    public void setVideoLengthTemp(double durationSec) {
        mDurationSec = durationSec;
    }

    /**
     * Loads a video. The standard-definition URL q10 is used, q20 when q10 is empty, and localPath
     * (a downloaded file) instead of both when it is not empty. Playback starts at startMs once
     * prepared if auto-playing is on; otherwise the play button is shown (playBtnShow(true)).
     *
     * @param isLive  a live stream: it has no end
     * @param canDrag whether the user may seek
     */
    public void setLiveUrl(String q10, String q20, String title, String itemId, String localPath,
                           long startMs, boolean isLive, boolean canDrag) {
        stopPlaying();
        mHandler.removeCallbacks(mPrepareTask);
        mPrepared = false;
        if (!TextUtils.isEmpty(localPath)) {
            mUrl = localPath;
        } else {
            mUrl = !TextUtils.isEmpty(q10) ? q10 : q20;
        }
        mTitle = title;
        mTitleView.setText(title);
        mItemId = itemId;
        mPositionMs = Math.max(0, startMs);
        mIsLive = isLive;
        mCanDrag = canDrag;
        prepare();
    }

    public void setVideoItemID(String itemId) {
        mItemId = itemId;
    }

    /** Subtitle tracks of the video itemId and the language shown first. */
    public void setTrackStr(String itemId, String defaultSubtitle, List<TrackBean> tracks) {
        if (itemId != null && itemId.equals(mItemId)) {
            mDefaultSubtitle = defaultSubtitle;
            mTracks = tracks;
        }
    }

    /** On: play as soon as prepared, and resume a prepared, paused video now. */
    public void setAutoPlaying(boolean autoPlaying) {
        mAutoPlaying = autoPlaying;
        if (autoPlaying && mPrepared && !mPlaying) {
            startVideo(false);
        }
    }

    /** Plays the prepared video; before it is prepared, plays it once prepared. */
    public void startVideo(boolean fromUser) {
        if (!mPrepared) {
            mAutoPlaying = true;
            return;
        }
        if (mPlaying) {
            return;
        }
        if (!mIsLive && mDurationSec > 0 && mPositionMs >= durationMs()) {
            mPositionMs = 0;
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        if (!mIsLive && mDurationSec > 0) {
            mHandler.postDelayed(mFinishTask, durationMs() - mPositionMs);
        }
        if (mPlayerListener != null) {
            mPlayerListener.playBtnShow(false);
            mPlayerListener.start(true);
        }
    }

    public void pause() {
        if (mPlaying) {
            stopPlaying();
            if (mPlayerListener != null) {
                mPlayerListener.start(false);
            }
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** The address being played (localPath, or the chosen quality). */
    public String getUrl() {
        return mUrl;
    }

    /** The playback position in ms. */
    public long getCurrentPosition() {
        return mPlaying ? mPositionMs + SystemClock.uptimeMillis() - mStartedAt : mPositionMs;
    }

    /** Whether the user may seek in the current video. */
    public boolean isCanDrag() {
        return mCanDrag;
    }

    /** The subtitle tracks of the current video. */
    public List<TrackBean> getTracks() {
        return mTracks;
    }

    /** Prepares the current video again after stopPlayBack (returning to the page). */
    public void vitamioResume() {
        if (!mPrepared && !mLoading && !TextUtils.isEmpty(mUrl)) {
            prepare();
        }
    }

    /** Stops and releases the video; a later vitamioResume prepares it again from the start. */
    public void stopPlayBack() {
        stopPlaying();
        mHandler.removeCallbacks(mPrepareTask);
        mLoading = false;
        mPrepared = false;
        mPositionMs = 0;
        mStatusView.setVisibility(GONE);
    }

    /** Releases everything when the page closes. */
    public void onPageClose() {
        stopPlayBack();
        mUrl = null;
        mPlayerListener = null;
        mOutPreparedListener = null;
        mNavigationList = null;
        mTracks = null;
    }

    public void setFixSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setPortrait() {
        mLandscape = false;
    }

    public void setLandscape() {
        mLandscape = true;
    }

    /** Hides the status line over the video. */
    public void hideStatusBar() {
        mStatusView.setVisibility(GONE);
    }

    /** Shows the loading line; the player counts as loading until a URL is prepared. */
    public void showLoadingView() {
        mLoading = true;
        mStatusView.setText("正在加载...");
        mStatusView.setVisibility(VISIBLE);
    }

    private void prepare() {
        if (TextUtils.isEmpty(mUrl)) {
            mLoading = false;
            mStatusView.setVisibility(GONE);
            return;
        }
        showLoadingView();
        // Preparing is asynchronous in a real player; the setAutoPlaying call that follows
        // setLiveUrl therefore decides whether playback starts.
        mHandler.post(mPrepareTask);
    }

    private void onPrepared() {
        mLoading = false;
        mPrepared = true;
        mStatusView.setVisibility(GONE);
        if (mOutPreparedListener != null) {
            mOutPreparedListener.outPrepare();
        }
        if (mAutoPlaying) {
            startVideo(false);
        } else if (mPlayerListener != null) {
            mPlayerListener.playBtnShow(true);
        }
    }

    private void stopPlaying() {
        if (mPlaying) {
            mPositionMs += SystemClock.uptimeMillis() - mStartedAt;
            if (!mIsLive && mDurationSec > 0) {
                mPositionMs = Math.min(mPositionMs, durationMs());
            }
            mPlaying = false;
        }
        mHandler.removeCallbacks(mFinishTask);
    }

    private long durationMs() {
        return (long) (mDurationSec * 1000);
    }
}
