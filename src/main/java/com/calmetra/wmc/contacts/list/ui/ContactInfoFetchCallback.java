/*
 * Ignores the peer URI it receives and resolves the one-to-one tech from the number's own URI
 * through TechResolver. It passes that tech, with the stored position and number, to
 * handlePeerTechSelected, and only then refreshes the page selection for the same position.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.dortatra.wcl.URI;

import unnamed.ChatRequestListener;
import unnamed.ContactNumber;
import unnamed.TechResolver;

/**
 * {@link ChatRequestListener} implementation that updates the tech of a number and refreshes
 * the page selection.
 */
class ContactInfoFetchCallback implements ChatRequestListener {

    final ContactsListPagerFragment pagerFragment;
    final int position;
    final ContactNumber number;

    ContactInfoFetchCallback(
            ContactsListPagerFragment pagerFragment,
            int position, ContactNumber number) {
        this.pagerFragment = pagerFragment;
        this.position = position;
        this.number = number;
    }

    @Override
    public void onUri(URI peer) {
        pagerFragment.handlePeerTechSelected(
                position, number, TechResolver.getOneToOneTech(number.getUri()));
        pagerFragment.refreshPageSelection(position);
    }
}
