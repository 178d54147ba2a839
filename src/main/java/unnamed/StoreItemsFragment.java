package unnamed;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.calmetra.wmc.components.recyclerview.ThresholdScrollListener;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used to display the list of items
 * inside a specific bot store.
 *
 * @param <T> Concrete type of {@link ChatbotStore}
 *            associated to each implementation.
 */
@SuppressWarnings("unused")
public abstract class StoreItemsFragment<T extends ChatbotStore>
        extends StoreBaseFragment<T> implements MessageListener, ChatItemListener {

    /**
     * Values read from the arguments bundle
     */
    protected String storeLabel;
    /**
     * Both values are read from the arguments in onActivityCreated. Callbacks that arrive earlier
     * see storeLabel as null.
     */
    protected String itemId;

    private ThresholdScrollListener scrollListener;

    /**
     * Gets the number of columns.
     *
     * @return The number of columns as an integer value.
     */
    protected abstract int getSpanCount();

    /**
     * Builds the store key associated to this fragment.
     *
     * @return A string value with the identifier associated to this store.
     */
    protected abstract String getStoreKey();

    /**
     * Results for any other label are dropped. The update waits until the fragment is ready.
     */
    @Override
    public void onMessagesLoaded(String key, @NonNull List<StoreListItem> items) {

        // Break the execution if we're not waiting for this data anymore
        if(!storeLabel.equals(key)) return;

        // Build the task and notify as soon the fragment is ready
        runWhenReady(new UpdateListTask(this, this, items));
    }

    @Override
    public void onMessagesLoadedWithFlag(boolean isReset, String key, @NonNull List<StoreListItem> items) {

        // Break the execution if we're not waiting for this data anymore
        if(!storeLabel.equals(key)) return;

        // Add the header to the items
        List<StoreListItem> newList = withHeader(items);

        // Build the task and notify as soon the fragment is ready
        runWhenReady(new ListRefreshCallback(this, this, newList, isReset));
    }

    /**
     * Empty input gives an empty list, even without a header. A header comes first only in
     * portrait and only when the store returns one.
     */
    protected List<StoreListItem> withHeader(List<StoreListItem> items) {

        List<StoreListItem> newList = new ArrayList<>();

        // Break the execution if there are no items
        if(CollectionUtils.isEmptyList(items)) return newList;

        StoreListItem header = controller.getBotAt(getPageSize());
        if(header != null && DeviceUtils.isPortrait()) {
            newList.add(header);
        }
        newList.addAll(items);
        return newList;
    }

    @Override
    protected boolean consumePending() {

        // Loads synchronously and reports true only if the store returned items; otherwise the
        // store was asked and onMessagesLoadedWithFlag delivers them.
        List<StoreListItem> loadedItems = loadItems();
        if(loadedItems != null) {
            adapter.setItems(loadedItems);
            return true;
        }
        return false;
    }

    @Override
    public void resetStore() {
        // Asks the store with the final flag true.
        requestItems();
    }

    @Override
    @CallSuper
    protected void setupRecycler() {
        super.setupRecycler();

        // Create a scroll listener to load new pages
        // whenever the list reaches a certain position
        scrollListener = new AutoScrollTask(this, getSpanCount(), 4);
    }

    /**
     * Loads the items associated to the current store.
     *
     * @return A list with the items found (null if no results found)
     */
    protected List<StoreListItem> loadItems() {

        // Check if there are new items for the current page
        List<StoreListItem> items = controller.findBots(getStoreKey(), storeLabel, getPageSize(), false);
        // A null result means no new items, so loadNextPage leaves the loaded state unchanged.
        if (items == null) {
            return null;
        }

        return withHeader(items);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set required variables
        final Bundle arguments = getArguments();
        // getArguments() must be non-null here or this line throws.
        storeLabel = arguments.getString("com.galsavik.join.intent.extra.EXTRA_STORE_LABEL");
        itemId = arguments.getString("com.galsavik.join.intent.extra.EXTRA_STORE_ITEM_ID");

        // Initialize the adapter
        setupRecycler();
    }

    @Override
    public void onPause() {
        controller.sync();
        controller.resume();
        super.onPause();
        // The scroll listener is removed only after super.onPause().
        recyclerView.removeScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.addBotStateListener(this);
        controller.addBotErrorListener(this);
        recyclerView.addScrollListener(scrollListener);
    }

    protected void requestItems() {

        // Load the items for the current store / section
        controller.findBots(getStoreKey(), storeLabel, getPageSize(), true);
    }

    protected void loadPage(int index) {

        // Load the items for the current store / section
        controller.searchBotMessages(getStoreKey(), storeLabel, index, getPageSize());
    }

    @Override
    public void onBotChanged(@NonNull StoreListItem bot) {

        // As long as we have something to show, lets notify!
        runWhenReady(new PendingActionTask(this, this, bot));
    }

}
