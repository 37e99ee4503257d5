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
 * Reusable prompt (made once, shown again with a new callback): a title, a confirm and an
 * optional cancel button. Confirm closes it and calls onComplete; cancel or the back key call
 * onCancel.
 */
public class CustomPopDialog extends Dialog {

    private InfoCallback mCallback;
    private TextView mViewTitle;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;

    public interface InfoCallback {
        void show();

        /** 确定 */
        void onComplete();

        /** 取消 */
        void onCancel();
    }

    public CustomPopDialog(Context context, int themeResId, boolean isShowCancel) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_ok);
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewTitle = (TextView) findViewById(R.id.widget_dialog_title);
        mBtnCancel = (TextView) findViewById(R.id.widget_dialog_cancel);
        mBtnConfirm = (TextView) findViewById(R.id.widget_dialog_confirm);
        mBtnCancel.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        findViewById(R.id.widget_dialog_btn_divider).setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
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
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
    }

    public void setOnInfoCallback(InfoCallback callback) {
        mCallback = callback;
    }

    public void setDialogTitle(String title) {
        mViewTitle.setText(title);
        mViewTitle.setVisibility(View.VISIBLE);
    }

    /** 确定按钮文字 */
    public void setDialogConfirm(String text) {
        mBtnConfirm.setText(text);
    }

    /** 取消按钮文字 */
    public void setBtnCancelText(String text) {
        mBtnCancel.setText(text);
    }

    @Override
    public void show() {
        super.show();
        if (mCallback != null) {
            mCallback.show();
        }
    }
}
