package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.calmetra.wmc.components.recyclerview.ThresholdScrollListener;

import java.util.List;

/**
 * Base for store item lists. Subclasses load items, show the loading state and choose the grid
 * span count.
 */
public abstract class ItemListFragment<T extends ChatbotStore> extends StoreBaseFragment<T> implements Toolbar.OnMenuItemClickListener, ChatItemListener {

    protected int categoryId;
    protected String categoryName, storeLabel;
    private ThresholdScrollListener itemDecoration;

    @Override
    public void onBotChanged(@NonNull StoreListItem item) {
        runWhenReady(new BotChangedTask(this, this, item));
    }

    @Override
    protected boolean consumePending() {
        List<StoreListItem> currentItems = currentItems();
        if (currentItems != null) {
            adapter.setItems(currentItems);
            setActionsEnabled(true);
            return true;
        }

        return false;
    }

    /**
     * Reads without the database. A null result means the items were requested.
     */
    private List<StoreListItem> currentItems() {
        return loadItems(false);
    }

    protected abstract List<StoreListItem> loadItems(boolean useDb);

    protected abstract void setLoading(int visibility);

    @Override
    public void onRefresh() {
        // Removes the load more item before reloading from the database.
        adapter.setLoadMore(false);
        loadItems(true);
    }

    @androidx.annotation.CallSuper
    @Override
    protected void setupRecycler() {
        super.setupRecycler();
        // Created here, so setupRecycler in onActivityCreated must run before onResume adds this
        // scroll listener.
        itemDecoration = new EndlessScrollTrigger(this, getSpanCount(), 4);
    }

    protected abstract int getSpanCount();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get the store category and store from intent args
        categoryName = getArguments().getString("com.galsavik.join.intent.extra.EXTRA_STORE_CATEGORY_NAME");
        storeLabel = getArguments().getString("com.galsavik.join.intent.extra.EXTRA_STORE_LABEL");
        // Missing extras give null names and category id 0. getArguments() must not be null.
        categoryId = getArguments().getInt("com.galsavik.join.intent.extra.EXTRA_STORE_CATEGORY_ID");

        setupRecycler();
    }

    @Override
    public void onPause() {
        // The scroll listener is added in onResume and removed here, so scroll callbacks are
        // active only while resumed.
        super.onPause();
        recyclerView.removeOnScrollListener(itemDecoration);
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.addOnScrollListener(itemDecoration);
    }
}
