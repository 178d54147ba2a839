/*
 * Receives a resolved peer URI for a capabilities fetch and does no work in the listener call
 * itself: onUri logs the peer and passes a CapabilitiesFetchTask, built from this callback and
 * that peer, to the pager fragment's runWhenReady. The task later reads this object's number,
 * delegate and position fields.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.dortatra.wcl.URI;

import unnamed.ChatRequestListener;
import unnamed.ContactNumber;
import unnamed.UiLog;

class CapabilitiesFetchCallback implements ChatRequestListener {

    final ContactsListPagerFragment pagerFragment;
    final ContactNumber number;
    final ChatRequestListener delegate;
    /**
     * Page index that the task later passes to refreshPageSelection.
     */
    final int position;

    CapabilitiesFetchCallback(ContactsListPagerFragment pagerFragment, ContactNumber number,
                              ChatRequestListener delegate, int position) {
        this.pagerFragment = pagerFragment;
        this.number = number;
        this.delegate = delegate;
        this.position = position;
    }

    @Override
    public void onUri(URI peer) {
        UiLog.debug(pagerFragment.logTag, "startCapabilitiesFetch | onCapabilitiesUpdate | peer: " + peer);
        pagerFragment.runWhenReady(new CapabilitiesFetchTask(this, pagerFragment, peer));
    }
}
