package com.calmetra.wmc.application.ui;

import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task that runs the given runnable on behalf of a fragment
 */
class RunnableCallbackTask extends FragmentSafeRunnable implements BaseFragment.FragmentStateListener {

    // region Fields

    final Runnable runnable;
    final BaseFragment dialog;

    // endregion

    // region Constructors
    RunnableCallbackTask(BaseFragment dialog, BaseFragment fragment,
            Runnable runnable) {
        super(fragment);
        this.dialog = dialog;
        this.runnable = runnable;
    }
    // endregion

    // region FragmentSafeRunnable methods

    @Override
    public void runOnFragment() {
        runnable.run();
    }

    /**
     * The fragment started: runs once, posted on the handler, and stops listening.
     */
    @Override
    public void onStart() {
        dialog.removeActivityListener(this);
        dialog.postToHandler(this);
    }

    // endregion
}
