/*
 * Runnable that asks the given chat input form to show the soft keyboard when it runs, so the
 * request can be posted for later.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.chats.ui.ChatInputFormFragment;

class ComposerFocusRunnable implements Runnable {

    final SingleChatComposerFragment composer;
    final ChatInputFormFragment view;

    ComposerFocusRunnable(SingleChatComposerFragment composer, ChatInputFormFragment view) {
        this.composer = composer;
        this.view = view;
    }

    @Override
    public void run() {
        view.setKeyboardVisible(true);
    }
}
