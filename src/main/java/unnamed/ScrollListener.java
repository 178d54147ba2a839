/*
 * Scroll listener for a chatbot card that updates the card's avatar visibility on every scroll
 * step.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener {
    final ChatbotGeneralCard owner;

    ScrollListener(ChatbotGeneralCard chatbotGeneralCard) {
        super();
        owner = chatbotGeneralCard;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only defers to the default; scroll state changes trigger nothing here.
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.updateAvatarVisibility();
    }
}
