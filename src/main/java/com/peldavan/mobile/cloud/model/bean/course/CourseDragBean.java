package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mobile.cloud.model.base.HttpResult;

/**
 * Class info; data.video_drag tells whether seeking in videos is allowed.
 */
public class CourseDragBean extends HttpResult<CourseDragBean.DataBean> {

    /**
     * Only video_drag is mapped from data; any other fields there are skipped when Gson parses it.
     */
    public static class DataBean {

        /**
         * Primitive, so a missing flag reads false, which means seeking is not allowed.
         */
        private boolean video_drag;

        public boolean isVideo_drag() {
            return video_drag;
        }

        public void setVideo_drag(boolean video_drag) {
            this.video_drag = video_drag;
        }
    }
}
