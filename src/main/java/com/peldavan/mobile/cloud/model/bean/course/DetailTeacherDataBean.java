/*
 * Gathers one response's teacher-side course figures together with paging and status values: int
 * counters such as noStudyNum, homeworknum, noLoginNum, unreplyNum, studentNum and student_count,
 * a num_pages total with next and previous strings, and code, return_code, error_code, message and
 * detail. Every member is a plain field with a setter and getter; nothing computes or checks, so
 * ints read 0 and strings null when unset.
 */
package com.peldavan.mobile.cloud.model.bean.course;

/**
 *  "code": 200,
 "message": "已就读",
 "noStudyNum": 4,
 "homeworknum": 0,
 "noLoginNum": 0,
 "unreplyNum": 0,
 "studentNum": 6236,
 "num_pages": 3
 *
 */

public class DetailTeacherDataBean{

    /**
     * noStudyNum : 4
     * homeworknum : 0
     * noLoginNum : 0
     * unreplyNum : 0
     * studentNum : 6236
     * num_pages : 3
     */

    private String next;
    /**
     * code, return_code and error_code are three independent ints; the samples above show code 200
     * in one body and code 400 beside error_code and detail in another.
     */
    private int code;
    /**
     * student_count and studentNum are separate fields with separate setters; filling one leaves
     * the other at 0.
     */
    private int student_count;
    /**
     * next and previous stay null unless set; num_pages is an int, 3 in the sample.
     */
    private String previous;
    /**
     * code : 400
     * error_code : 0
     * detail : string
     */

    private int return_code;
    private int noStudyNum;
    private int homeworknum;
    private int noLoginNum;
    private int unreplyNum;
    private int error_code;
    private int studentNum;
    private int num_pages;
    /**
     * message and detail are separate text fields; either may be the one filled.
     */
    private String message;
    private String detail;



    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStudent_count(int student_count) {
        this.student_count = student_count;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public void setNum_pages(int num_pages) {
        this.num_pages = num_pages;
    }
    public void setUnreplyNum(int unreplyNum) {
        this.unreplyNum = unreplyNum;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public void setNoStudyNum(int noStudyNum) {
        this.noStudyNum = noStudyNum;
    }

    public void setHomeworknum(int homeworknum) {
        this.homeworknum = homeworknum;
    }



    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setNoLoginNum(int noLoginNum) {
        this.noLoginNum = noLoginNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public String getNext() {
        return next;
    }

    public int getCode() {
        return code;
    }

    public int getStudent_count() {
        return student_count;
    }

    public String getPrevious() {
        return previous;
    }

    public int getNum_pages() {
        return num_pages;
    }

    public int getUnreplyNum() {
        return unreplyNum;
    }

    public String getMessage() {
        return message;
    }

    public int getNoStudyNum() {
        return noStudyNum;
    }

    public int getHomeworknum() {
        return homeworknum;
    }

    public int getError_code() {
        return error_code;
    }

    public String getDetail() {
        return detail;
    }

    public int getNoLoginNum() {
        return noLoginNum;
    }

    public int getStudentNum() {
        return studentNum;
    }
}
