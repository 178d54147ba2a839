/*
 * Forwards a tap on an image cell to the adapter's ContentCallback together with that item's image
 * URL. The position is read when the tap happens, and a tap during a pending layout change
 * (NO_POSITION) is ignored. Items that are not ImageItem, such as the load-more row, are skipped.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ViewTypeItem;
import unnamed.ImageItem;

class GifItemClickListener implements View.OnClickListener {

    final GifAdapter owner;
    final RecyclerView.ViewHolder holder;

    GifItemClickListener(GifAdapter owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        final ViewTypeItem item = owner.items.get(position);
        if (item instanceof ImageItem) {
            owner.listener.onPairReceived(((ImageItem) item).getImageUrl(), null);
        }
    }
}
