/*
 * Bus event that wraps one message string, set once in the constructor.
 */
package com.peldavan.mobile.cloud.view.widget.eventbus;

public class EventUtil {

    private String msg;

    public EventUtil(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
