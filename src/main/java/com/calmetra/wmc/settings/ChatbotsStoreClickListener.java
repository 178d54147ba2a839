package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.IntentCreator;

import unnamed.TextStyle;

/**
 * This listener is responsible for launching the Chatbots Store.
 *
 * @see ChatbotsStoreItemProvider
 */
class ChatbotsStoreClickListener extends TextStyle.ItemBinder
{
    final ChatbotsStoreItemProvider provider;

    ChatbotsStoreClickListener(ChatbotsStoreItemProvider chatbotsStoreItemProvider)
    {
        provider = chatbotsStoreItemProvider;
    }

    /**
     * Opens the chatbot store from the attached fragment's activity. Without an attached fragment
     * the click is dropped and nothing is shown.
     */
    @Override
    protected void bindContent(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, TextStyle item)
    {
        // Small guard clause as the fragment can be null
        if (attachedFragment == null)
        {
            return;
        }

        // Start the chatbots store
        attachedFragment.startActivity(IntentCreator.ChatbotIntents.chatbotStore(attachedFragment.getActivity()));
    }
}
