/*
 * Click handler that calls ActivityUtils.finishAffinity on the splash activity, then kills the
 * app's own process by its pid.
 */
package com.calmetra.wmc.application.ui;

import android.os.Process;
import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;

final class SplashExitClickListener implements View.OnClickListener {

    final SplashScreenActivity activity;

    SplashExitClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivityUtils.finishAffinity(activity);
        Process.killProcess(Process.myPid());
    }
}
