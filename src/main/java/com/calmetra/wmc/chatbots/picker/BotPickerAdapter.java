/*
 * Shows bots in a picker list. Rows of view type 7 are inflated from the vertical bot-picker
 * layout and filled with title, subtitle and image from the ChatbotItem at that position, and
 * every other view type goes to ChatbotsListAdapter. Clicking a row's container sends the item to
 * BotPickerClickListener, which calls back into this adapter's onItemClicked. Binding chooses a
 * path by holder class, so it relies on onCreateViewHolder creating a BotViewHolder only for type
 * 7.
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

public class BotPickerAdapter extends ChatbotsListAdapter
{
    public BotPickerAdapter( BotModel storeModel )
    {
        super( storeModel, false );
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
    {
        // Checking the holder class rather than the view type keeps binding matched to whatever
        // onCreateViewHolder built for this row.
        if ( holder instanceof BotViewHolder )
        {
            bindBot( ( BotViewHolder ) holder, position );
        }
        else
        {
            super.onBindViewHolder( holder, position );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        // Only type 7 gets the picker row. attachToRoot is false because RecyclerView attaches the
        // item view itself.
        if ( viewType == 7 )
        {
            return new BotViewHolder( LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.store_item_bot_picker_vertical, parent, false ) );
        }

        return super.onCreateViewHolder( parent, viewType );
    }

    private void bindBot( BotViewHolder holder, int position )
    {
        // The item at this position must be a ChatbotItem or the cast throws.
        ChatbotItem item = ( ChatbotItem ) items.get( position );

        bindTitle( item, holder.title );
        bindSubtitle( item, holder.subtitle );
        bindImage( item, holder.image );

        // A new listener on each bind holds the current item, and setOnClickListener replaces the
        // old one. A recycled row therefore never opens the bot it showed before.
        holder.container.setOnClickListener( new BotPickerClickListener( this, item ) );
    }

    /**
     * Finds the four views once, when the holder is created, so binding does no lookups. The casts
     * assume the inflated layout declares these view types under these ids, and a missing id
     * leaves its field null.
     */
    static class BotViewHolder extends RecyclerView.ViewHolder
    {
        final ViewGroup container;

        final StoreImageView image;

        final StoreFontTextView title;

        final FontTextView subtitle;

        BotViewHolder( View itemView )
        {
            super( itemView );
            container = ( ViewGroup ) itemView.findViewById( R.id.stickers_item_container );
            image = ( StoreImageView ) itemView.findViewById( R.id.stickers_item_image );
            title = ( StoreFontTextView ) itemView.findViewById( R.id.stickers_item_title );
            subtitle = ( FontTextView ) itemView.findViewById( R.id.stickers_item_subtitle );
        }
    }
}
