/*
 * Opens the chatbot details screen for one featured page, started from the pager adapter's host
 * with the clicked view's context and the item's service id.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.utils.IntentCreator;

/**
 * Opens the details of the featured chatbot whose page was clicked.
 */
class FeaturedItemClickListener implements View.OnClickListener {

    final StoreFeaturedPagerAdapter adapter;
    final FeaturedStoreItem item;

    FeaturedItemClickListener(StoreFeaturedPagerAdapter adapter, FeaturedStoreItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.host.startActivity(IntentCreator.ChatbotDetailIntents.chatbotDetails(v.getContext(), item.getId()));
    }
}
