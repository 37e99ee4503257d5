/*
 * Picks a root directory for the app's files. getVolumePaths scans the per-volume external files
 * dirs and keeps the mounted ones. findDefaultStorage then puts the first of them into
 * currentPath, or internal storage when none remain.
 */
package com.peldavan.mobile.cloud.utils;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import com.peldavan.mobile.cloud.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储位置：列出各存储卷上本应用的目录，选出默认的一个作为视频缓存等文件的根目录 currentPath
 */
public class MyStorageManager {

    /** 选定的存储根目录（findDefaultStorage 之后有值，不为 null） */
    public String currentPath;

    private final Context context;
    private final List<String> volumePaths = new ArrayList<>();

    public MyStorageManager() {
        context = MyApp.mContext;
    }

    /** 各个已挂载存储卷（内置存储、SD 卡）上本应用的文件目录 */
    public List<String> getVolumePaths() {
        // Rebuilt on every call, and the returned list is this field itself, so a later call
        // clears what an earlier caller still holds.
        volumePaths.clear();
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // getExternalFilesDirs can hold null for a volume that is not currently available, hence
        // the null check before asking its state.
        for (File dir : dirs) {
            if (dir != null && Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(dir))) {
                volumePaths.add(dir.getAbsolutePath());
            }
        }
        return volumePaths;
    }

    /** 默认用第一个存储卷（主外部存储）；没有可用的外部存储时用内部存储 */
    public void findDefaultStorage() {
        // Only scans when nothing has been collected yet, so an earlier getVolumePaths result is
        // reused as is.
        if (volumePaths.isEmpty()) {
            getVolumePaths();
        }
        currentPath = volumePaths.isEmpty()
                ? context.getFilesDir().getAbsolutePath()
                : volumePaths.get(0);
    }
}
