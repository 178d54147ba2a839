/*
 * Deferred step that gives the call detail entries built by ChatHistoryLoadedCallback to that
 * callback's fragment for display.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

class ApplyCallHistoryTask extends FragmentSafeRunnable {

    final ChatHistoryLoadedCallback callback;
    final List entries;

    ApplyCallHistoryTask(ChatHistoryLoadedCallback callback, BaseFragment baseFragment, List
            entries) {
        super(baseFragment);
        this.callback = callback;
        this.entries = entries;
    }

    @Override
    public void runOnFragment() {
        // The fragment is reached through the callback, not through the BaseFragment given to the
        // superclass.
        callback.fragment.showCallEntries(entries);
    }
}
