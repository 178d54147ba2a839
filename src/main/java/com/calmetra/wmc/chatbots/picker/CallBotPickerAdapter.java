/*
 * Adapter for the call-bot picker, built like BotPickerAdapter but with its own row layout and
 * click handling. Rows of view type 7 use the vertical call-bot layout and get title, subtitle and
 * image from the ChatbotItem at that position, and other view types go to ChatbotsListAdapter. A
 * row click goes to CallBotItemClickListener, which reads this adapter's config rather than
 * calling back into the adapter. The class is package-private, so only this package builds it.
 */
package com.calmetra.wmc.chatbots.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.store.ui.components.StoreFontTextView;
import com.calmetra.wmc.chatbots.store.ui.components.StoreImageView;
import com.calmetra.wmc.components.font.FontTextView;

import unnamed.BotModel;
import unnamed.ChatbotsListAdapter;
import unnamed.ChatbotItem;

class CallBotPickerAdapter extends ChatbotsListAdapter
{

    CallBotPickerAdapter( BotModel storeModel )
    {
        super( storeModel, false );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
    {
        // Choosing by holder class matches onCreateViewHolder, which creates a CallBotViewHolder
        // only for type 7.
        if ( holder instanceof CallBotViewHolder )
        {
            bindCallBot( ( CallBotViewHolder ) holder, position );
        }
        else
        {
            super.onBindViewHolder( holder, position );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        // Type 7 is the only type with its own layout here. RecyclerView attaches the view, hence
        // attachToRoot false.
        if ( viewType == 7 )
        {
            return new CallBotViewHolder( LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.store_item_bot_picker_call_bot_vertical, parent, false ) );
        }

        return super.onCreateViewHolder( parent, viewType );
    }

    private void bindCallBot( CallBotViewHolder holder, int position )
    {
        // The item here must be a ChatbotItem or the cast throws.
        ChatbotItem item = ( ChatbotItem ) items.get( position );

        bindTitle( item, holder.title );
        bindSubtitle( item, holder.subtitle );
        bindImage( item, holder.image );

        // Each bind replaces the container's listener with one for the current item, so recycled
        // rows select the right bot.
        holder.container.setOnClickListener( new CallBotItemClickListener( this, item ) );
    }

    /**
     * Looks up the row views once per holder. The casts depend on the call-bot layout using these
     * ids with these view types, and findViewById gives null for an absent id.
     */
    static class CallBotViewHolder extends RecyclerView.ViewHolder
    {
        final ViewGroup container;

        final StoreImageView image;

        final StoreFontTextView title;

        final FontTextView subtitle;

        CallBotViewHolder( View itemView )
        {
            super( itemView );
            container = ( ViewGroup ) itemView.findViewById( R.id.stickers_item_container );
            image = ( StoreImageView ) itemView.findViewById( R.id.stickers_item_image );
            title = ( StoreFontTextView ) itemView.findViewById( R.id.stickers_item_title );
            subtitle = ( FontTextView ) itemView.findViewById( R.id.stickers_item_subtitle );
        }
    }
}
