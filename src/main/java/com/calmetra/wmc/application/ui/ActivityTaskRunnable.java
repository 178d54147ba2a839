package com.calmetra.wmc.application.ui;

import unnamed.BaseRunnable;

/**
 * Task that runs the activity's registration calls.
 */
class ActivityTaskRunnable extends BaseRunnable {

    // region Fields

    final BaseActivity activity;

    // endregion

    // region Constructors

    ActivityTaskRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    // endregion

    // region BaseRunnable methods

    @Override
    public void run() {
        activity.registerActivity();
        activity.registerPermissionListener();
    }

    // endregion

}
