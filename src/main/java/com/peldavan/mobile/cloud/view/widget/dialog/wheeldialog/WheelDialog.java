/*
 * Bottom sheet at full width, built around a NumberPicker. setLabels turns the beans into the
 * picker's displayed names with values 0..n-1, so the picker's value is the list index. The OK
 * button reads that index back and reports it to the listener without closing the dialog.
 */
package com.peldavan.mobile.cloud.view.widget.dialog.wheeldialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.SelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker with a wheel of labels. "确定" reports the index and name of the label under the
 * wheel's centre (the caller closes the dialog); "取消" closes it.
 */
public class WheelDialog extends Dialog {

    private final NumberPicker mWheel;
    private List<SelectBean> mLabels = new ArrayList<>();
    private OnWheelSelectListener mListener;

    public interface OnWheelSelectListener {
        void onClickOk(int index, String name);
    }

    public WheelDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_dialog_wheel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWheel = findViewById(R.id.widget_wheel_picker);
        // Blocks focus on the picker's inner text field, so the wheel can only be scrolled and
        // never typed into.
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // No wrap: the wheel stops at the first and last label instead of going around.
        mWheel.setWrapSelectorWheel(false);
        findViewById(R.id.widget_wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.widget_wheel_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label list shows a single blank entry, and OK then reports nothing.
                if (mListener != null && !mLabels.isEmpty()) {
                    int index = mWheel.getValue();
                    mListener.onClickOk(index, mLabels.get(index).getName());
                }
            }
        });
    }

    public void setLabels(List<SelectBean> labels) {
        mLabels = labels != null ? labels : new ArrayList<SelectBean>();
        // At least one entry, because a picker's displayed values must match its range; an empty
        // list gives one blank name at index 0.
        String[] names = new String[Math.max(1, mLabels.size())];
        names[0] = "";
        for (int i = 0; i < mLabels.size(); i++) {
            names[i] = mLabels.get(i).getName();
        }
        // The old labels must go before the range shrinks below their count.
        mWheel.setDisplayedValues(null);
        // The range is set before the new names: for 3 labels it is 0..2 and names has length 3.
        mWheel.setMinValue(0);
        mWheel.setMaxValue(names.length - 1);
        mWheel.setDisplayedValues(names);
        // Each new list starts at its first label.
        mWheel.setValue(0);
    }

    /** 选中id对应的项 */
    public void setCurrentItemSelectById(String id) {
        // Leaves the current selection unchanged when id is null or no label has that id.
        for (int i = 0; i < mLabels.size(); i++) {
            if (id != null && id.equals(mLabels.get(i).getId())) {
                mWheel.setValue(i);
                return;
            }
        }
    }

    public void setShowWheel(boolean show) {
        mWheel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnWheelSelectListener(OnWheelSelectListener listener) {
        mListener = listener;
    }
}
