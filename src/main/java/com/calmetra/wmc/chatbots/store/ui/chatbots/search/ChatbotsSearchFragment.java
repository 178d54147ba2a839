/*
 * Chatbot search page built on a generic store search fragment. It fixes the page size and grid
 * span from view defaults and installs a chatbot list adapter. Each page load becomes a controller
 * search with the current query and offset. Subclasses can override updateEmptyView to install a
 * different adapter.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.search;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.store.ui.chatbots.ChatbotsStoreController;

import unnamed.ChatbotsListAdapter;
import unnamed.StoreSearchFragment;
import unnamed.ViewDefaults;
import unnamed.UiLog;

public class ChatbotsSearchFragment extends StoreSearchFragment<ChatbotsStoreController> {

    public static ChatbotsSearchFragment newInstance() {
        return new ChatbotsSearchFragment();
    }

    @Override
    public int getPageSize() {
        return ViewDefaults.LARGE_SIZE;
    }

    @Override
    protected int getSpanCount() {
        return ViewDefaults.MEDIUM_SIZE;
    }

    @Override
    protected void initViews() {
        super.initViews();

        emptyView.setText(R.string.no_bots);

        updateEmptyView();
    }

    /**
     * Despite its name, this swaps in a new ChatbotsListAdapter for the results list; initViews
     * calls it right after setting the empty text.
     */
    protected void updateEmptyView() {
        storeAdapter = new ChatbotsListAdapter(this, false);
        resultsList.setAdapter(storeAdapter);
    }

    @Override
    protected void loadPage(int offset) {
        UiLog.debug(logTag, "searchItems | offset=" + offset);
        // Sends getPageSize() as the third argument of the search request, together with the
        // current query and page offset.
        controller.searchItems(searchQuery, offset, getPageSize(), false);
    }

    @Override
    public ChatbotsStoreController createController() {
        return new ChatbotsStoreController();
    }
}
