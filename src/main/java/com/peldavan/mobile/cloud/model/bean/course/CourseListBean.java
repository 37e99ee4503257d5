/*
 * Response of the course detail: the HttpResult envelope wraps DataBean, which pairs the course
 * header (CourseBean) with its chapter tree and the server time. The chapter tree is structure, a
 * list of CourseChapterBean. All ids and flags are kept as text, exactly as received.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mobile.cloud.model.base.HttpResult;

import java.util.List;

/**
 * A course with its chapter structure. video_download is the text "true" when videos may be
 * downloaded.
 */
public class CourseListBean extends HttpResult<CourseListBean.DataBean> {

    public static class DataBean {

        private CourseBean course;
        /**
         * The chapter tree in the order received; null when the response has no structure.
         */
        private List<CourseChapterBean> structure;
        /**
         * Server time as text, in whatever format the server sends. Comparing it with a chapter's
         * open_time or end_time needs both parsed the same way.
         */
        private String server_time;

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        public List<CourseChapterBean> getStructure() {
            return structure;
        }

        public void setStructure(List<CourseChapterBean> structure) {
            this.structure = structure;
        }

        public String getServer_time() {
            return server_time;
        }

        public void setServer_time(String server_time) {
            this.server_time = server_time;
        }

        public static class CourseBean {

            /**
             * All ids here are strings, so compare them with equals, never ==.
             */
            private String version_id;
            private String class_id;
            private String term_id;
            private String plat_id;
            private String course_type;
            private String parent_id;
            private String name;
            /**
             * Text rather than boolean, so test with "true".equals(getVideo_download()); null or
             * any other value then counts as not downloadable.
             */
            private String video_download;

            public String getVersion_id() {
                return version_id;
            }

            public void setVersion_id(String version_id) {
                this.version_id = version_id;
            }

            public String getClass_id() {
                return class_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public String getTerm_id() {
                return term_id;
            }

            public void setTerm_id(String term_id) {
                this.term_id = term_id;
            }

            public String getPlat_id() {
                return plat_id;
            }

            public void setPlat_id(String plat_id) {
                this.plat_id = plat_id;
            }

            public String getCourse_type() {
                return course_type;
            }

            public void setCourse_type(String course_type) {
                this.course_type = course_type;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVideo_download() {
                return video_download;
            }

            public void setVideo_download(String video_download) {
                this.video_download = video_download;
            }
        }
    }
}
