/*
 * Carries one event-bus message: a type string taken from the constants below, plus optional
 * payload fields that say what to update. Each constant's value equals its own name, so matching
 * on the value is the same as matching on the constant. Each constructor sets type and message and
 * then a different subset of the payload. Fields it does not set keep Java defaults, 0 for the
 * ints and null for update. A receiver must therefore know, for each type, which constructor the
 * sender used before it reads a payload field.
 */
package com.peldavan.mobile.cloud.view.widget.eventbus;

public class MessageEventBus {

    /**登录状态更新*/
    public final static String TYPE_LOGIN_SUCC="TYPE_LOGIN_SUCC";
    public final static String TYPE_LOGINOUT_SUCC="TYPE_LOGINOUT_SUCC";
    /**通知中心*/
    public final static String TYPE_MESSAGE_CENTER_READ_SUCC="TYPE_MESSAGE_CENTER_READ_SUCC";
    /**消息列表*/
    public final static String TYPE_NOTICE_LIST_UPDATE_SUCC="TYPE_NOTICE_LIST_UPDATE_SUCC";
    public final static String TYPE_NOTICE_READ_DETAIL_UPDATE_TITLE="TYPE_NOTICE_READ_DETAIL_UPDATE_TITLE";
    /**课程列表*/
    public final static String TYPE_COURSE_ADD_COURSE_SUCC="TYPE_COURSE_ADD_COURSE_SUCC";
    public final static String TYPE_EXAM_SUBMIT_SUCC="TYPE_EXAM_SUBMIT_SUCC";



    /**
     * 身份信息更新
     */
    public final static String TYPE_CHANGE_USER_IDENTITY="TYPE_CHANGE_USER_IDENTITY";
    /**查找密码*/
    public final static String TYPE_FIND_PASS_RESET_PWD_SUCC="TYPE_FIND_PASS_RESET_PWD_SUCC";
    /**账号激活*/
    public final static String TYPE_ACCOUNT_ACTIVATE_SUCC="TYPE_ACCOUNT_ACTIVATE_SUCC";
    public final static String TYPE_ACCOUNT_ACTIVATE_ERROR="TYPE_ACCOUNT_ACTIVATE_ERROR";
    public final static String TYPE_CHANGE_USER_IDENTITY_UPDATE="TYPE_CHANGE_USER_IDENTITY_UPDATE";
    //创建和编辑公告
    public final static String TYPE_NOTICE_SEND_SUCC="TYPE_NOTICE_SEND_SUCC";
    public final static String TYPE_NOTICE_SEND_REPLY_SUCC="TYPE_NOTICE_SEND_REPLY_SUCC";
    public final static String TYPE_NOTICE_UPDATE_REPLY_SUCC="TYPE_NOTICE_UPDATE_REPLY_SUCC";
    public final static String TYPE_NOTICE_DEL_REPLY_SUCC="TYPE_NOTICE_DEL_REPLY_SUCC";
    public final static String TYPE_NOTICE_EDIT_SUCC="TYPE_NOTICE_EDIT_SUCC";
    public final static String TYPE_NOTICE_DEL_SUCC="TYPE_NOTICE_DEL_SUCC";

    //创建和编辑讨论
    public final static String TYPE_DISCUSS_SEND_SUCC="TYPE_DISCUSS_SEND_SUCC";
    public final static String TYPE_DISCUSS_SEND_COMMENT_SUCC="TYPE_DISCUSS_SEND_COMMENT_SUCC";
    public final static String TYPE_DISCUSS_SEND_REPLY_SUCC="TYPE_DISCUSS_SEND_REPLY_SUCC";
    public final static String TYPE_DISCUSS_UPDATE_REPLY_SUCC="TYPE_DISCUSS_UPDATE_REPLY_SUCC";
    public final static String TYPE_DISCUSS_DEL_REPLY_SUCC="TYPE_DISCUSS_DEL_REPLY_SUCC";
    public final static String TYPE_DISCUSS_DEL_SUCC="TYPE_DISCUSS_DEL_SUCC";
    public final static String TYPE_DISCUSS_TOP_STATUS_UPDATE="TYPE_DISCUSS_TOP_STATUS_UPDATE";
    public final static String TYPE_DISCUSS_FOCUS_STATUS_UPDATE="TYPE_DISCUSS_FOCUS_STATUS_UPDATE";
    public final static String TYPE_DISCUSS_LIST_UPDATE_SUCC="TYPE_DISCUSS_LIST_UPDATE_SUCC";

    /**
     * All four payload fields are public and mutable, so any holder of the event can change them.
     * An updatePosition of 0 cannot be told apart from one that was never set.
     */
    public int updatePosition;
    public int updateValue;
    public String type;//事件类型
    public String update, message;//立刻更新的信息

    /**
     * Sets only the two strings, so updatePosition and updateValue stay 0.
     */
    public MessageEventBus(String type, String update, String message) {
        this.type = type;
        this.update = update;
        this.message = message;
    }

    /**
     * The String comes before the int here, so the int lands in updateValue. new
     * MessageEventBus(t, "m", 3) sets updateValue=3, while new MessageEventBus(t, 3, "m") in the
     * next constructor sets updatePosition=3. Swapping the argument order silently changes which
     * field is filled.
     */
    public MessageEventBus(String type, String message, int updateValue) {
        this.type = type;
        this.message = message;
        this.updateValue = updateValue;
    }

    /**
     * The int comes before the message here, so it becomes updatePosition and updateValue stays 0.
     */
    public MessageEventBus(String type, int updatePosition, String message) {
        this.type = type;
        this.updatePosition = updatePosition;
        this.message = message;
    }

    /**
     * Sets position and both strings; updateValue stays 0.
     */
    public MessageEventBus(String type, int updatePosition, String update, String message) {
        this.type = type;
        this.updatePosition = updatePosition;
        this.update = update;
        this.message = message;
    }



    /**
     * The first int is the position and the second is the value, so updatePosition=2 and
     * updateValue=5 come from (t, 2, 5, "m"). update stays null.
     */
    public MessageEventBus(String type, int updatePosition, int updateValue, String message) {
        this.type = type;
        this.updatePosition = updatePosition;
        this.updateValue = updateValue;
        this.message = message;
    }
}
