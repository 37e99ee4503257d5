/*
 * Stand-in for the maker's unserved "mediaplayer" module (com.peldavan.mediaplayer.bean).
 * TrackBean: one subtitle track of a video (ApiService.getCourseTrack, CoursePlayDetailBean.subtitles);
 * the app drops tracks flagged is_delete before handing the list to the player.
 */
package com.peldavan.mediaplayer.bean;

import java.io.Serializable;

public class TrackBean implements Serializable {

    private boolean is_delete;

    public boolean isIs_delete() {
        return is_delete;
    }
}
