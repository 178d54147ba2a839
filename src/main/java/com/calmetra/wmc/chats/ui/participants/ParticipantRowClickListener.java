package com.calmetra.wmc.chats.ui.participants;

import android.view.View;

import com.calmetra.wmc.chats.ui.GroupChatDetailsFragment.ParticipantViewHolder;

/**
 * Forwards a click on a participant row to the listener of the adapter
 */
class ParticipantRowClickListener implements View.OnClickListener {

    final ParticipantsAdapter adapter;

    final ParticipantViewHolder viewHolder;

    ParticipantRowClickListener(ParticipantsAdapter adapter, ParticipantViewHolder viewHolder) {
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
        int position = adapterPosition - (adapter.headerView != null ? 1 : 0);
        adapter.listener.onParticipantClicked(adapter.items.get(position));
    }
}
