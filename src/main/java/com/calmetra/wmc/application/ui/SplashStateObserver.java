/*
 * LiveData observer that passes each new application state integer, together with the activity it
 * holds, to SplashScreenActivity's static dispatch method.
 */
package com.calmetra.wmc.application.ui;

import androidx.lifecycle.Observer;

final class SplashStateObserver<T> implements Observer<Integer> {

    final SplashScreenActivity activity;

    SplashStateObserver(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Integer it) {
        SplashScreenActivity.dispatchApplicationState(activity, it);
    }
}
