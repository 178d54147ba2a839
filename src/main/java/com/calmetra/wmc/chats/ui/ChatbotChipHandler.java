/*
 * Connects chatbot chip events to the input form's composer listener, and reports the chip as
 * active only while the send button is not selected.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.chatbots.components.ChatbotChipListener;

/**
 * Forwards chatbot chip events to the composer listener.
 */
class ChatbotChipHandler implements ChatbotChipListener {

    final ChatInputFormFragment fragment;

    ChatbotChipHandler(ChatInputFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCandidateFound(String hint) {
        // The composer listener may be unset; candidate events are then dropped.
        if (fragment.composerListener == null) {
            return;
        }
        // The hint is passed on before the composer is reset.
        fragment.composerListener.onHintChanged(hint);
        fragment.composerListener.onComposerReset();
    }

    @Override
    public boolean isChipActive() {
        // Active is exactly the inverse of the send button's selected state.
        return !fragment.isSendButtonSelected();
    }

    @Override
    public void onCandidateCleared() {
        if (fragment.composerListener == null) {
            return;
        }
        fragment.composerListener.onSmsModeEntered();
    }
}
