/*
 * Extends BaseVideoPlayer with the ids used in the play log. pageID is courseId plus the current
 * time in milliseconds and is renewed through initPageID. eventOrderID is set by the caller. A
 * click on the player while it is neither playing nor loading asks the screen, through
 * PlayVideoRefresh, to load the video again.
 */
package com.peldavan.mobile.cloud.view.widget.player;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldavan.mediaplayer.BaseVideoPlayer;
import com.peldavan.mobile.cloud.util.app.LogUtil;

/**
 * The courseware screen's player: the player view put into the given container, plus what the
 * app adds to it: the course and page ids of the current play for the play log, and a tap on the
 * stopped player (not playing, not loading) asks the screen to load the current video again
 * (PlayVideoRefresh).
 */
public class VideoPlayerTest extends BaseVideoPlayer {

    private static final String TAG = "VideoPlayerTest";

    private final String courseId;
    /**
     * Stays 0 until setEventOrderID is called, which is the value the first log line shows.
     */
    private int eventOrderID;
    private String pageID;
    private PlayVideoRefresh mPlayVideoRefresh;

    public interface PlayVideoRefresh {
        void videoRefresh();
    }

    public VideoPlayerTest(Activity activity, RelativeLayout container, String courseId) {
        super(activity, container);
        this.courseId = courseId;
        // Called here so that a pageID exists before the first play.
        initPageID();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while playing or loading do nothing here.
                if (!isPlaying() && !isLoading() && mPlayVideoRefresh != null) {
                    mPlayVideoRefresh.videoRefresh();
                }
            }
        });
    }

    /** 播放日志中事件的序号 */
    public void setEventOrderID(int eventOrderID) {
        this.eventOrderID = eventOrderID;
    }

    /** 每次播放新视频时生成新的页面id */
    public void initPageID() {
        // For course "c1" at 1700000000000 ms, this gives "c1_1700000000000"; two calls in the
        // same millisecond give the same id.
        pageID = courseId + "_" + System.currentTimeMillis();
        LogUtil.i(TAG, "initPageID pageID:" + pageID + " eventOrderID:" + eventOrderID);
    }

    public void setPlayVideoRefresh(PlayVideoRefresh playVideoRefresh) {
        mPlayVideoRefresh = playVideoRefresh;
    }
}
