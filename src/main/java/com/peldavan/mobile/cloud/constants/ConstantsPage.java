/*
 * Shared page constants: three integer durations used for refresh and load-more states, and string
 * codes that name pages; as interface fields all are implicitly public static final.
 */
package com.peldavan.mobile.cloud.constants;

public interface ConstantsPage {

    int CONSTANTS_ENDTIME_REFRESH = 5000;               //刷新时间戳
    int CONSTANTS_ENDTIME_MORE_NONE = 1000;             //没有更多时间戳
    int CONSTANTS_ENDTIME_MORE_LOADING = 5000;          //加载更多时间戳

    String CODE_PAGE_NOTICE_READ_DETAIL = "notice_read_detail";  //通知--通知详情。

    String CODE_PAGE_MYDISSCUSS = "my_disscuss";
    String CODE_PAGE_MYDISSCUSS_MYASK = "my_disscuss_myask";
    String CODE_PAGE_MYDISSCUSS_MYANSWER = "my_disscuss_myanswer";
    String CODE_PAGE_MYDISSCUSS_MYFOCUS = "my_disscuss_myfocus";

}
