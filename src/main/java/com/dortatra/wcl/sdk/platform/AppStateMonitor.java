/*
 * Tracks whether the app is in the foreground by listening to activity lifecycle callbacks, and
 * tells subscribers about resumes and about foreground and background changes. A resume cancels
 * any pending background check and notifies every subscriber of the resume. It then sets the flag
 * to foreground, notifying subscribers only if the flag was background. A pause schedules the
 * background check one second later, so moving to another activity that resumes within that second
 * reports no background change.
 */
package com.dortatra.wcl.sdk.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.dortatra.wcl.COMLibApp;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppStateMonitor {
    private final HashSet<AppStateChangedCallback> mCallbacks = new HashSet<>();
    /**
     * Changed only through compareAndSet, so each change of direction notifies subscribers once
     * even when resume or pause events repeat.
     */
    private final AtomicBoolean mIsAppForeground = new AtomicBoolean(false);
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * monitor, and the delayed background check runs there.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when the flag is already false, for example when a second posting runs
            // after repeated pauses.
            if (!mIsAppForeground.compareAndSet(true, false)) return;
            synchronized (mCallbacks) {
                // Iterates a copy so that a callback which subscribes or unsubscribes from inside
                // the loop does not disturb it; the lock is reentrant on the same thread.
                for (AppStateChangedCallback callback : new HashSet<>(mCallbacks)) {
                    callback.onAppStateChanged(false);
                }
            }
        }
    };
    /**
     * Static, so one set is shared by every instance, unlike mCallbacks.
     */
    private static final HashSet<AppStatePushHandleCallback> sPushHandleCallbacks = new HashSet<>();

    private static void onStartHandlePushBackgroundTime() {
        synchronized (sPushHandleCallbacks) {
            for (AppStatePushHandleCallback callback : sPushHandleCallbacks) {
                callback.onStartHandlePushBackgroundTime();
            }
        }
    }

    private static void onStopHandlePushBackgroundTime() {
        synchronized (sPushHandleCallbacks) {
            for (AppStatePushHandleCallback callback : sPushHandleCallbacks) {
                callback.onStopHandlePushBackgroundTime();
            }
        }
    }

    AppStateMonitor() {
        COMLibApp.getInstance().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                // Cancels the background check posted by the last pause. Without this, switching
                // activities would report background and then foreground.
                mHandler.removeCallbacks(mRunnable);
                synchronized (mCallbacks) {
                    for (AppStateChangedCallback callback : mCallbacks) {
                        callback.onAppResumed();
                    }
                }
                // if application is not in foreground
                if (!mIsAppForeground.compareAndSet(false, true)) return;
                synchronized (mCallbacks) {
                    for (AppStateChangedCallback callback : new HashSet<>(mCallbacks)) {
                        callback.onAppStateChanged(true);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Background is reported only if no resume removes this runnable within 1000 ms.
                mHandler.postDelayed(mRunnable, 1000);
            }

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * Stays false from construction until the first resume.
     */
    public boolean isForeground() {
        return mIsAppForeground.get();
    }

    /**
     * Backed by a HashSet, so adding the same callback twice keeps one entry and a single
     * unsubscribe removes it.
     */
    public void subscribeAppStateChanged(AppStateChangedCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.add(callback);
        }
    }

    public void subscribeAppStatePushHandleCallback(AppStatePushHandleCallback callback) {
        synchronized (sPushHandleCallbacks) {
            sPushHandleCallbacks.add(callback);
        }
    }

    public void unsubscribe(AppStateChangedCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    public void unsubscribe(AppStatePushHandleCallback callback) {
        synchronized (sPushHandleCallbacks) {
            sPushHandleCallbacks.remove(callback);
        }
    }

    public interface AppStateChangedCallback {
        void onAppResumed();
        void onAppStateChanged(boolean inForeground);
    }

    public interface AppStatePushHandleCallback {
        void onStartHandlePushBackgroundTime();
        void onStopHandlePushBackgroundTime();
    }
}
