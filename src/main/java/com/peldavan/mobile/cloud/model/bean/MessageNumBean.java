/*
 * Per-category message counters (forum, system, courseware, proclamation, assignment, exam,
 * assessment) plus an "all" counter, each an int that defaults to zero when the server omits it.
 * The class is a plain holder: setters store values as given and nothing links the fields to each
 * other.
 */
package com.peldavan.mobile.cloud.model.bean;

public class MessageNumBean {

    /**
     * forum : 0
     * all : 2
     * system : 2
     * courseware : 0
     * proclamation : 0
     * assignment : 0
     * exam : 0
     * assessment : 0
     */

    private int forum;
    private int all;
    private int system;
    private int courseware;
    private int proclamation;
    private int assignment;
    private int exam;
    private int assessment;

    public int getForum() {
        return forum;
    }

    public void setForum(int forum) {
        this.forum = forum;
    }

    /**
     * Held on its own; setting a category counter does not update it, so it matches the others
     * only if the server sends it that way.
     */
    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getCourseware() {
        return courseware;
    }

    public void setCourseware(int courseware) {
        this.courseware = courseware;
    }

    public int getProclamation() {
        return proclamation;
    }

    public void setProclamation(int proclamation) {
        this.proclamation = proclamation;
    }

    public int getAssignment() {
        return assignment;
    }

    public void setAssignment(int assignment) {
        this.assignment = assignment;
    }

    public int getExam() {
        return exam;
    }

    public void setExam(int exam) {
        this.exam = exam;
    }

    public int getAssessment() {
        return assessment;
    }

    public void setAssessment(int assessment) {
        this.assessment = assessment;
    }
}
