package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

/**
 * Class that implements the interface {@link PeerResultListener}.
 * Implemented to retrieve the Uri of the Peer and sends a rejection message
 * with a reason passed by parameter.
 *
 */
class UriResultListener implements PeerResultListener {
    final IngoingCallActionsFragment owner;
    final View view;
    final String text;
    final int index;

    UriResultListener(IngoingCallActionsFragment owner, View view, String text, int index) {
        this.owner = owner;
        this.view = view;
        this.text = text;
        this.index = index;
    }

    /**
     * Callback for onUriResolved.
     *
     * @param uri the URI resolved.
     * @param success if the operation was successful or not.
     */
    @Override
    public void onResult(URI uri, boolean success) {
        if (!success) {
            return;
        }
        owner.postToHandler(new SendMessageTask(this, owner));
    }
}
