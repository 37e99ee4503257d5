/*
 * Server status codes to compare with returned codes, and course status keys paired with their
 * display hints; the finished-course key is "post", so matching on "end" would miss it.
 */
package com.peldavan.mobile.cloud.constants;

public interface ConstantsStatusCode {

    int STATUS_CODE_DEFAULT_SUCC = 0;
    int STATUS_CODE_SUCC = 200;

    int STATUS_CODE_TOKEN_FAILE = 1007;
    /**
     * 老师端的tokenFail状态码
     */
    int STATUS_CODE_TOKEN_FAILE_TEACHER = 401;
    int STATUS_CODE_VALIDATE_SIGN_FAILE = 41201;
    int STATUS_CODE_ACCESSTOKEN_FAILE = 403;

    String STATUS_COURSE_ALL_hint = "全部状态";

    String STATUS_COURSE_ING = "ing";
    String STATUS_COURSE_ING_hint = "开课中";

    String STATUS_COURSE_PRE = "pre";
    String STATUS_COURSE_PRE_hint = "即将开课";

    String STATUS_COURSE_END = "post";

    String STATUS_COURSE_END_hint = "已结课";

}
