/*
 * Self-contained response that carries its own code and message instead of using an envelope, with
 * the video data at top level. Play addresses reuse CourseItemPlayBean.SourcesBean, with one list
 * per quality. Subtitles come as TrackBean entries.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mediaplayer.bean.TrackBean;

import java.util.List;

/**
 * Video detail of one item: length in seconds, play addresses and subtitle tracks.
 */
public class CoursePlayDetailBean {

    private String code;
    private String message;
    /**
     * Double, so fractional seconds survive, e.g. 125.4; a missing duration reads 0.0.
     */
    private double duration;
    /**
     * Text kept as received; nothing in this class links it to an entry of the subtitles list.
     */
    private String default_subtitle;
    private List<TrackBean> subtitles;
    private CourseItemPlayBean.SourcesBean video_playurl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getDefault_subtitle() {
        return default_subtitle;
    }

    public void setDefault_subtitle(String default_subtitle) {
        this.default_subtitle = default_subtitle;
    }

    public List<TrackBean> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<TrackBean> subtitles) {
        this.subtitles = subtitles;
    }

    public CourseItemPlayBean.SourcesBean getVideo_playurl() {
        return video_playurl;
    }

    public void setVideo_playurl(CourseItemPlayBean.SourcesBean video_playurl) {
        this.video_playurl = video_playurl;
    }
}
