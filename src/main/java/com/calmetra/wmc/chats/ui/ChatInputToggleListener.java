/*
 * Click handler that works only when the owner fragment has an emoticons grid. It shows the grid
 * if it is hidden, otherwise brings back the keyboard, and then focuses the topic input.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

class ChatInputToggleListener implements View.OnClickListener {

    final TopicInputFormFragment owner;

    ChatInputToggleListener(TopicInputFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.hasEmoticonsGrid) {
            // Any visibility other than VISIBLE, such as INVISIBLE or GONE, counts as hidden.
            boolean changeToEmoticons = owner.getEmoticonsGrid().getVisibility() != View.VISIBLE;
            if (changeToEmoticons) {
                owner.toggleEmoticonsGrid(true);
            } else {
                owner.setKeyboardVisible(true);
            }
            owner.topicInput.requestFocus();
        }
    }
}
