/*
 * Built with a null callback and its cancel button visibility fixed at construction. The caller
 * sets a new callback before each show through setOnInfoCallback, which replaces the protected
 * field that the base class's listeners read when they fire.
 */
package com.peldavan.mobile.cloud.view.widget.dialog;

import android.content.Context;

/**
 * Reusable prompt (made once, shown again with a new callback): CustomOKDialog with a title, a
 * confirm and an optional cancel button. Confirm closes it and calls onComplete; cancel or the
 * back key call onCancel.
 */
public class CustomPopDialog extends CustomOKDialog {

    public interface InfoCallback extends CustomOKDialog.InfoCallback {
    }

    public CustomPopDialog(Context context, int themeResId, boolean isShowCancel) {
        // Until setOnInfoCallback is called, the buttons close the dialog and report to no one.
        super(context, themeResId, null);
        setHideCancel(!isShowCancel);
    }

    public void setOnInfoCallback(InfoCallback callback) {
        // The base class's listeners read the field when clicked, so a callback set after
        // construction is still picked up.
        mCallback = callback;
    }
}
