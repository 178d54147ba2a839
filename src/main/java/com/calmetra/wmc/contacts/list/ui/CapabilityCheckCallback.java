/*
 * Decides, once a peer URI is resolved, whether a number can stay selected. It looks up the peer's
 * capabilities through CapabilitiesManager. A peer that reports group IM support continues to
 * handleGenericServiceToggle at the stored position; any other peer is excluded from the list.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;

import unnamed.ChatRequestListener;
import unnamed.ContactNumber;

class CapabilityCheckCallback implements ChatRequestListener {

    final ContactsListPagerFragment pagerFragment;
    final int position;
    final ContactNumber number;

    CapabilityCheckCallback(
            ContactsListPagerFragment pagerFragment,
            int position,
            ContactNumber number) {
        this.pagerFragment = pagerFragment;
        this.position = position;
        this.number = number;
    }

    @Override
    public void onUri(URI peer) {
        PeerCapabilities capabilities = CapabilitiesManager.getDefault().getPeerCapabilities(peer);
        // Missing capabilities count as unsupported, so a peer with no stored capabilities goes to
        // the exclusion branch.
        if (capabilities != null && capabilities.getHasGroupIm()) {
            pagerFragment.handleGenericServiceToggle(position, number);
        } else {
            // Add number to unsupported list
            pagerFragment.contactListData.getExcludedNumbers().add(number);
            // After the number is added to the excluded set, it is also dropped from
            // selectedNumbers. The search view and subtitle are then refreshed, and the current
            // page, when one exists, switches to its empty state.
            pagerFragment.selectedNumbers.remove(number);
            pagerFragment.collapseSearchView();
            pagerFragment.updateNumbersSubtitle();
            ContactsListView currentPageFragment = pagerFragment.getCurrentPageFragment();
            if (currentPageFragment != null) {
                currentPageFragment.showEmptyState();
            }
        }
    }
}
