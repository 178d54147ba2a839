package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task that runs on UI thread and holds a reference to the view that should be clicked
 */
class PerformClickTask extends FragmentSafeRunnable {

    /**
     * The view to click is read from this handler when the task runs.
     */
    final UriSelectionHandler handler;

    PerformClickTask(UriSelectionHandler handler, BaseFragment baseFragment) {
        super(baseFragment);
        this.handler = handler;
    }

    @Override
    public void runOnFragment() {
        handler.view.performClick();
    }
}
