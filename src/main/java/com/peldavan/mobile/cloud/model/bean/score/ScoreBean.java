/*
 * Response envelope for a course's scores, extending HttpResult with a DataBean payload. DataBean
 * gathers the parts: a TheoryBean with the maximum of each part, a RealityBean with only the
 * obtained total, per-item lists for videos, assignments and exams, the forum's two ScoreTalkBean
 * rows, and an offline score. Every score and total is a string, so a reader parses before doing
 * any arithmetic. A null nested object means that part was absent from the response.
 */
package com.peldavan.mobile.cloud.model.bean.score;

import com.peldavan.mobile.cloud.model.base.HttpResult;

import java.util.List;

/**
 * Scores of a course. theory holds the full marks of each part and reality the obtained ones;
 * scores are kept as received text. An empty cla_score.offline.date means not graded yet.
 */
public class ScoreBean extends HttpResult<ScoreBean.DataBean> {

    /**
     * The empty constructor lets the response mapper build the envelope before it fills data.
     */
    public ScoreBean() {
    }

    /**
     * The payload holder. Each part is an independent nested object or list and any of them can be
     * null, so a screen checks each one before reading it.
     */
    public static class DataBean {

        /**
         * All values are strings, so compare theory with reality only after parsing both: as text
         * "100" sorts below "60", while as numbers 100 is greater.
         */
        private TheoryBean theory;
        /**
         * Only the obtained overall total is carried here; obtained values for each part come from
         * the item lists in video, assignment, exam and forum.
         */
        private RealityBean reality;
        /**
         * Reuses ScoreVideoBean, where percent is a double while score and total remain strings.
         */
        private ScoreVideoBean video;
        private AssignmentBeanX assignment;
        /**
         * A plain list, unlike assignment, which wraps its list in AssignmentBeanX; a null or
         * empty list gives no exam rows to show.
         */
        private List<ExamBeanX> exam;
        private ForumBeanX forum;
        private ClaScoreBean cla_score;

        public TheoryBean getTheory() {
            return theory;
        }

        public void setTheory(TheoryBean theory) {
            this.theory = theory;
        }

        public RealityBean getReality() {
            return reality;
        }

        public void setReality(RealityBean reality) {
            this.reality = reality;
        }

        public ScoreVideoBean getVideo() {
            return video;
        }

        public void setVideo(ScoreVideoBean video) {
            this.video = video;
        }

        public AssignmentBeanX getAssignment() {
            return assignment;
        }

        public void setAssignment(AssignmentBeanX assignment) {
            this.assignment = assignment;
        }

        public List<ExamBeanX> getExam() {
            return exam;
        }

        public void setExam(List<ExamBeanX> exam) {
            this.exam = exam;
        }

        public ForumBeanX getForum() {
            return forum;
        }

        public void setForum(ForumBeanX forum) {
            this.forum = forum;
        }

        public ClaScoreBean getCla_score() {
            return cla_score;
        }

        public void setCla_score(ClaScoreBean cla_score) {
            this.cla_score = cla_score;
        }

        /**
         * Kept as text, so values such as "12.5" or an empty string arrive exactly as sent and
         * need parsing before any sum or comparison.
         */
        public static class TheoryBean {

            private String total;
            private String passing;
            private String video;
            private String assignment;
            private String exam;
            private String forum;

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getPassing() {
                return passing;
            }

            public void setPassing(String passing) {
                this.passing = passing;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getAssignment() {
                return assignment;
            }

            public void setAssignment(String assignment) {
                this.assignment = assignment;
            }

            public String getExam() {
                return exam;
            }

            public void setExam(String exam) {
                this.exam = exam;
            }

            public String getForum() {
                return forum;
            }

            public void setForum(String forum) {
                this.forum = forum;
            }
        }

        public static class RealityBean {

            private String total;

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }
        }

        /**
         * Adds one level of nesting around the assignment rows; getAssignments() returns null when
         * the response lacks that key.
         */
        public static class AssignmentBeanX {

            private List<AssignmentsBean> assignments;

            public AssignmentBeanX() {
            }

            public List<AssignmentsBean> getAssignments() {
                return assignments;
            }

            public void setAssignments(List<AssignmentsBean> assignments) {
                this.assignments = assignments;
            }

            /**
             * One assignment row. current_submit and max_submits are ints, so attempts such as 2
             * of 3 can be shown without parsing, and a missing count reads as 0; score and total
             * stay text.
             */
            public static class AssignmentsBean {

                private String name;
                private int current_submit;
                private int max_submits;
                private String score;
                private String total;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getCurrent_submit() {
                    return current_submit;
                }

                public void setCurrent_submit(int current_submit) {
                    this.current_submit = current_submit;
                }

                public int getMax_submits() {
                    return max_submits;
                }

                public void setMax_submits(int max_submits) {
                    this.max_submits = max_submits;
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

        /**
         * One exam row; status is free text that is stored but not interpreted here, and score and
         * total are text like the other parts.
         */
        public static class ExamBeanX {

            private String name;
            private String status;
            private String score;
            private String total;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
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

        /** The discussion part: common and essence questions, each with count, score and total. */
        public static class ForumBeanX {

            /**
             * Either row is null when the response omits it; count is a string in ScoreTalkBean,
             * so "3" must be parsed before it is used as a number.
             */
            private ScoreTalkBean common;
            private ScoreTalkBean essence;

            public ScoreTalkBean getCommon() {
                return common;
            }

            public void setCommon(ScoreTalkBean common) {
                this.common = common;
            }

            public ScoreTalkBean getEssence() {
                return essence;
            }

            public void setEssence(ScoreTalkBean essence) {
                this.essence = essence;
            }
        }

        /**
         * Holds only the offline part; getOffline() is null when that key is absent, which is a
         * different case from an empty date.
         */
        public static class ClaScoreBean {

            private OfflineBean offline;

            public OfflineBean getOffline() {
                return offline;
            }

            public void setOffline(OfflineBean offline) {
                this.offline = offline;
            }

            /**
             * Check date before showing score and total, since an empty date marks an offline
             * score that has not been given yet.
             */
            public static class OfflineBean {

                private String score;
                private String total;
                private String date;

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

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }
            }
        }
    }
}
