/*
 * Handles a click on a call-bot picker row. It turns the row's item id into a Chatbot and passes
 * it to onBotSelected, provided the adapter's config implements BotSelectionListener.
 */
package com.calmetra.wmc.chatbots.picker;

import android.view.View;

import com.calmetra.wmc.chatbots.ChatbotsUtils;

import unnamed.Chatbot;
import unnamed.ChatbotItem;

class CallBotItemClickListener implements View.OnClickListener
{
    final CallBotPickerAdapter adapter;

    final ChatbotItem bot;

    CallBotItemClickListener( CallBotPickerAdapter adapter, ChatbotItem bot )
    {
        this.adapter = adapter;
        this.bot = bot;
    }

    @Override
    public void onClick( View view )
    {
        // This check comes first so that no selection reaches the config once it reports its
        // fragment as unusable.
        if ( !adapter.config.isFragmentUsable() )
        {
            return;
        }

        if ( adapter.config instanceof BotSelectionListener )
        {
            Chatbot chatbot = ChatbotsUtils.getChatbotForServiceId( bot.getId() );
            ( ( BotSelectionListener ) adapter.config ).onBotSelected( chatbot );
        }
    }
}
