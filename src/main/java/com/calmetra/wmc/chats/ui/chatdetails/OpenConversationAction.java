/*
 * Row action that opens the chatbot report screen for the peer URI from the host fragment, always
 * passing false as the builder's flag.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.CustomPopupBuilder;

final class OpenConversationAction extends CustomPopupBuilder.PopupContent {

    final URI uri;

    OpenConversationAction(URI uri) {
        this.uri = uri;
    }

    @Override
    protected void populate(Fragment host, CustomPopupBuilder dialog) {
        host.startActivity(IntentCreator.ChatbotIntents.chatbotReport(host.getContext(), uri, false));
    }
}
