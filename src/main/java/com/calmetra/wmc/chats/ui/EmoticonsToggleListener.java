package com.calmetra.wmc.chats.ui;

import android.view.View;

/**
 * Handles the emoticon toggle button click. Toggles between the keyboard and the emoticon panel,
 * falling back to a keyboard toggle for dialog layouts.
 */
class EmoticonsToggleListener implements View.OnClickListener {

    final ChatInputFormFragment fragment;

    EmoticonsToggleListener(ChatInputFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // pendingEmoticons holds the intended state: true when the panel is hidden now and should
        // open.
        fragment.pendingEmoticons = !fragment.isPanelOpen();
        // In a dialog, opening emoticons toggles the keyboard instead and clears
        // resumeAllowed.
        if (fragment.isDialog && fragment.pendingEmoticons) {
            fragment.resumeAllowed = false;
            fragment.setKeyboardVisible(!fragment.isQuickShareActive());
        } else if (fragment.pendingEmoticons) {
            fragment.setEmoticonsVisible(true);
        } else {
            fragment.setKeyboardVisible(true);
        }
    }
}
