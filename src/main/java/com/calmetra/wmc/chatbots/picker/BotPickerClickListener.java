/*
 * Click listener for one bot picker row that passes its captured item to the adapter's
 * onItemClicked.
 */
package com.calmetra.wmc.chatbots.picker;

import android.view.View;

import unnamed.ChatItem2;

class BotPickerClickListener implements View.OnClickListener
{
    final BotPickerAdapter adapter;

    final ChatItem2 bot;

    BotPickerClickListener( BotPickerAdapter adapter, ChatItem2 bot )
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
