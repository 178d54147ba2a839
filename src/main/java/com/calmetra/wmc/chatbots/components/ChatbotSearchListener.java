/*
 * Receives the outcome of a nickname search started by ChatbotTextWatcher and applies it only if
 * the watcher's chip expression still equals the searched one. A matching result is posted to the
 * edit text's message queue, so the follow-up runs on the UI thread; onError is ignored.
 */
package com.calmetra.wmc.chatbots.components;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import unnamed.Chatbot;
import unnamed.NicknameSearchCallback;
import unnamed.UiLog;

class ChatbotSearchListener implements NicknameSearchCallback {

    final ChatbotTextWatcher watcher;

    ChatbotSearchListener(ChatbotTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onError(@NonNull String chipNumber) {
        // do nothing
    }

    @Override
    public void onErrorDetail(@NonNull String chipNumber, @NonNull Chatbot chatbot) {
        // The expression may have changed while the search ran, for example when the user kept
        // typing, so an older result is dropped.
        if (!TextUtils.equals(watcher.chipExpression, chipNumber)) {
            UiLog.debug("ChatbotsTextWatcher", "loadChatbotFromNickname. onSearchCompleted | bot expression has changed. Discard event.");
            return;
        }

        watcher.editText.post(new LoadChipRunnable(this, chatbot));
    }
}
