/*
 * Keeps one shared stack of open activities. BaseActivity pushes each screen in onCreate and
 * removes it in onDestroy. AppExit finishes every screen that is not already finishing, then
 * empties the stack.
 */
package com.peldavan.mobile.cloud.view.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the open activities. The base activities add themselves in onCreate and remove
 * themselves in onDestroy, so AppExit can close every screen at once.
 */
public class AppManager {

    /**
     * Created on the first getAppManager call and shared from then on.
     */
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** 添加Activity到堆栈 */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 从堆栈移除Activity */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 结束所有Activity并清空堆栈 */
    public void AppExit() {
        // Works on a copy, because each finish may call removeActivity through onDestroy.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Activities already finishing are skipped, so finish is not called twice on them.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The stack is cleared right away, whether or not the finished screens' onDestroy has run
        // yet.
        activityStack.clear();
    }
}
