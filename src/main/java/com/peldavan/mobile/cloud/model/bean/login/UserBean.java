/*
 * Plain data holder for a user's profile: identity, school department, class, specialty, platform,
 * contact details, names and avatar link, each with a getter and a setter and no other logic.
 */
package com.peldavan.mobile.cloud.model.bean.login;

public class UserBean {

    /**
     * identity is an int code, while identityValue is a separate String; each is set on its own
     * and nothing here keeps them in step.
     */
    private int identity;
    private String identityValue;
    /**
     * String fields stay null until set; no getter supplies a default.
     */
    private String school_dept_name;
    /**
     * int fields start at 0 until set, so a 0 cannot be told apart from a value that was never
     * supplied.
     */
    private int user_owner;
    private String created;
    private int class_id;
    private String real_name;
    /**
     * The enrolment year is kept as a String, so there is no numeric range check and no arithmetic
     * on it.
     */
    private String enrol_year;
    private String specialty_name;
    /**
     * number is a String, so leading zeros are kept; number_role is a separate int.
     */
    private String number;
    private String avatar_url;
    private int user_id;
    /**
     * Setters store phone and email exactly as given, with no format check.
     */
    private String phone;
    private int number_role;
    private int specialty_id;
    /**
     * platform_id and platform_name are set separately, and nothing ties one to the other.
     */
    private int platform_id;
    private String platform_name;
    private String nickname;
    /**
     * school_dept_id and school_dept_name, like class_id and class_name, are independent fields
     * that the caller must keep consistent.
     */
    private int school_dept_id;
    private String position;
    private String org_name;
    private String class_name;
    private String email;

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getIdentityValue() {
        return identityValue;
    }

    public void setIdentityValue(String identityValue) {
        this.identityValue = identityValue;
    }

    public void setSchool_dept_name(String school_dept_name) {
        this.school_dept_name = school_dept_name;
    }

    public void setUser_owner(int user_owner) {
        this.user_owner = user_owner;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setEnrol_year(String enrol_year) {
        this.enrol_year = enrol_year;
    }

    public void setSpecialty_name(String specialty_name) {
        this.specialty_name = specialty_name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNumber_role(int number_role) {
        this.number_role = number_role;
    }

    public void setSpecialty_id(int specialty_id) {
        this.specialty_id = specialty_id;
    }

    public void setPlatform_id(int platform_id) {
        this.platform_id = platform_id;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSchool_dept_id(int school_dept_id) {
        this.school_dept_id = school_dept_id;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSchool_dept_name() {
        return school_dept_name;
    }

    public int getUser_owner() {
        return user_owner;
    }

    public String getCreated() {
        return created;
    }

    public int getClass_id() {
        return class_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getEnrol_year() {
        return enrol_year;
    }

    public String getSpecialty_name() {
        return specialty_name;
    }

    public String getNumber() {
        return number;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getPhone() {
        return phone;
    }

    public int getNumber_role() {
        return number_role;
    }

    public int getSpecialty_id() {
        return specialty_id;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSchool_dept_id() {
        return school_dept_id;
    }

    public String getPosition() {
        return position;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getEmail() {
        return email;
    }
}
