/*
 * Handles a peer operation result. On success it forces a capabilities refresh for the stored URI
 * and then runs the generic service toggle for the stored position and number. On failure it does
 * nothing.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.capabilities.CapabilitiesManager;

import unnamed.ContactNumber;
import unnamed.PeerResultListener;

class CapabilityUpdateCallback implements PeerResultListener {

    final ContactsListPagerFragment pagerFragment;
    final URI uri;
    final int position;
    final ContactNumber number;

    CapabilityUpdateCallback(ContactsListPagerFragment pagerFragment, URI uri,
                             int position, ContactNumber number) {
        this.pagerFragment = pagerFragment;
        this.uri = uri;
        this.position = position;
        this.number = number;
    }

    @Override
    public void onResult(URI uri, boolean success) {
        if (success) {
            // Uses the URI captured at construction, not the uri argument passed to onResult.
            CapabilitiesManager.getDefault().refreshPeer(this.uri, true);
            pagerFragment.handleGenericServiceToggle(position, number);
        }
    }
}
