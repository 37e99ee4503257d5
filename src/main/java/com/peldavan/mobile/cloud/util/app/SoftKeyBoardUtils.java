/*
 * Hides the soft keyboard by passing a view's window token to InputMethodManager. The one-argument
 * form uses the focused view, or the window's decor view when nothing has focus.
 */
package com.peldavan.mobile.cloud.util.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class SoftKeyBoardUtils {

    /** 隐藏当前焦点所在窗口的软键盘 */
    public static void hideSoftKeyBoar(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftKeyBoar(activity, view);
    }

    /** 隐藏 view 所在窗口的软键盘 */
    public static void hideSoftKeyBoar(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
