/*
 * Click handler that switches the new group chat fragment between the emoticon grid and the
 * keyboard, depending on whether the grid is visible.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

class ToggleVisibilityClickListener implements View.OnClickListener {

    final NewGroupChatFragment fragment;

    ToggleVisibilityClickListener(final NewGroupChatFragment groupFragment) {
        fragment = groupFragment;
    }

    @Override
    public void onClick(final View view) {
        // Any state other than VISIBLE, such as GONE or INVISIBLE, counts as hidden, so the click
        // opens the grid and hides the keyboard.
        final boolean show = fragment.emoticonsGrid.getVisibility() != View.VISIBLE;

        if (show) {
            fragment.setEmoticonsVisible(true);
            fragment.setKeyboardVisible(false);
        } else {
            fragment.setKeyboardVisible(true);
        }
    }

}
