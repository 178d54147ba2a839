/*
 * Runs on the fragment's handler and passes the list loaded by LocationsCallback to
 * showSearchResults.
 */
package com.calmetra.wmc.location.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

class ListUpdateTask extends FragmentSafeRunnable {
    final LocationsCallback callback;
    final List favorites;

    ListUpdateTask(LocationsCallback locationsCallback, BaseFragment fragment, List list) {
        super(fragment);
        this.callback = locationsCallback;
        this.favorites = list;
    }

    @Override
    public void runOnFragment() {
        // The fragment is reached through the callback, not through the constructor's fragment
        // argument.
        this.callback.fragment.showSearchResults(this.favorites);
    }
}
