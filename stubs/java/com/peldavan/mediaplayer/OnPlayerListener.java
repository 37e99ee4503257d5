/*
 * Stand-in for the maker's unserved "mediaplayer" module (com.peldavan.mediaplayer).
 * OnPlayerListener: what the player reports to its screen (controls pressed, playback state).
 * BaseVideoPlayer (the stand-in renderer) calls start, videoFinish and playBtnShow itself; the
 * others belong to on-screen controls that the stand-in does not draw.
 */
package com.peldavan.mediaplayer;

import android.view.View;

public interface OnPlayerListener {

    /** playback reached the end */
    void videoFinish();

    /** back button of the player's title bar */
    void back();

    /** previous video button */
    void findPre();

    /** next video button */
    void findNext();

    /** playback started (true) or paused (false) */
    void start(boolean start);

    /** full-screen toggle */
    void resize();

    /** the play state shown by the controls changed */
    void updateVideoStatus();

    /** a touch gesture on the video (seek, volume, brightness …) */
    void onTouchUIChange(int touchType);

    /** an item of the player's own chapter list was chosen */
    void changeIndex(int groupPosition, int childPosition);

    /** quiz button */
    void quizQuestion(View v);

    /** download button */
    void download();

    /** the big play button is shown (true: prepared but waiting) or hidden */
    void playBtnShow(boolean show);

    /** chapter-list button in full screen */
    void changeItemList();

    /** an item of the full-screen chapter list was chosen */
    void changeVideoList(int groupPosition, int childPosition);
}
