/*
 * Forwards a click on the bound view to the adapter's item handler, passing the chatbot item
 * captured when the listener was created.
 */
package unnamed;

import android.view.View;

class BindClickListener implements View.OnClickListener {
    final BotStoreAdapter owner;
    final ChatbotItem item;

    BindClickListener(BotStoreAdapter botStoreAdapter, ChatbotItem chatItem2) {
        this.owner = botStoreAdapter;
        this.item = chatItem2;
    }

    @Override
    public void onClick(View v) {
        this.owner.onItemClicked(this.item);
    }
}
