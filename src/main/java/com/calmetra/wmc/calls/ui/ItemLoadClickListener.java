/*
 * When a multi-call list row is tapped, asks the presenter to swap to that row's call, marks the
 * row's switch as loading and redraws the row.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import unnamed.CallInfo;

class ItemLoadClickListener implements View.OnClickListener
{
    final MultiCallAdapter adapter;
    final MultiCallAdapter.MultiCallViewHolder holder;
    final CallInfo item;

    ItemLoadClickListener (final MultiCallAdapter adapter,
                    final MultiCallAdapter.MultiCallViewHolder holder,
                    final CallInfo item )
    {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick( View view )
    {
        // The row's switch view shows a loading state and is disabled before the swap is
        // requested.
        holder.switchView.setLoading( true );
        holder.switchView.setEnabled( false );

        this.adapter.presenter.swapCall( this.item.getUri() );
        // The holder's current adapter position is used, so the redraw targets this row even if it
        // has moved.
        adapter.notifyItemChanged( this.holder.getAdapterPosition() );
    }
}
