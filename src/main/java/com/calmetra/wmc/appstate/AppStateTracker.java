/*
 * Public view of the app-state tracker: add or remove state listeners and per-activity callbacks,
 * and ask whether the app is in the foreground.
 */
package com.calmetra.wmc.appstate;

import unnamed.ActivityLifecycleAdapter;
import unnamed.AppStateListener;

public interface AppStateTracker
{

    void addStateListener(AppStateListener listener);

    void addActivityCallback(ActivityLifecycleAdapter callback);

    void removeStateListener(AppStateListener listener);

    void removeActivityCallback(ActivityLifecycleAdapter callback);

    boolean isInForeground();
}
