/*
 * Forwards a click on a bot picker row to the adapter's onItemClicked, using the bot captured at
 * bind time and ignoring the clicked view.
 */
package com.calmetra.wmc.chatbots.picker;

import android.view.View;

import unnamed.ChatbotItem;

class BotPickerClickListener implements View.OnClickListener
{
    final BotPickerAdapter adapter;

    final ChatbotItem bot;

    BotPickerClickListener( BotPickerAdapter adapter, ChatbotItem bot )
    {
        this.adapter = adapter;
        this.bot = bot;
    }

    @Override
    public void onClick( View view )
    {
        adapter.onItemClicked( bot );
    }
}
