/*
 * Keeps a list of live activities plus a separately set current one; callers add and remove
 * activities, and the finish and exit methods act on that list. Within this class, the current
 * activity changes only through setCurrentActivity.
 */
package com.calsalia.easydev.other;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity栈管理
 */
public class ActivityListManager {
    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;

    public void addActivity(Activity activity) {
        // contains uses equals, so adding the same activity twice keeps one entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 关闭栈中所有Activity
     */
    public void finishAllActivities() {
        finishActivitiesExcept();
    }

    /**
     * 关闭栈中除给定类型外的所有Activity
     */
    public void finishActivitiesExcept(Class... keep) {
        List<Class> kept = Arrays.asList(keep);
        // Iterates over a copy because the loop removes from the list. Matching is by exact class,
        // so a subclass of a kept type is still finished, and passing no arguments finishes
        // everything.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!kept.contains(activity.getClass())) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 回到桌面，应用留在后台
     */
    public void backToHome() {
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        currentActivity.startActivity(intent);
    }

    /**
     * 退出应用：关闭所有Activity并结束进程
     */
    public void exitApp() {
        finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
