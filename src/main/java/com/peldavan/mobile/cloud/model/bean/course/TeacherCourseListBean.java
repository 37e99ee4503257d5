/*
 * Wraps a teacher's course chapter list response: status fields message, code, return_code and
 * detail, two int figures student_all_count and class_done_rate, a server_time string, and data, a
 * list of CourseChapterBean entries. In the sample above each data entry carries a sections array
 * whose items carry a contents array; those levels belong to CourseChapterBean and the types it
 * uses, not to this class. All members are plain fields with setters and getters and no checks.
 * The class is Serializable.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import java.io.Serializable;
import java.util.List;

public class TeacherCourseListBean implements Serializable{

    /**
     * message : 已就读
     * code : 200
     * return_code : 0
     * detail : Authentication credentials were not provided.
     * student_all_count : 30866
     * class_done_rate : 9
     * data : [{"name":"二等温度计玻璃","chapterTime":"2017-02-13T01:59:47.775Z","rownum":"一","id":"ffb80cfb024d11e7b97be48d8cf87195","content":"七十六加起来六十加上170","sections":[{"name":"绯袖征途与天府魂","videoTime":170,"rownum":"大云","content":"678678","videoEndTime":"1988-11-02T16:26:07Z","testStartTime":"2017-02-12T17:36:10Z","updated":"2017-02-13T01:48:15.972Z","testNum":1,"questionStartTime":"2017-02-12T17:33:07Z","type":"video","difficulty":0,"contents":[{"id":"ffb836f7024d11e79305e48d8cf87195","content":"6798","type":"video","contentsid":"ffb836f7024d11e79305e48d8cf87195","rownum":"一","name":"绯袖霹雳"},{"quiztype":"当堂练习","id":"26fb2d7f1c3f4838a7d0d003e7915fad","contentsid":"26fb2d7f1c3f4838a7d0d003e7915fad","type":"quiz","name":"为人民服务","rownum":"二"},{"name":"绯袖征途与天府魂","type":"discuss","rownum":"","id":"26fb2d7f1c3f4838a7d0d003e7915fad","contentsid":"ffb836f7024d11e79305e48d8cf87195"}]}]},{"name":"二等温度计玻璃","chapterTime":"2017-02-13T02:27:18.952Z","rownum":"429561442","id":"b462672101ff11e7ab92e48d8cf87195","content":"46354353","sections":[{"name":"绯袖征途与天府魂","videoTime":2222,"rownum":"","content":"2310550264","videoEndTime":"2222-02-02T16:22:22Z","testStartTime":"2222-02-21T22:22:21Z","updated":"2017-02-13T02:26:38.692Z","testNum":2222,"questionStartTime":"2222-02-21T22:22:21Z","type":"test","difficulty":0,"contents":[]},{"name":"测试作业标题","videoTime":0,"rownum":"与绯袖v历史amaze","content":"767575","videoEndTime":"2017-02-01T16:07:07Z","testStartTime":"2017-02-01T16:07:07Z","updated":"2017-02-13T01:55:42.280Z","testNum":227,"questionStartTime":"2017-03-01T16:07:07Z","type":"problem","difficulty":1,"contents":[{"name":"测试作业标题","type":"discuss","rownum":"","id":"26fb2d7f1c3f4838a7d0d003e7915fad","contentsid":"63f6e182024d11e7895de48d8cf87195"}]}]}]
     */

    private String message;
    /**
     * code and return_code are independent ints; the sample pairs code 200 with return_code 0, so
     * checking one says nothing about the other.
     */
    private int code;
    private int return_code;
    /**
     * detail holds text such as the authentication message in the sample and is independent of
     * message.
     */
    private String detail;
    private int student_all_count;
    /**
     * class_done_rate is an int, 9 in the sample, so it cannot hold a fraction.
     */
    private int class_done_rate;
    /**
     * Null until setData runs; the getter returns the stored list itself, so iterating it without
     * a null check throws NullPointerException when it was never set.
     */
    private List<CourseChapterBean> data;

    //        "server_time": "2017-06-29T09:55:14.915824Z"
    private String server_time;

    /**
     * Returns the raw text; turning it into a date is left to the caller.
     */
    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public int getStudent_all_count() {
        return student_all_count;
    }

    public void setStudent_all_count(int student_all_count) {
        this.student_all_count = student_all_count;
    }

    public int getClass_done_rate() {
        return class_done_rate;
    }

    public void setClass_done_rate(int class_done_rate) {
        this.class_done_rate = class_done_rate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public List<CourseChapterBean> getData() {
        return data;
    }

    public void setData(List<CourseChapterBean> data) {
        this.data = data;
    }


}
