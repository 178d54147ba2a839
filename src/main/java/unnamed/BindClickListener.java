/*
 * Passes each click to the adapter's onItemClicked with the chat item captured at construction;
 * which view was clicked plays no part.
 */
package unnamed;

import android.view.View;

class BindClickListener implements View.OnClickListener {
    final BotStoreAdapter owner;
    final ChatItem2 item;

    BindClickListener(BotStoreAdapter botStoreAdapter, ChatItem2 chatItem2) {
        this.owner = botStoreAdapter;
        this.item = chatItem2;
    }

    @Override
    public void onClick(View v) {
        this.owner.onItemClicked(this.item);
    }
}
