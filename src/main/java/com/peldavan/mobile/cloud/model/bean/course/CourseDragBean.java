package com.peldavan.mobile.cloud.model.bean.course;

/**
 * Class info; data.video_drag tells whether seeking in videos is allowed.
 */
public class CourseDragBean {

    private String code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private boolean video_drag;

        public boolean isVideo_drag() {
            return video_drag;
        }

        public void setVideo_drag(boolean video_drag) {
            this.video_drag = video_drag;
        }
    }
}
