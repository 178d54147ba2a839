/*
 * Abstract store search screen: after the activity is created it restores any saved query, looks
 * up its views and binds the toolbar's search view to itself. Each new query clears the adapter,
 * shows the loading view and asks the subclass for page 0 through loadPage. A LoadMoreListener
 * built with the subclass span count is attached only between onResume and onPause. Results arrive
 * through onItemsReceived and are applied later on the handler, and the empty view is recomputed
 * from the loading view and adapter state.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.recyclerview.ThresholdScrollListener;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.components.toolbar.SearchResultCallback;
import com.calmetra.wmc.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class that handles the View search operations for {@link ChatbotStore} list of elements.
 *
 * @see ChatbotStore
 */
public abstract class StoreSearchFragment<T extends ChatbotStore> extends BaseStoreFragment<T> implements SearchResultCallback,
                                                                                           MenuItem.OnActionExpandListener,
                                                                                           ItemsListener,
                                                                                           ChatItemListener,
                                                                                           ChatbotsManagerImpl.ReadyCallback {

    /**
     * Bundle key under which onSaveInstanceState stores the query and onActivityCreated reads it
     * back.
     */
    protected static final String KEY_SEARCH_QUERY = "state_search_query";

    protected ListRecyclerView resultsList;

    protected CustomToolbar toolbar;

    /**
     * Null on a fresh start, restored from the bundle otherwise, and set to "" when the search is
     * reset.
     */
    protected String searchQuery;

    protected FontTextView emptyView;

    protected StoreItemsAdapter storeAdapter;

    View loadingView;

    /**
     * Created in initViews, so onResume and onPause depend on initViews having run first.
     */
    private ThresholdScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bot_store_search_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restore search query
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString(KEY_SEARCH_QUERY);
        } else {
            searchQuery = null;
        }

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needs resultsList from initViews; the list drops its adapter before the fragment's own
        // reference is cleared.
        resultsList.setAdapter(null);
        storeAdapter = null;
    }

    @androidx.annotation.CallSuper
    protected void initViews() {
        resultsList = getView().findViewById(R.id.search_store_items_list);
        toolbar = getActivity().findViewById(R.id.toolbar);
        emptyView = getView().findViewById(R.id.store_no_items);
        emptyView.setText(getString(R.string.store_no_packages));
        loadingView = getView().findViewById(R.id.store_loading);
        scrollListener = new LoadMoreListener(this, getSpanCount(), 4);
        setupToolbar();
        setupSearchListeners();
    }

    @Override
    protected void loadContent() {
        // Reloading content here only reapplies the toolbar's menu and navigation; search results
        // come from processSearchQuery.
        setupToolbar();
    }

    protected void setupToolbar() {
        toolbar.inflateMenu(R.menu.bot_store_search_menu);
        toolbar.setNavigationListener(v -> ActivityUtils.closeScreen(getActivity()));
    }

    protected void setupSearchListeners() {
        toolbar.bindSearchViewInternal(this, false, this, this);
        toolbar.setSearchCloseListener(() -> {
            ActivityUtils.closeScreen(getActivity());
            return true;
        });
    }

    /**
     * Static entry so other code can trigger the private empty-view update on a given fragment.
     */
    static void updateEmptyState(StoreSearchFragment fragment) {
        fragment.updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty view shows only when nothing is loading and the adapter has no non-featured
        // items; right after processSearchQuery the loading view is visible, so it stays hidden.
        if (loadingView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        } else if (storeAdapter.hasNoNonFeaturedItems()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        controller.pause();
        controller.resume();
        controller.refresh();
        super.onPause();
        // Removing the scroll listener stops scroll-driven loading while paused; onResume adds it
        // again.
        resultsList.removeScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.addBotMessageListener(this);
        controller.addBotErrorListener(this);
        controller.addBotEventListener(this);
        resultsList.addScrollListener(scrollListener);
        // When the controller reports it is loading, items are loaded again on resume.
        if (controller.isLoading()) {
            loadStoreItems();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save search query just in case is open when
        // activity is terminated so it can be restored when re-created
        outState.putString(KEY_SEARCH_QUERY, searchQuery);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The search menu's items are handled by the toolbar's search view
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        //nothing to do
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing with a non-empty query resets to an empty query and reloads page 0; a null or
        // empty query needs no reload. Returning true lets the item collapse.
        if (!TextUtils.isEmpty(searchQuery)) {
            processSearchQuery("");
        }
        return true;
    }

    @Override
    public void onQuerySubmitted(String query) {
        // nothing to do
    }

    @Override
    public void onQueryChanged(String query) {
        // TextUtils.equals treats two nulls as equal, but null versus "" differs, so a first ""
        // from a fresh start still starts a search.
        if (TextUtils.equals(query, searchQuery)) {
            // nothing to do
            return;
        }
        processSearchQuery(query);
    }

    protected void loadStoreItems() {
        UiLog.debug(logTag, "loadStoreItems");
        // An empty adapter triggers a fresh empty-query search; otherwise the existing adapter
        // items are reapplied.
        if (storeAdapter.isEmpty()) {
            processSearchQuery("");
        } else {
            setStoreItems(storeAdapter, null);
        }
    }

    protected abstract int getSpanCount();

    /**
     * Subclasses fetch the given page for the current searchQuery; processSearchQuery always
     * starts at 0.
     */
    protected abstract void loadPage(int page);

    protected void processSearchQuery(@androidx.annotation.NonNull String query) {
        UiLog.debug(logTag, "processSearchQuery. query = " + query);
        // If the fragment is not usable, the query is left unchanged and nothing is loaded.
        if (!isFragmentUsable()) {
            return;
        }
        searchQuery = query;
        // Clearing before showing the loading view keeps stale results off screen, and loadPage
        // runs last so its results land in the cleared adapter.
        storeAdapter.replaceStoreItems(new ArrayList<>(), false);
        loadingView.setVisibility(View.VISIBLE);
        updateEmptyView();
        loadPage(0);
    }

    @Override
    public void onItemsLoaded(boolean force, @androidx.annotation.NonNull List<StoreListItem> lItems) {
        // The store's categories (which BaseStoreFragment puts in its adapter) are not search
        // results; the search shows what onItemsReceived brings.
    }

    @Override
    public void onItemsReceived(String query, @androidx.annotation.NonNull List<StoreListItem> items) {
        // Results are applied on the handler through a GroupRefreshTask rather than directly in
        // this callback.
        postToHandler(new GroupRefreshTask(this, this, items));
    }

    @Override
    public void onBotChanged(@androidx.annotation.NonNull StoreListItem item) {
        // A changed bot is likewise handled later on the handler.
        postToHandler(new DeferredChatAction(this, this, item));
    }

    @Override
    public void onReady() {
        // Once the chatbots manager is ready, the store items are loaded or reapplied.
        loadStoreItems();
    }
}
