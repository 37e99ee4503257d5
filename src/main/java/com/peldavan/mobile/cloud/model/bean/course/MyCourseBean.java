/*
 * Maps the student's course-list response. A top-level data object wraps a results list, and each
 * result describes one course with its class, names, score, thumbnail, status and start and end.
 * Every value, the score included, is kept as a string, so callers parse or compare text
 * themselves.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import java.util.List;

/**
 * The student's course list. status is "pre", "ing" or "post".
 */
public class MyCourseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * Null until filled, so check it before iterating; an empty list simply means no courses.
         */
        private List<ResultsEntity> results;

        public List<ResultsEntity> getResults() {
            return results;
        }

        public void setResults(List<ResultsEntity> results) {
            this.results = results;
        }

        public static class ResultsEntity {

            /**
             * course_id and class_id have getters only, so code can read them but not change them
             * through this class.
             */
            private String course_id;
            private String class_id;
            private String course_name;
            private String class_name;
            /**
             * score is text, not a number; parse it before any arithmetic and expect null when it
             * is unset.
             */
            private String score;
            private String thumbnail;
            private String status;
            /**
             * start and end are stored exactly as given, with no date parsing here.
             */
            private String start;
            private String end;

            public String getCourse_id() {
                return course_id;
            }

            public String getClass_id() {
                return class_id;
            }

            public String getCourse_name() {
                return course_name;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }
}
