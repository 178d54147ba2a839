package com.calmetra.wmc.contacts;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

/**
 * Class used to defer the {@link FastContactsDiscoveryDialog#onCacheLoaded()} method execution to be on main thread
 */
class FastContactCacheListener extends FragmentSafeRunnable {

    /**
     * Instance variables
     */
    final FastContactsDiscoveryDialog dialog;

    /**
     * Constructor
     *
     * @param fragmentSafe {@link BaseFragment} instance to be used in {@link FragmentSafeRunnable}
     */
    FastContactCacheListener(final FastContactsDiscoveryDialog dialog,
                             final BaseFragment fragmentSafe) {
        super(fragmentSafe);
        this.dialog = dialog;
    }

    /**
     * The adapter stays null until setUIComponents has run with a view. A cache load before that
     * refreshes nothing here, and the next setUIComponents rebinds the list.
     */
    @Override
    public void runOnFragment() {
        if (dialog.adapter != null) {
            UiLog.debug(dialog.logTag, "onCacheLoaded");
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
