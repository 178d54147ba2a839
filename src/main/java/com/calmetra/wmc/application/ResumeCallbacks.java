package com.calmetra.wmc.application;

import android.app.Activity;

import unnamed.ActivityLifecycleAdapter;
import unnamed.UiLog;
import unnamed.nha;
import unnamed.yna;

public final class ResumeCallbacks extends ActivityLifecycleAdapter {
    final WmcApplicationController controller;

    ResumeCallbacks(WmcApplicationController controller) {
      this.controller = controller;
    }

    /**
     * Every resumed activity notifies the controller, without checking which activity it is.
     */
    @Override
    public void onActivityResumed(@yna Activity activity) {
      nha.b(activity, "activity");
      UiLog.d("WmcApplicationController", "onActivityResumed");
      controller.onActivityResumed();
    }
}
