/*
 * Keeps a shared static list of the app's top-level activities, so other code can find the topmost
 * screen, close every screen except the main tab screen, or finish all screens. The singleton is
 * registered as activity lifecycle callbacks. onActivityCreated appends each non-child activity
 * and onActivityDestroyed removes it, so the list follows creation order and its last element is
 * the newest live screen. The static helpers read and change this same list, so they only know
 * about activities created after registration.
 */
package net.ralrivel.dayi.im.phone.student;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.umeng.LogUtil;

public class AppActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static AppActivityLifecycleManager instance;
    /**
     * Shared by the callbacks and all static helpers, in creation order. It holds only non-child
     * activities that have not yet been destroyed or removed by destroyActivityToMain.
     */
    private static List<Activity> activities = new ArrayList<>();

    private AppActivityLifecycleManager() {

    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static AppActivityLifecycleManager getInstance() {
        // 当instance为null的时候梯次创建
        if (instance == null) {
            // 给类对象加锁
            synchronized (AppActivityLifecycleManager.class) {
                if (instance == null) {
                    instance = new AppActivityLifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断Activity栈中是否有主页面
     */
    public static boolean hasMainActivity() {
        boolean flag = false;
        // Stops at the first MainTabActivity (or subclass) found. An empty list leaves flag false.
        for (Activity activity : activities) {
            if (activity instanceof MainTabActivity) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * 关闭除主页面外的所有显示的界面
     */
    public static void destroyActivityToMain() {
        // When no MainTabActivity is tracked, the method returns without finishing anything.
        if (hasMainActivity()) {
            // Activities to close are first copied into a separate list, because removing from
            // activities while a for-each loop walks it would throw
            // ConcurrentModificationException.
            List<Activity> aList = new ArrayList<>();
            for (Activity activity : activities) {
                LogUtil.d("activity stack:" + activity.getClass().getSimpleName());
                if (!(activity instanceof MainTabActivity)) {
                    aList.add(activity);
                }
            }

            for (Activity activity : aList) {
                LogUtil.d("destroy:" + activity.getClass().getSimpleName());
                activity.finish();
                // Removing the activity here, rather than waiting for onActivityDestroyed, lets
                // getTopActivity see the main screen on top at once. The later remove in
                // onActivityDestroyed then finds nothing and changes nothing.
                activities.remove(activity);
            }
            aList.clear();

            LogUtil.d("activities size:" + activities.size());
        }
    }

    /**
     * 获取当前最上层Activity
     */
    public static Activity getTopActivity() {
        // Returns null for an empty list, otherwise the last element. For example, with [MainTab,
        // Detail] it returns Detail.
        return activities.size() <= 0 ? null : activities.get(activities.size() - 1);
    }

    public static void finishAllActivities() {
        // Finished activities stay in the list until each one reaches onActivityDestroyed.
        // Activities that are already finishing are skipped.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.d("onActivityCreated:" + activity.getClass().getSimpleName() + ", isChild=" + activity.isChild());
        // Child activities embedded in a parent are not tracked. onActivityDestroyed applies the
        // same check, so every add has a matching remove.
        if (!activity.isChild()) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.d("onActivityDestroyed:" + activity.getClass().getSimpleName());
        if (!activity.isChild()) {
            activities.remove(activity);
        }
    }

    /**
     * True only when the topmost tracked activity is a MainTabActivity whose current tab index is
     * 3. An empty list yields false through the null check.
     */
    public static boolean isCurrentMessageScreen() {
        return getTopActivity() != null
                && getTopActivity() instanceof MainTabActivity
                && 3 == ((MainTabActivity) getTopActivity()).getCurrentTabIndex();
    }

}
