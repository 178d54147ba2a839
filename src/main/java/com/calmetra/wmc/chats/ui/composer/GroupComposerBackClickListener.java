/*
 * Sends clicks on the composer's back view to the owning group fragment's dismissOnBack.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.view.View;

class GroupComposerBackClickListener implements View.OnClickListener {
    final GroupChatComposerFragment owner;

    GroupComposerBackClickListener(GroupChatComposerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissOnBack();
    }
}
