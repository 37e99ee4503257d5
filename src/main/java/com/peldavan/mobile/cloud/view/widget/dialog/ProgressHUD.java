/*
 * At most one HUD is tracked, in the static sCurrent. show first closes the tracked one, then
 * shows and tracks the new one. cancle dismisses the tracked HUD and forgets it, so repeated calls
 * do nothing.
 */
package com.peldavan.mobile.cloud.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;

/**
 * The app's one modal loading spinner. show replaces any HUD already up; cancle closes it and is
 * safe to call when none is showing.
 */
public class ProgressHUD extends Dialog {

    /**
     * Holds the last HUD shown, which keeps that HUD's Context alive until cancle runs.
     */
    private static ProgressHUD sCurrent;

    public ProgressHUD(Context context) {
        super(context, R.style.CustomDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        TextView text = findViewById(R.id.textv_dialogLoading);
        text.setText(message);
        // A null or empty message hides the text view.
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean cancelable) {
        // Closing the old HUD first means two HUDs never show at once, even from different
        // screens.
        cancle();
        ProgressHUD hud = new ProgressHUD(context);
        hud.setMessage(message);
        hud.setCancelable(cancelable);
        // A finishing activity has no window left to show in.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // The HUD returned here is never shown or tracked, and sCurrent is already null from
            // the cancle above.
            return hud;
        }
        hud.show();
        sCurrent = hud;
        return hud;
    }

    public static void cancle() {
        if (sCurrent != null) {
            // The reference is cleared in every case, even when the dismiss fails.
            try {
                if (sCurrent.isShowing()) {
                    sCurrent.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
            }
            sCurrent = null;
        }
    }
}
