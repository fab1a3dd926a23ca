package com.draralia.teacher.util;

import android.app.Activity;

import com.draralia.teacher.module.base.App;
import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

/**
 * Global singleton that tracks the stack of live Activities.
 */
public final class ActivityStack {

    /**
     * volatile is required by the double-checked locking below, so other threads see a fully
     * constructed instance.
     */
    private static volatile ActivityStack instance;

    /**
     * The top of the stack is the last index, and push adds there.
     */
    private Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
        // private constructor enforces singleton
    }

    // Double-checked locking - ensures only one instance is ever created,
    // even under concurrent access from different threads.
    public static ActivityStack getInstance() {
        ActivityStack result = instance;
        if (result == null) {
            synchronized (ActivityStack.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ActivityStack();
                }
            }
        }
        return result;
    }

    // -------------------------------------------------------------------------
    // Stack operations
    // -------------------------------------------------------------------------

    /**
     * Adds an Activity to the top of the stack.
     */
    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every tracked Activity, then shuts down and kills the process.
     */
    public void exitApp() {
        try {
            // Walking from the top down means remove(i) never shifts indexes that have not been
            // visited yet.
            for (int i = activities.size() - 1; i >= 0; i--) {
                finishActivity(activities.remove(i));
            }
        } catch (Exception ignored) {
            // Exceptions are ignored during exit
        } finally {
            // These steps run even if finishing an Activity throws.
            ThreadUtils.shutdown();
            MobclickAgent.onKillProcess(App.getInstance());
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Calls Activity.finish() if the Activity is not null.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Removes (and finishes) all Activities whose concrete type matches
     * {@code targetClass}.
     */
    public void finishAllOf(Class<? extends Activity> targetClass) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // The comparison uses exact class equality, so subclasses of targetClass are not
            // matched.
            if (activities.get(i).getClass().equals(targetClass)) {
                finishActivity(activities.remove(i));
            }
        }
    }

    /**
     * Unwinds the stack down to (but not including) the topmost Activity of type
     * {@code targetClass}, finishing every Activity above it.
     * If {@code targetClass} is not in the stack, every Activity is finished.
     */
    public void finishUntil(Class<? extends Activity> targetClass) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            // The matching Activity stays in the stack and is not finished.
            if (activities.get(i).getClass().equals(targetClass)) {
                break;
            }
            finishActivity(activities.remove(i));
        }
    }

    /**
     * Removes an Activity from the stack without calling finish().
     */
    public void removeActivity(Activity activity) {
        // If the same Activity was pushed twice, only its first occurrence is removed.
        activities.remove(activity);
    }
}
