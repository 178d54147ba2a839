package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.utils.IntentCreator;

/**
 * Call bar action that starts an enriched call with the peer of the chat.
 */
class EnrichedCallClickListener implements View.OnClickListener {

    final SingleChatFragment fragment;

    EnrichedCallClickListener(SingleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() == null || fragment.contactUri == null) {
            return;
        }
        fragment.prepareCallStart();
        fragment.startActivity(IntentCreator.EnrichedCallIntents.enrichedCall(fragment.getActivity(), fragment.contactUri));
    }
}
