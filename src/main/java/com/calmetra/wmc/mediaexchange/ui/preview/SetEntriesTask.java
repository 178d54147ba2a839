/*
 * Carries a built list of page holders to the preview fragment and, when the FragmentSafeRunnable
 * runs, shows them through showItems.
 */
package com.calmetra.wmc.mediaexchange.ui.preview;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

class SetEntriesTask extends FragmentSafeRunnable {

    final MediaExchangePreviewFragment fragment;
    final List entries;

    SetEntriesTask(MediaExchangePreviewFragment fragment, BaseFragment host, List entries) {
        super(host);
        this.fragment = fragment;
        this.entries = entries;
    }

    @Override
    public void runOnFragment() {
        fragment.showItems(entries);
    }

}
