/*
 * Stand-in for the maker's unserved "mediaplayer" module (com.peldavan.mediaplayer.view).
 * DefaultToast: the module's toast, here a thin wrapper around android.widget.Toast.
 */
package com.peldavan.mediaplayer.view;

import android.content.Context;
import android.widget.Toast;

public class DefaultToast {

    private final Toast mToast;

    private DefaultToast(Toast toast) {
        mToast = toast;
    }

    /** duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG */
    public static DefaultToast makeText(Context context, CharSequence text, int duration) {
        return new DefaultToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        mToast.show();
    }
}
