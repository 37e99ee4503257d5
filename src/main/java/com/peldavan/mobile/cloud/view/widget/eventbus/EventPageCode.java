/*
 * Exposes the login activity's simple class name as a constant page identifier for events.
 */
package com.peldavan.mobile.cloud.view.widget.eventbus;

import com.peldavan.mobile.cloud.view.activity.LoginActivity;

public class EventPageCode {
    public final static String ACT_NAME_LOGINACTIVITY = LoginActivity.class.getSimpleName();

}
