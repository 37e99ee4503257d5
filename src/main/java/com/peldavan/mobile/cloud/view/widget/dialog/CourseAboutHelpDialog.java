/*
 * Help dialog with a title-less window at 80% of the screen width. The callback's show runs each
 * time the dialog appears. onComplete runs only from the confirm button, after the dialog is
 * dismissed.
 */
package com.peldavan.mobile.cloud.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.peldavan.mobile.cloud.R;

/**
 * One-time help over the course chapter list. "我知道了" closes it and calls onComplete, where the
 * caller stores that it need not show again; closing it with the back key does not.
 */
public class CourseAboutHelpDialog extends Dialog {

    private final InfoCallback mCallback;

    public interface InfoCallback {
        void show();

        /** 我知道了 */
        void onComplete();
    }

    public CourseAboutHelpDialog(Context context, int themeResId, InfoCallback callback) {
        super(context, themeResId);
        mCallback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_course_help);
        // The width is set on the window after setContentView: 80% of a 1080 px wide screen is 864
        // px.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside does nothing; the back key can still close it, and that closing calls no
        // callback.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.widget_help_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is already closing by the time the caller reacts
                // to onComplete.
                dismiss();
                if (mCallback != null) {
                    mCallback.onComplete();
                }
            }
        });
    }

    /**
     * Reports to the callback after super.show, so it runs only once the dialog is showing.
     */
    @Override
    public void show() {
        super.show();
        if (mCallback != null) {
            mCallback.show();
        }
    }
}
