package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.galsavik.join.R;

/**
 * Base of the chatbot store pages (catalogue, categories, category items, labels, search, my
 * bots): a BotModel whose controller is the store. It holds the list, its adapter and the
 * pull-to-refresh layout of the page, shows the store's cached items on resume (or the refresh
 * spinner while they are requested) and sets up the parent's toolbar when its tab is shown.
 */
public abstract class StoreBaseFragment<T extends ChatbotStore> extends BotModel<T>
        implements SwipeRefreshLayout.OnRefreshListener {

    public StoreItemsAdapter adapter;

    public ListRecyclerView recyclerView;

    public SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bot_store_list_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up here, so pages that inflate their own layout get them too.
        recyclerView = getView().findViewById(R.id.store_items_list);
        refreshLayout = getView().findViewById(R.id.store_refresh_layout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached items are shown at once. Otherwise the store was asked for them and the
        // spinner runs until its listener delivers them. Pages without this adapter (search)
        // load their own items.
        if (adapter != null && !consumePending() && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * Called by TabNavFragment (through CatalogueUpdateListener) when the page's tab is shown.
     */
    public void onTabShown() {
        refresh();
    }

    /**
     * Pull-to-refresh: asks the store for its items again.
     */
    @Override
    public void onRefresh() {
        resetStore();
    }

    /**
     * Sets up the page's toolbar; the pages call it once the activity is created.
     */
    protected void initToolbar() {
    }

    /**
     * Sets up the list; the pages call it once the activity is created.
     */
    protected void setupRecycler() {
    }

    /**
     * Sets the page's toolbar (title, menu and navigation) when it is shown.
     */
    public void refresh() {
    }

    /**
     * Shows the items the store already holds.
     *
     * @return {@code true} if there were any, {@code false} if they were requested
     */
    protected boolean consumePending() {
        return false;
    }

    /**
     * Asks the store for fresh items.
     */
    public void resetStore() {
    }

    /**
     * Enables or disables the toolbar actions and pull-to-refresh, as the loaded content allows.
     */
    public void setActionsEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
        CustomToolbar toolbar = this instanceof CatalogueUpdateListener
                ? ToolbarUtils.findToolbar((CatalogueUpdateListener) this) : null;
        if (toolbar != null) {
            toolbar.setMenuItemEnable(R.id.action_search, enabled);
        }
    }
}
