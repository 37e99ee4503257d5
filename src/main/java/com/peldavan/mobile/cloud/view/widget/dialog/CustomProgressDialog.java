/*
 * createLoadingDialog builds the dialog, sets its message and whether it is cancelable, and
 * returns it unshown. Each call makes a new instance, which the caller shows and dismisses itself.
 */
package com.peldavan.mobile.cloud.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;

/**
 * Loading dialog owned by its screen (unlike the shared ProgressHUD): a spinner with a message,
 * shown and dismissed by the caller.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_loading);
        // A touch outside never closes it; only the back key can, when cancelable is true.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        TextView text = dialog.findViewById(R.id.textv_dialogLoading);
        text.setText(msg);
        // A null or empty message hides the text, leaving only the spinner.
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
