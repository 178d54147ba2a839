/*
 * Shows a dialog fragment through the activity's fragment manager. It reveals the fragment when it
 * is already attached, or adds it with its class name as the tag.
 */
package com.calmetra.wmc.application.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import unnamed.UiLog;

/**
 * Runnable used to show a fragment dialog
 */
final class ShowDialogRunnable
        implements Runnable {

    // region Fields

    final BaseDialogActivity activity;

    final BaseFragment dialog;

    // endregion

    // region Constructors

    ShowDialogRunnable(BaseDialogActivity activity, BaseFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // endregion

    // region Runnable methods

    @Override
    public final void run() {

        // Read once, so the logged value and the branch taken always agree.
        boolean isAdded = dialog.isAdded();

        String id = dialog.getClassName();
        UiLog.debug(activity.TAG, "showDialog | id=" + id + " isAdded=" + isAdded);

        FragmentManager fm = activity.getSupportFragmentManager();
        // When there is no fragment manager, nothing happens. Both branches commit with state loss
        // allowed, so a commit after the activity has saved its state does not throw.
        if (fm != null) {
            if (isAdded) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.show(dialog);
                ft.commitAllowingStateLoss();
            } else {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(dialog, id);
                ft.commitAllowingStateLoss();
            }
        }
    }

    // endregion

}
