/*
 * Waits for a peer result and, only when the response is true, posts a VideoCallRetryTask through
 * the owning listener's fragment so the stored view is clicked again.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

class CallPermissionCallback implements PeerResultListener {
    final CallButtonClickListener owner;
    final View view;

    CallPermissionCallback(CallButtonClickListener callButtonClickListener, View view) {
        this.owner = callButtonClickListener;
        this.view = view;
    }

    @Override
    public void onResult(URI uri, boolean response) {
        // A false response ends here and nothing is retried.
        if (!response) {
            return;
        }
        owner.owner.postToHandler(new VideoCallRetryTask(this, owner.owner));
    }
}
