/*
 * On a tap of the group subject, hides the keyboard and then cancels participant selection in
 * NewGroupChatFragment.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

class GroupSubjectClickListener implements View.OnClickListener {
    final NewGroupChatFragment owner;

    GroupSubjectClickListener(NewGroupChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.setKeyboardVisible(false);
        this.owner.cancelParticipantSelection();
    }
}
