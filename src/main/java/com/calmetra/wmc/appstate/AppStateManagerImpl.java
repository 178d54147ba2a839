/*
 * Tracks whether the app is in the foreground and passes activity lifecycle events on to
 * registered callbacks. The constructor registers this object with the Application for
 * per-activity events and with ProcessLifecycleOwner for process start and stop, so a second
 * instance would register a second set of callbacks. Each activity event goes to every
 * ActivityLifecycleAdapter whose name is empty or equals the activity's class name, ignoring case.
 * Process ON_START and ON_STOP flip mIsAppInBackground and tell each AppStateListener to cancel or
 * schedule a lock. The resumed-activity count is used only to check that a background event is
 * consistent.
 */
package com.calmetra.wmc.appstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calmetra.wmc.application.WmcApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityLifecycleAdapter;
import unnamed.AppStateListener;
import unnamed.UiLog;

class AppStateManagerImpl implements AppStateTracker, Application.ActivityLifecycleCallbacks, LifecycleObserver
{

    /**
     * Tag for logs purposes.
     */
    private static final String TAG = "AppStateManagerImpl";

    /**
     * List of application state listeners.
     */
    private final List<AppStateListener> stateListeners = new CopyOnWriteArrayList<>();

    /**
     * List of activity lifecycle callbacks.
     */
    private final List<ActivityLifecycleAdapter> activityCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Defines if application is on background or foreground.
     */
    private boolean mIsAppInBackground = true;

    /**
     * Amount of activities onResume called without any onPause called in between.
     */
    private int mResumedActivitiesCount;

    /**
     * Constructor.
     */
    AppStateManagerImpl()
    {
        // Activity callbacks are registered first; if no application instance exists, that step
        // only logs an assertion and the process observer is still added.
        registerActivityCallbacks();
        registerProcessLifecycle();
    }

    /**
     * Verifies if the provided callback should be triggered according to the activity informed.
     * <p>
     * This will compare the activity name provided on callback with the given activity name to ensure
     * only the callback defined for a specific activity will be called, or if there is no activity
     * being defined on callback, it will be triggered for all activities.
     */
    private boolean matchesActivity(@NonNull ActivityLifecycleAdapter callback,
                                    @NonNull String activityName)
    {
        final String name = callback.getName();
        // Example: a callback named "com.example.MainActivity" matches an activity whose class
        // name is "com.example.mainactivity" but not a subclass of it, since the full class names
        // differ; a callback with a null or empty name matches every activity.
        return TextUtils.isEmpty(name) || name.equalsIgnoreCase(activityName);
    }

    /**
     * Registers for activity callbacks.
     */
    private void registerActivityCallbacks()
    {
        // A null application is reported through UiLog.assertFailed instead of being thrown, and
        // activity events then never reach this object.
        final Application application = WmcApplication.getInstance();
        if (application == null) {
            UiLog.assertFailed(new RuntimeException("Invalid application instance!"));
            return;
        }

        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Adds this manager to the process lifecycle registry.
     */
    private void registerProcessLifecycle()
    {
        // A newly added observer is brought up to the owner's current state, so if the process has
        // already started, onForeground runs at once; this fits mIsAppInBackground starting as
        // true.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
    {
        // Returns before the class name is computed when no callback is registered; every
        // forwarding method below has the same early exit.
        if (activityCallbacks.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityLifecycleAdapter callback : activityCallbacks) {
            if (matchesActivity(callback, activityName)) {
                callback.onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity)
    {
        if (activityCallbacks.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityLifecycleAdapter callback : activityCallbacks) {
            if (matchesActivity(callback, activityName)) {
                callback.onActivityDestroyed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity)
    {
        // The count changes before the early return, so it stays accurate even with no activity
        // callbacks; one resume followed by one pause brings it back to 0.
        mResumedActivitiesCount--;
        if (activityCallbacks.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityLifecycleAdapter callback : activityCallbacks) {
            if (matchesActivity(callback, activityName)) {
                callback.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity)
    {
        mResumedActivitiesCount++;
        if (activityCallbacks.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityLifecycleAdapter callback : activityCallbacks) {
            if (matchesActivity(callback, activityName)) {
                callback.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
    {
        if (activityCallbacks.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityLifecycleAdapter callback : activityCallbacks) {
            if (matchesActivity(callback, activityName)) {
                // outState is passed through as is, so a callback can write its own entries into
                // the bundle being saved.
                callback.onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity)
    {
        // Started and stopped events are only forwarded; the foreground state comes from the
        // process lifecycle instead.
        if (activityCallbacks.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityLifecycleAdapter callback : activityCallbacks) {
            if (matchesActivity(callback, activityName)) {
                callback.onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity)
    {
        if (activityCallbacks.isEmpty()) {
            return;
        }

        String activityName = getActivityName(activity);
        for (ActivityLifecycleAdapter callback : activityCallbacks) {
            if (matchesActivity(callback, activityName)) {
                callback.onActivityStopped(activity);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground()
    {
        UiLog.debug(TAG, "onBackground | Application is now in background!");
        // ON_STOP while already in the background, or while an activity still counts as resumed,
        // is logged as an assertion, but execution continues. Example: a count of 1 at stop logs
        // the failure, the flag is still set, and listeners are still told to schedule a lock.
        if (mIsAppInBackground || mResumedActivitiesCount > 0) {
            UiLog.assertFailed(new RuntimeException("Invalid background event! mIsAppInBackground="
                    + mIsAppInBackground + ", mResumedActivitiesCount="
                    + mResumedActivitiesCount));
        }

        mIsAppInBackground = true;
        for (AppStateListener stateListener : stateListeners) {
            if (stateListener != null) {
                stateListener.scheduleLock();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground()
    {
        // A second foreground event with no background event in between is reported and then
        // ignored, so listeners never get a duplicate cancel.
        if (!mIsAppInBackground) {
            UiLog.assertFailed(new RuntimeException("Application was not in background!"));
            return;
        }

        UiLog.debug(TAG, "onForeground | App is now in foreground!");

        mIsAppInBackground = false;
        for (AppStateListener stateListener : stateListeners) {
            if (stateListener != null) {
                stateListener.cancelScheduledLock();
            }
        }
    }

    /**
     * Gets the activity name.
     *
     * @param activity The activity to get the name.
     * @return Name of the provided activity.
     */
    @NonNull
    private String getActivityName(@NonNull Activity activity)
    {
        // Class.getName gives the binary name with its package, for example
        // "com.example.Outer$Inner" for a nested class; this is the string matchesActivity
        // compares.
        String activityName = activity.getClass().getName();
        // An empty name is logged and replaced by "", which only callbacks with an empty name
        // match.
        if (TextUtils.isEmpty(activityName)) {
            UiLog.assertFailed(new RuntimeException("Invalid activity name! | activity=" + activity));
            activityName = "";
        }

        return activityName;
    }

    @Override
    public void addStateListener(@NonNull AppStateListener listener)
    {
        // The list keeps duplicates, so a listener added twice is notified twice per event;
        // removal drops only the first occurrence.
        stateListeners.add(listener);
    }

    @Override
    public void addActivityCallback(@NonNull ActivityLifecycleAdapter callback)
    {
        activityCallbacks.add(callback);
    }

    @Override
    public void removeStateListener(@NonNull AppStateListener listener)
    {
        stateListeners.remove(listener);
    }

    @Override
    public void removeActivityCallback(@NonNull ActivityLifecycleAdapter callback)
    {
        activityCallbacks.remove(callback);
    }

    @Override
    public boolean isInForeground()
    {
        // Reports false before the first ON_START, because the flag starts as background.
        return !mIsAppInBackground;
    }
}
