/*
 * Detects when an activity is recreated from saved state on a non-launcher screen and then
 * relaunches the app from its launcher activity and kills the current process. watch runs for each
 * created activity and restarts only when the activity has saved state, is neither the launcher
 * nor whitelisted, and is the bottom entry of ActivityUtils' activity list. Any exception is
 * logged and swallowed, so a failed check leaves the activity shown.
 */
package com.telrovex.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.telrovex.sdk.utils.LogUtils;

import java.util.List;

public class RestartWatcher {
    private static final String TAG = "RestartWatcher";
    /**
     * Looked up on the first watch call and reused for the life of the process; also the target of
     * restartApplication.
     */
    private static String launchPageClassName;
    /**
     * Class names of activities that may be restored in place; null means none.
     */
    private static List<String> whiteList;

    /**
     * Keeps the caller's list reference, so later changes to it are seen by watch; it must be set
     * before the restored activity is created to take effect.
     */
    public static void setWhiteList(List<String> whiteList) {
        RestartWatcher.whiteList = whiteList;
    }

    public static void watch(Activity currentActivity, Bundle savedInstanceState) {

        LogUtils.d(TAG, "savedInstanceState=" + savedInstanceState);
        try {
            if (launchPageClassName == null) {
                launchPageClassName = ActivityUtils.getLauncherActivity();
                LogUtils.d(TAG, "launchPageClassName=" + launchPageClassName);
            }

            //本次启动启动页classname为空，则不进行本次重启决策
            if (TextUtils.isEmpty(launchPageClassName)) {
                return;
            }

            //存在savedInstanceState，则认为是系统重启；不存在则不是系统重启
            if (savedInstanceState != null) {
                String currentActivityClassName = currentActivity.getComponentName().getClassName();
                LogUtils.d(TAG, "currentActivity=" + currentActivityClassName);

                //当前页面classname为空，则不进行本次重启决策
                if (TextUtils.isEmpty(currentActivityClassName)) {
                    return;
                }

                //当前页面是启动页，直接显示
                if (currentActivityClassName.equals(launchPageClassName)) {
                    return;
                }

                //当前页面是白名单页面，将直接显示
                if (whiteList != null && whiteList.contains(currentActivityClassName)) {
                    return;
                }

                List<Activity> activities = ActivityUtils.getActivityList();
                //当前所有页面堆栈为空，则不进行本次重启决策
                if (activities == null || activities.size() == 0) {
                    return;
                }

                //取最底下的页面，判断页面是否相同
                Activity firstActivity = activities.get(0);
                String firstActivityClassName = firstActivity.getComponentName().getClassName();

                LogUtils.d(TAG, "firstActivity=" + firstActivityClassName);
                if (currentActivityClassName.equals(firstActivityClassName)) { //如果当前activity和第一个activity是同一个，则重启APP
                    LogUtils.d(TAG, "重启App");
                    restartApplication(currentActivity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * 重启app
     */
    private static void restartApplication(Activity currentActivity) {
        Intent mStartActivity = new Intent();
        mStartActivity.setClassName(currentActivity, launchPageClassName);
        // NEW_TASK with CLEAR_TASK starts the launcher in a fresh task with all old activities
        // removed.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (mStartActivity.getComponent() != null) { // 如果Component不为空，则构造intent
            mStartActivity.setAction(Intent.ACTION_MAIN);
            mStartActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        currentActivity.startActivity(mStartActivity);
        // A zero transition hides the switch, and the old activity is finished before the process
        // is killed.
        currentActivity.overridePendingTransition(0, 0);
        currentActivity.finish();
        killCurrentProcess();
    }

    private static void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // Runs only if the process survives killProcess, and ends the JVM with status 10.
        System.exit(10);
    }
}
