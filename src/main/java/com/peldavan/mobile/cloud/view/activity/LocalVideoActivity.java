/*
 * Plays a list of downloaded videos from their local files, starting at the index in the
 * "local_item_id" extra. All playback goes through play, which checks the index, records it in
 * mIndex and loads that file into BaseVideoPlayer. As the player's OnPlayerListener, the activity
 * moves to the next video when one ends and handles the player's previous, next and back actions.
 * It pauses the player in onPause and releases it with onPageClose in onDestroy.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldavan.mediaplayer.BaseVideoPlayer;
import com.peldavan.mediaplayer.OnPlayerListener;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频：plays downloaded videos from their files. Extras local_playurl (the downloaded videos)
 * and local_item_id (the index of the one to play first). Previous/next and the end of a video step
 * through the list.
 */
public class LocalVideoActivity extends BaseActivity implements OnPlayerListener {

    private BaseVideoPlayer mVideoPlayer;
    private TextView mViewName;
    private List<DownloadBean> mVideos = new ArrayList<>();
    /**
     * Index in mVideos of the video loaded last; only play changes it, and only after its range
     * check passes.
     */
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        Banner.init(this, "本地视频");
        mViewName = findViewById(R.id.tv_local_video_name);
        mVideoPlayer = new BaseVideoPlayer(this, findViewById(R.id.fl_local_video));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initDate() {
        // The unchecked cast trusts the extra to be a list of DownloadBean; when the extra is
        // missing, mVideos stays empty and play shows the "no video" toast.
        List<DownloadBean> list = (List<DownloadBean>) getIntent().getSerializableExtra("local_playurl");
        if (list != null) {
            mVideos = list;
        }
        play(getIntent().getIntExtra("local_item_id", 0));
    }

    @Override
    public void initListener() {
        mVideoPlayer.setOnPlayerListener(this);
    }

    private void play(int index) {
        // An out-of-range index changes nothing. With three videos, index 3 or -1 only shows the
        // toast, and mIndex keeps its old value.
        if (index < 0 || index >= mVideos.size()) {
            ToastUtils.showToast("没有可播放的视频");
            return;
        }
        mIndex = index;
        DownloadBean video = mVideos.get(index);
        mViewName.setText(video.getName());
        // Passes the video's name, item id and local file path to the player; the remaining
        // arguments are fixed values.
        mVideoPlayer.setLiveUrl("", "", video.getName(), video.getItem_id(), video.getPath(), 0, false, true);
        mVideoPlayer.setAutoPlaying(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown in super.onDestroy.
        mVideoPlayer.onPageClose();
        super.onDestroy();
    }

    @Override
    public void videoFinish() {
        // When the last video ends, nothing follows, and the player stays on that video.
        if (mIndex + 1 < mVideos.size()) {
            play(mIndex + 1);
        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void findPre() {
        if (mIndex > 0) {
            play(mIndex - 1);
        } else {
            ToastUtils.showToast("当前是第一个视频");
        }
    }

    @Override
    public void findNext() {
        if (mIndex + 1 < mVideos.size()) {
            play(mIndex + 1);
        } else {
            ToastUtils.showToast("当前已经是最后一个视频");
        }
    }

    @Override
    public void playBtnShow(boolean show) {
        // When the player reports its play button as shown, playback starts at once with
        // startVideo(false).
        if (show) {
            mVideoPlayer.startVideo(false);
        }
    }

    /**
     * The remaining listener callbacks do nothing on this screen.
     */
    @Override
    public void start(boolean start) {
    }

    @Override
    public void resize() {
    }

    @Override
    public void updateVideoStatus() {
    }

    @Override
    public void onTouchUIChange(int touchType) {
    }

    @Override
    public void changeIndex(int groupPosition, int childPosition) {
    }

    @Override
    public void quizQuestion(View v) {
    }

    @Override
    public void download() {
    }

    @Override
    public void changeItemList() {
    }

    @Override
    public void changeVideoList(int groupPosition, int childPosition) {
    }
}
