/*
 * Result listener for the block dialog opened by CallClickListener. On a true result, it posts a
 * PerformClickAction to the fragment's handler, which clicks the stored view again; a false result
 * does nothing.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

class ViewClickCallback implements PeerResultListener {

    final CallClickListener owner;
    final View view;

    ViewClickCallback(final CallClickListener listener, final View clickedView) {
        owner = listener;
        view = clickedView;
    }

    @Override
    public void onResult(final URI uri, final boolean hasCallback) {
        if (!hasCallback) {
            return;
        }
        owner.owner.postToHandler(new PerformClickAction(this, owner.owner));
    }

}
