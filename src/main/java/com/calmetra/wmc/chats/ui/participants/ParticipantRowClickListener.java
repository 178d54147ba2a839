package com.calmetra.wmc.chats.ui.participants;

import android.view.View;

import com.calmetra.wmc.chats.ui.BaseRecyclerAdapter;

/**
 * Forwards a click on a participant row to the listener of the adapter
 */
class ParticipantRowClickListener implements View.OnClickListener {

    final ParticipantsRecyclerAdapter adapter;

    final BaseRecyclerAdapter.ViewHolder viewHolder;

    ParticipantRowClickListener(ParticipantsRecyclerAdapter adapter, BaseRecyclerAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks are ignored.
        if (adapter.listener == null) {
            return;
        }
        int adapterPosition = viewHolder.getAdapterPosition();
        // -1 means the holder is no longer bound to a position
        if (adapterPosition == -1) {
            return;
        }
        // Skip the header row, if there is one
        int position = adapterPosition - (adapter.header != null ? 1 : 0);
        adapter.listener.onParticipantClick((ParticipantItem) adapter.items.get(position));
    }
}
