/*
 * Launches the Boxing picker in single, single-with-crop or multi-select mode, and refuses when
 * nothing more can be picked. A caller can pass getMaxCount(chosen, max) as maxCount, so a full
 * selection yields 0 and open only shows a toast. The lazily created, synchronized singleton holds
 * no state of its own.
 */
package com.peldavan.mobile.cloud.util.photoUtil;

import android.app.Activity;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.peldavan.mobile.cloud.util.app.ToastUtils;

import java.util.List;

/**
 * 打开图片选择器（Boxing），结果在调用页面的 onActivityResult 中用 Boxing.getResult(data) 读取
 */
public class PhotoUtil {

    private static PhotoUtil instance;

    private PhotoUtil() {
    }

    public static synchronized PhotoUtil getInstance() {
        if (instance == null) {
            instance = new PhotoUtil();
        }
        return instance;
    }

    /**
     * @param maxCount    最多还能选几张，小于 1 时只提示不打开
     * @param isCrop      true：单选一张并裁剪为正方形
     * @param requestCode onActivityResult 的请求码
     */
    public void open(Activity activity, int maxCount, boolean isCrop, int requestCode) {
        if (maxCount < 1) {
            ToastUtils.showToast(activity, "图片数量已达上限");
            return;
        }
        BoxingConfig config;
        // Crop forces single mode even when several slots remain: maxCount 5 with isCrop true
        // picks one cropped image, and maxCount 1 with isCrop false picks one uncropped image.
        if (isCrop || maxCount == 1) {
            config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).withCrop(isCrop);
        } else {
            config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).withMaxCount(maxCount);
        }
        Boxing.of(config).withIntent(activity, BoxingActivity.class).start(activity, requestCode);
    }

    /** 已选 chosen 时还能选几张（不小于 0） */
    public int getMaxCount(List<BaseMedia> chosen, int max) {
        int count = chosen != null ? chosen.size() : 0;
        // Example: with max 9, four chosen gives 5, twelve chosen gives 0 instead of -3, and a
        // null list counts as none chosen.
        return Math.max(max - count, 0);
    }
}
