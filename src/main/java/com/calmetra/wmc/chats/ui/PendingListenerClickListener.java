/*
 * On click, tells the input form's pending listener that the layout changed; clicks are ignored
 * while no listener is set.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

class PendingListenerClickListener implements View.OnClickListener {

    final ChatInputFormFragment fragment;

    PendingListenerClickListener(ChatInputFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.pendingListener != null) {
            fragment.pendingListener.onLayoutChanged();
        }
    }
}
