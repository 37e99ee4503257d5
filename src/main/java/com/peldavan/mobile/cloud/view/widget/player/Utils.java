/*
 * Static helpers for the player screens. They show a network toast, read the system auto-rotate
 * setting, and copy the display size into ConstantUtils fields for the media player.
 */
package com.peldavan.mobile.cloud.view.widget.player;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.peldavan.mediaplayer.utils.ConstantUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;

/**
 * Helpers of the player screens.
 */
public class Utils {

    /** 无网络时提示，返回true表示没有网络 */
    public static boolean checkNoNetworkTips(Context context) {
        // Returns false without a toast when there is a network; otherwise it shows the error
        // toast and returns true.
        if (SystemUtils.checkAllNet(context)) {
            return false;
        }
        ToastUtils.showToast(context.getResources().getString(R.string.net_error));
        return true;
    }

    /** 系统是否开启了自动旋转 */
    public static boolean isSystemRotate(Context context) {
        try {
            // The setting is 1 when auto-rotate is on; a missing setting counts as off.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /** 记录当前屏幕宽高（像素）到ConstantUtils */
    public static void getScreenMessage(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // getMetrics reports the display's current orientation, so width and height swap after a
        // rotation and this needs calling again.
        ConstantUtils.SCREEN_WIDTH = dm.widthPixels;
        ConstantUtils.SCREEN_HEIGHT = dm.heightPixels;
    }
}
