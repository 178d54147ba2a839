/*
 * Click handler that forwards every click to the group chat composer fragment's dismissOnBack,
 * ignoring the clicked view.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.view.View;

class ComposerClickListener2 implements View.OnClickListener {
    final GroupChatComposerFragment owner;

    ComposerClickListener2(GroupChatComposerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissOnBack();
    }
}
