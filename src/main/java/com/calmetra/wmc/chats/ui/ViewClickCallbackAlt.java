/*
 * Result listener for the blocked-contact dialog opened by the home call button. When the result
 * reports a callback, it posts a click action to that button's fragment; otherwise it does
 * nothing.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

class ViewClickCallbackAlt implements PeerResultListener {

    final HomeCallButtonListener owner;
    final View view;

    ViewClickCallbackAlt(final HomeCallButtonListener listener, final View clickedView) {
        owner = listener;
        view = clickedView;
    }

    @Override
    public void onResult(final URI uri, final boolean hasCallback) {
        if (!hasCallback) {
            return;
        }
        owner.fragment.postToHandler(new ClickViewAction(this, owner.fragment));
    }

}
