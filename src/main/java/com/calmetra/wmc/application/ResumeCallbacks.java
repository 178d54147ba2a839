/*
 * Activity lifecycle listener that forwards each activity resume to the application controller
 * without saying which activity resumed; every other lifecycle event is left to
 * ActivityLifecycleAdapter.
 */
package com.calmetra.wmc.application;

import org.jetbrains.annotations.NotNull;
import android.app.Activity;

import unnamed.ActivityLifecycleAdapter;
import unnamed.UiLog;
import kotlin.jvm.internal.Intrinsics;

public final class ResumeCallbacks extends ActivityLifecycleAdapter {
    final WmcApplicationController controller;

    ResumeCallbacks(WmcApplicationController controller) {
      this.controller = controller;
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      UiLog.debug("WmcApplicationController", "onActivityResumed");
      controller.onActivityResumed();
    }
}
