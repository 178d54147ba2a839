/*
 * Completes one pending capabilities fetch when run against the fragment. The pager fragment's
 * numbersFetchingCapabilities set acts as the record of requests still waiting. Only a number
 * still in that set is processed. It is removed from the set before the optional delegate receives
 * the peer URI, and before the search view, numbers subtitle and page selection are refreshed.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ChatRequestListener;
import unnamed.UiLog;

class CapabilitiesFetchTask extends FragmentSafeRunnable {

    final CapabilitiesFetchCallback callback;
    final URI uri;

    CapabilitiesFetchTask(CapabilitiesFetchCallback callback, BaseFragment fragment, URI uri) {
        super(fragment);
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void runOnFragment() {
        // A number that has already left the pending set is logged and skipped. Once the first
        // task removes the number, any later task for the same number stops here.
        if (!callback.pagerFragment.numbersFetchingCapabilities.contains(callback.number)) {
            UiLog.info(callback.pagerFragment.logTag, "startCapabilitiesFetch | onCapabilitiesUpdate | run" +
                    " |number already removed from the pending list: " + callback.number);
            return;
        }

        // The number is removed before the delegate and UI calls run, so it stays removed even if
        // a later step throws.
        callback.pagerFragment.numbersFetchingCapabilities.remove(callback.number);

        UiLog.info(callback.pagerFragment.logTag, "startCapabilitiesFetch | onCapabilitiesUpdate | run | " +
                "capabilities fetched with success | peer: " + uri);

        ChatRequestListener delegate = callback.delegate;
        // The delegate may be null; in that case only the fragment UI is refreshed.
        if (delegate != null) {
            delegate.onUri(uri);
        }
        callback.pagerFragment.collapseSearchView();
        callback.pagerFragment.updateNumbersSubtitle();
        callback.pagerFragment.refreshPageSelection(callback.position);
    }
}
