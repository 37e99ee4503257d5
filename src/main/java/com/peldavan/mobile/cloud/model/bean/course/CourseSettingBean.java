/*
 * Holds two boolean course settings, visible and video_download, through plain setters and
 * getters; both read false until set, and toString prints them.
 */
package com.peldavan.mobile.cloud.model.bean.course;

public class CourseSettingBean {

    /**
     * visible : true
     * video_download : true
     */

    private boolean visible;
    private boolean video_download;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVideo_download() {
        return video_download;
    }

    public void setVideo_download(boolean video_download) {
        this.video_download = video_download;
    }

    /**
     * Prints both flags in declaration order, e.g. CourseSettingBean{visible=true,
     * video_download=false}.
     */
    @Override
    public String toString() {
        return "CourseSettingBean{" +
                "visible=" + visible +
                ", video_download=" + video_download +
                '}';
    }
}
