/*
 * Receives the blocked-contact dialog's result for the video-call listener. A false result does
 * nothing, and a true one asks the chat fragment to run a HomeVideoCallRetryAction once ready.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.PeerResultListener;

class UriAvailableCallback implements PeerResultListener {
    final HomeVideoCallButtonListener owner;
    final View view;

    UriAvailableCallback(HomeVideoCallButtonListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onResult(URI uri, boolean result) {
        if (!result) {
            return;
        }
        // The listener's owner is the chat fragment, which this assignment treats as a
        // BaseFragment.
        BaseFragment baseFragment = this.owner.owner;
        baseFragment.runWhenReady(new HomeVideoCallRetryAction(this, baseFragment));
    }
}
