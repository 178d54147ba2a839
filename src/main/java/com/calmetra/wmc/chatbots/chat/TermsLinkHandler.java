/*
 * Link handler for the terms phrase in the chatbot input form. A hit check opens a web view on the
 * form's chatAddress with the terms title and reports a hit, while applySpan adds nothing.
 */
package com.calmetra.wmc.chatbots.chat;

import android.content.Intent;
import android.text.Spannable;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.TextSpanListener;

class TermsLinkHandler implements TextSpanListener {

    final ChatbotChatInputFormFragment inputFragment;

    TermsLinkHandler(ChatbotChatInputFormFragment inputFragment) {
        this.inputFragment = inputFragment;
    }

    @Override
    public void applySpan(Spannable self) {
    }

    @Override
    public boolean hasSpanAt(String t, int offset) {
        // The page opens on every call, whatever text or offset is passed, and true is always
        // returned.
        String title = inputFragment.getString(R.string.chatbot_terms_and_conditions_title);
        Intent intent = IntentCreator.HomeIntents.webView(inputFragment.getContext(), inputFragment.chatAddress, title, true);
        inputFragment.startActivity(intent);
        return true;
    }
}
