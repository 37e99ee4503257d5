/*
 * Confirm dialog whose layout holds the title, the message, two buttons and the divider between
 * them. Confirm dismisses and calls onComplete. All other closes go through cancel, which sends
 * them to one OnCancelListener that calls onCancel, so onComplete and onCancel never both run for
 * one close. mCallback is protected so a subclass can set it after construction.
 */
package com.peldavan.mobile.cloud.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;

/**
 * Confirm dialog: an optional title, an optional message, a cancel and a confirm button.
 * Confirm closes it and calls onComplete; the cancel button, the back key or a touch outside
 * (while cancelable) close it and call onCancel; show also calls InfoCallback.show.
 */
public class CustomOKDialog extends Dialog {

    /**
     * May be null: every call on it checks for null first.
     */
    protected InfoCallback mCallback;
    private TextView mViewTitle;
    private TextView mViewContent;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private View mViewDivider;

    public interface InfoCallback {
        void show();

        /** 确定 */
        void onComplete();

        /** 取消 */
        void onCancel();
    }

    public CustomOKDialog(Context context, InfoCallback callback) {
        this(context, R.style.CustomDialogTheme, callback);
    }

    public CustomOKDialog(Context context, int themeResId, InfoCallback callback) {
        super(context, themeResId);
        mCallback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_ok);
        // The width is 80% of the screen width; the height wraps the content.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewTitle = findViewById(R.id.widget_dialog_title);
        mViewContent = findViewById(R.id.widget_dialog_content);
        mBtnCancel = findViewById(R.id.widget_dialog_cancel);
        mBtnConfirm = findViewById(R.id.widget_dialog_confirm);
        mViewDivider = findViewById(R.id.widget_dialog_btn_divider);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onComplete();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(), unlike dismiss(), runs the OnCancelListener, so the button gets the
                // same onCancel handling as the back key.
                cancel();
            }
        });
        // Dialog sends back-key and outside-touch cancels here too, while cancelable.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
    }

    public void setDialogTitle(String title) {
        // Setting text also makes the view visible, so a title that was never set stays as the
        // layout leaves it.
        mViewTitle.setText(title);
        mViewTitle.setVisibility(View.VISIBLE);
    }

    public void setDialogContent(String content) {
        mViewContent.setText(content);
        mViewContent.setVisibility(View.VISIBLE);
    }

    /** 确定按钮文字 */
    public void setDialogConfirm(String text) {
        mBtnConfirm.setText(text);
    }

    /** 取消按钮文字 */
    public void setBtnCancelText(String text) {
        mBtnCancel.setText(text);
    }

    /**
     * The divider sits between the buttons, so it is hidden and shown together with the cancel
     * button.
     */
    public void setHideCancel(boolean hide) {
        mBtnCancel.setVisibility(hide ? View.GONE : View.VISIBLE);
        mViewDivider.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * The show callback runs after super.show, once the dialog is up.
     */
    @Override
    public void show() {
        super.show();
        if (mCallback != null) {
            mCallback.show();
        }
    }

    /** 关闭弹框（不回调） */
    public void cancleDialog() {
        // dismiss() does not run the OnCancelListener, so neither onCancel nor onComplete is
        // called. The isShowing check makes a second call do nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
