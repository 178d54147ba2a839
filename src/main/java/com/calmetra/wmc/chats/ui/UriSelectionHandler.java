/*
 * Turns a peer result into a deferred click on the held view, using the holder's fragment.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

/**
 * Clicks the view when a peer result succeeds.
 */
class UriSelectionHandler implements PeerResultListener {

    final UriSelectionHolder holder;
    final View view;

    UriSelectionHandler(UriSelectionHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onResult(URI uri, boolean success) {
        if (!success) {
            return;
        }
        // The click is queued through the fragment's runWhenReady rather than performed at once.
        // The URI argument is not used.
        holder.fragment.runWhenReady(new PerformClickTask(this, holder.fragment));
    }
}
