/*
 * Bus event that carries one int action code; ALL_CANCEL is the only code defined here.
 */
package com.peldavan.mobile.cloud.view.widget.eventbus;

public class DownloadEvent {

    private int action;
    public final static int ALL_CANCEL=100;

    public DownloadEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

}
