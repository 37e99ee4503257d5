/*
 * Describes one course as a mutable data holder: a nested CourseInfoBean, several identifier and
 * time strings, numeric creator, registration count and type, a registration flag, and a list of
 * ClassesEntity rows for its classes. Values go in through setters and out through getters with no
 * checks or conversion. Both the course and its row type are Serializable.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import java.io.Serializable;
import java.util.List;

public class CourseAboutBean implements Serializable {

    /**
     * CourseInfoBean is declared elsewhere in this package; getInfo returns the very object passed
     * to setInfo, or null if none was set.
     */
    private CourseInfoBean info;
    private String course_code;

    public String getCourse_code() {
        return course_code;
    }

    public void setCourse_code(String course_code) {
        this.course_code = course_code;
    }

    /**
     * Reads course_num, which is declared further down; Java lets methods refer to fields declared
     * later, so field placement in this class has no effect on behaviour.
     */
    public String getCourse_num() {
        return course_num;
    }

    public void setCourse_num(String course_num) {
        this.course_num = course_num;
    }

    private String course_num;//课程编号
    private String server_time;

    /**
     * creator, register_count and course_type are ints and is_register a boolean, so when no value
     * was set they read 0 or false, indistinguishable from a real 0 or false.
     */
    private int creator;
    private String term_id;
    private int register_count;
    /**
     * course_type is an int here but a String in CourseBaseDataBean, so copying it between the two
     * needs Integer.parseInt or String.valueOf.
     */
    private int course_type;
    private boolean is_register;
    private String source_name;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    private String parent_id;

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    /**
     * The list of classes stays null until setClasses runs, and is shared by reference with
     * whoever set it.
     */
    private List<ClassesEntity> classes;

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public CourseInfoBean getInfo() {
        return info;
    }

    public void setInfo(CourseInfoBean info) {
        this.info = info;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public List<ClassesEntity> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesEntity> classes) {
        this.classes = classes;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public int getRegister_count() {
        return register_count;
    }

    public void setRegister_count(int register_count) {
        this.register_count = register_count;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    /**
     * Boolean getter built by adding the is prefix to the field name, which already starts with
     * is, giving isIs_register.
     */
    public boolean isIs_register() {
        return is_register;
    }

    public void setIs_register(boolean is_register) {
        this.is_register = is_register;
    }

    /**
     * Non-static inner class, so each row needs an enclosing CourseAboutBean to be created, and
     * serializing a row also writes its enclosing course through the hidden outer reference.
     */
    public class ClassesEntity implements Serializable {
        /**
         * drop : false
         * enrollment_end : 2016-08-16 00:00:00
         * start : 2015-12-16 08:00:00
         * length :
         * enrollment_type : 1
         * effort : 0
         * enrollment_start : 2015-08-31 00:00:00
         * teachers :
         * video_drag : true
         * grade_effect : 1
         * grade : 1
         * name : 测试编号
         * end :
         * id : HTU.691025X_2015
         */

        private boolean drop;
        /**
         * Date and time values are plain text; the sample above shows the yyyy-MM-dd HH:mm:ss
         * form, e.g. 2016-08-16 00:00:00, and gives length, teachers and end as empty strings, so
         * parsing code must handle empty text as well as null.
         */
        private String enrollment_end;
        private String start;
        private String length;
        private int enrollment_type;
        /**
         * effort and grade are doubles, so a sample value of 1 reads back as 1.0; enrollment_type
         * and grade_effect stay ints.
         */
        private double effort;
        private String enrollment_start;
        private String teachers;
        private boolean video_drag;
        private int grade_effect;
        private double grade;
        private String name;
        private String end;
        /**
         * id is a String; the sample id mixes letters, digits, a dot and an underscore, so it
         * cannot be treated as a number.
         */
        private String id;

        public String getTeachers() {
            return teachers;
        }

        public void setTeachers(String teachers) {
            this.teachers = teachers;
        }

        public void setDrop(boolean drop) {
            this.drop = drop;
        }

        public void setEnrollment_end(String enrollment_end) {
            this.enrollment_end = enrollment_end;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setEnrollment_type(int enrollment_type) {
            this.enrollment_type = enrollment_type;
        }

        public void setEffort(double effort) {
            this.effort = effort;
        }

        public void setEnrollment_start(String enrollment_start) {
            this.enrollment_start = enrollment_start;
        }

        public void setVideo_drag(boolean video_drag) {
            this.video_drag = video_drag;
        }

        public void setGrade_effect(int grade_effect) {
            this.grade_effect = grade_effect;
        }

        public void setGrade(double grade) {
            this.grade = grade;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isDrop() {
            return drop;
        }

        public String getEnrollment_end() {
            return enrollment_end;
        }

        public String getStart() {
            return start;
        }

        public String getLength() {
            return length;
        }

        public int getEnrollment_type() {
            return enrollment_type;
        }

        public double getEffort() {
            return effort;
        }

        public String getEnrollment_start() {
            return enrollment_start;
        }

        public boolean isVideo_drag() {
            return video_drag;
        }

        public int getGrade_effect() {
            return grade_effect;
        }

        public double getGrade() {
            return grade;
        }

        public String getName() {
            return name;
        }

        public String getEnd() {
            return end;
        }

        public String getId() {
            return id;
        }
    }
}
