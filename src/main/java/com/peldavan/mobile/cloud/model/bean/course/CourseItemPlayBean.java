package com.peldavan.mobile.cloud.model.bean.course;

import java.util.List;

/**
 * Play addresses of one course item, one list per quality.
 */
public class CourseItemPlayBean {

    /**
     * Null when the response has no sources object, so check it before reading either quality
     * list.
     */
    private SourcesBean sources;

    public SourcesBean getSources() {
        return sources;
    }

    public void setSources(SourcesBean sources) {
        this.sources = sources;
    }

    /**
     * Each quality maps to a list of addresses, and either list is null when absent. SourcesBean
     * is also reused as CoursePlayDetailBean.video_playurl, so changing its fields changes both
     * responses.
     */
    public static class SourcesBean {

        private List<String> quality10;
        private List<String> quality20;

        public List<String> getQuality10() {
            return quality10;
        }

        public void setQuality10(List<String> quality10) {
            this.quality10 = quality10;
        }

        public List<String> getQuality20() {
            return quality20;
        }

        public void setQuality20(List<String> quality20) {
            this.quality20 = quality20;
        }
    }
}
