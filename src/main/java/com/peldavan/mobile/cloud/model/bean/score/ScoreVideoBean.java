/*
 * Wraps the per-video rows under videos; ScoreBean.DataBean exposes an instance as its video part.
 * The list is null when the response leaves it out.
 */
package com.peldavan.mobile.cloud.model.bean.score;

import java.util.List;

/**
 * Video scores of a course, one entry per video. percent is the watched percentage, 0 to 100.
 */
public class ScoreVideoBean {

    private List<VideosBean> videos;

    public ScoreVideoBean() {
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * One video row: item_id identifies the item as text, percent is numeric, and score and total
     * stay strings.
     */
    public static class VideosBean {

        private String item_id;
        private String name;
        /**
         * A double, so fractions such as 37.5 survive; a missing value reads as 0.0, which cannot
         * be told apart from an unwatched video.
         */
        private double percent;
        private String score;
        private String total;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPercent() {
            return percent;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
