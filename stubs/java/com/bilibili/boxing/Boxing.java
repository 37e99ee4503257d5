/*
 * Stand-in for bilibili Boxing (com.bilibili.boxing:boxing), which is not served here.
 * Boxing: starts a picker Activity for a result and reads the picked media back from the result
 * Intent. Use: Boxing.of(config).withIntent(context, BoxingActivity.class).start(activity, code),
 * then Boxing.getResult(data) in onActivityResult.
 */
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

public class Boxing {

    /** Extra of the start Intent: the BoxingConfig. */
    public static final String EXTRA_CONFIG = "com.bilibili.boxing.Boxing.config";
    /** Extra of the result Intent: ArrayList<BaseMedia> of the picked media. */
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    private final BoxingConfig mConfig;
    private Intent mIntent;

    private Boxing(BoxingConfig config) {
        mConfig = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    /** The picker Activity to start; it receives the config under EXTRA_CONFIG. */
    public Boxing withIntent(Context context, Class<?> pickerClass) {
        mIntent = new Intent(context, pickerClass);
        mIntent.putExtra(EXTRA_CONFIG, mConfig);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }

    /** The picked media of a result Intent; an empty list when there is none. */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        ArrayList<BaseMedia> result = data != null ? data.<BaseMedia>getParcelableArrayListExtra(EXTRA_RESULT) : null;
        return result != null ? result : new ArrayList<BaseMedia>();
    }
}
