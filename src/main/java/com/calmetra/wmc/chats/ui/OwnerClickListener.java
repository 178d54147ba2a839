/*
 * Opens NewGroupChatFragment's photo picker whenever the view is clicked.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final NewGroupChatFragment owner;

    OwnerClickListener(NewGroupChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.showPhotoPicker();
    }
}
