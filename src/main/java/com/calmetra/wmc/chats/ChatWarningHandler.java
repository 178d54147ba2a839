/*
 * On the URI callback, ignores the URI passed in and loads the contact for the stored message's
 * peer. WarningResultCallback then receives the result and ignores the warning and notifies.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.ContactUtils;

import unnamed.ChatRequestListener;

final class ChatWarningHandler implements ChatRequestListener {
    final ChatMessage message;

    ChatWarningHandler(ChatMessage message) {
        this.message = message;
    }

    @Override
    public void onUri(URI uri) {
        ContactUtils.loadContact(message.getPeer(), new WarningResultCallback(this));
    }
}
