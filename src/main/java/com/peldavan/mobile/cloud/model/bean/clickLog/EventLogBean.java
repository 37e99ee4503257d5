package com.peldavan.mobile.cloud.model.bean.clickLog;

/**
 * Response of the heartbeat request.
 */
public class EventLogBean {
}
