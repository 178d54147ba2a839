/*
 * Handles a tap on a conference list row: it puts the row's switch into a loading, disabled state,
 * asks the adapter's presenter to swap to this item's URI, then redraws the row.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import unnamed.ConferenceCallData;

class ItemUriClickListener implements View.OnClickListener
{
    final MultiCallAdapter adapter;
    final MultiCallAdapter.MultiCallViewHolder holder;
    final ConferenceCallData item;

    ItemUriClickListener (final MultiCallAdapter adapter,
                    final MultiCallAdapter.MultiCallViewHolder holder,
                    final ConferenceCallData item )
    {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick( View view )
    {
        holder.switchView.setLoading( true );
        holder.switchView.setEnabled( false );

        this.adapter.presenter.swapCall( this.item.getUri() );
        // Uses the holder's current position, which can differ from its position when bound.
        adapter.notifyItemChanged( this.holder.getAdapterPosition() );
    }
}
