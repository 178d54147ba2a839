package com.calmetra.wmc.application.ui;

import unnamed.UiLog;

/**
 * Runnable used to dismiss a fragment dialog
 */
final class DismissDialogRunnable
        implements Runnable {

    // region Fields

    final BaseDialogActivity activity;

    final BaseFragment dialog;

    // endregion

    // region Constructors

    DismissDialogRunnable(BaseDialogActivity activity, BaseFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // endregion

    // region Runnable methods

    @Override
    public final void run() {

        String id = dialog.getClassName();
        UiLog.debug(activity.TAG, "dismissDialog | id=" + id);

        dialog.dismissAllowingStateLoss();
    }

    // endregion

}
