package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.join.R;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for bot store items.
 */
public abstract class StoreItemsAdapter<T extends BotModel> extends UiThreadAdapter<RecyclerView.ViewHolder> {

    /**
     * Bot model.
     */
    public T config;

    protected List<StoreListItem> items;
    private boolean hasMoreItems;

    public StoreItemsAdapter(T config) {
        this.config = config;
        items = new ArrayList<>();
        hasMoreItems = true;
    }

    /**
     * Always binds the item at position 0 as the Store, so the featured row has to be the first
     * item. An existing pager adapter is kept and given the new store, so the pager is not rebuilt
     * on every bind.
     */
    private void bindFeaturedHolder(FeaturedHolder holder) {
        Store store = (Store) items.get(0);
        StoreFeaturedPagerAdapter storeFeaturedPagerAdapter = (StoreFeaturedPagerAdapter) holder.pager.getAdapter();
        if (storeFeaturedPagerAdapter == null) {
            storeFeaturedPagerAdapter = new StoreFeaturedPagerAdapter(config, store);
            holder.pager.setAdapter(storeFeaturedPagerAdapter);
        } else {
            storeFeaturedPagerAdapter.setStore(store);
        }

    }

    public final void setItems(@Nullable List<StoreListItem> items) {
        this.items = items;
    }

    public final List<StoreListItem> getItems() {
        return items;
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Checks if there are only featured items
     *
     * @return {@code true} if there are no non-featured items, {@code false} otherwise
     */
    public final boolean hasNoNonFeaturedItems() {
        // An empty list counts as having no non-featured items, so this returns true.
        int nonFeaturedItemsCount = 0;
        for (StoreListItem item : items) {
            // type 0 is the featured item
            if (item.getType() != 0) {
                nonFeaturedItemsCount++;
            }
        }
        return nonFeaturedItemsCount == 0;
    }

    /**
     * Check if there are more elements to be loaded in {@link com.calmetra.wmc.components.recyclerview.ListRecyclerView}
     *
     * @return {@code true} if there are more elements to be loaded, {@code false} otherwise
     */
    public final boolean hasMore() {
        return hasMoreItems;
    }

    /**
     * Checks if the last item of the list is the load more item
     *
     * @return {@code true} if the load more item is shown, {@code false} otherwise
     */
    public final boolean hasLoadMore() {
        int size = items.size();
        // type 3 is the load more item
        return size != 0 && items.get(size - 1).getType() == 3;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This base adapter only creates view types 0 (featured) and 3 (load more). Any other type
        // reported here must be handled in a subclass's onCreateViewHolder, or the default branch
        // throws.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of other types are not bound here, so subclasses bind them.
        if (holder instanceof FeaturedHolder) {
            bindFeaturedHolder((FeaturedHolder) holder);
        } else if (holder instanceof LoadMoreHolder) {
            bindLoadMoreHolder((LoadMoreHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new FeaturedHolder(inflater.inflate(R.layout.bot_store_featured_container, parent, false));
            case 3:
                return new LoadMoreHolder(inflater.inflate(R.layout.bot_store_item_load_more, parent, false));
            default:
                // Reached for any view type this base class does not create. Subclasses that add
                // types must intercept them before calling super.
                throw new UnsupportedOperationException("View type is not supported. ViewType: " + viewType);
        }
    }

    /**
     * Updates an item in a given position
     *
     * @param listItem The updated model
     * @param pos      The position that requires a model update
     */
    public final void replaceItem(@NonNull StoreListItem listItem, int pos) {
        // pos must already be in range. The list is replaced in place, so the item count does not
        // change.
        items.set(pos, listItem);
        safeNotifyItemChanged(pos);
    }

    /**
     * Fills data source with a new list of items.
     *
     * @param items The list of items
     * @return {@code true} if data source has new items, {@code false} otherwise
     */
    public boolean setStoreItems(@Nullable List<StoreListItem> items) {
        return replaceStoreItems(items, true);
    }

    /**
     * Replaces items.
     *
     * @param items       The list of items
     * @param ignoreEmpty Whether the list should be ignored if it is empty, {@code true} to
     *                    ignore, {@code false} otherwise
     * @return {@code true} if data source has new items, {@code false} otherwise
     */
    public boolean replaceStoreItems(@Nullable List<StoreListItem> items,
                                     boolean ignoreEmpty) {
        // With ignoreEmpty a null or empty list leaves the current items and the hasMore flag
        // untouched.
        if(ignoreEmpty && CollectionUtils.isEmptyList(items)){
            return false;
        }

        // An equal list is treated as no change, so no refresh is triggered and false is returned.
        if(this.items.equals(items)){
            return false;
        }

        // The load more item must be removed with setLoadMore(false) before the list is replaced.
        if (hasLoadMore()) {
            throw new IllegalStateException("setStoreItems. Load needs to be removed before adding new items");
        }

        // A full page means more may follow. For example, with a page size of 20, a list of 20
        // items keeps hasMore true and a list of 19 sets it false.
        hasMoreItems = items.size() >= config.getPageSize();

        // The given list becomes the backing list itself, so later inserts and removals change the
        // caller's list too.
        setItems(items);
        safeNotifyDataSetChanged();
        return true;
    }

    /**
     * Inserts an item in a given position
     *
     * @param item The new model
     * @param pos  The position of insertion
     */
    public final void insertItem(@NonNull StoreListItem item, int pos) {
        items.add(pos, item);
        safeNotifyItemInserted(pos);
    }

    /**
     * Appends new items to the end of the list.
     * <p>
     * Updates a flag indicating if the model has more items to be loaded.
     *
     * @param items The new items to be appended.
     */
    public final void addStoreItems(@Nullable List<StoreListItem> items) {
        // A null or empty page ends paging: hasMore becomes false and nothing is notified.
        if (CollectionUtils.isEmptyList(items)) {
            // no more items
            hasMoreItems = false;
            return;
        }

        if (hasLoadMore()) {
            throw new IllegalStateException("addStoreItems. Load needs to be removed before adding new items");
        }

        // Items already in the list (by equals) are dropped, so a repeated page adds nothing.
        List<StoreListItem> listItems = new ArrayList<>();
        for (StoreListItem item : items) {
            if (!this.items.contains(item)) {
                listItems.add(item);
            }
        }

        // Only the newly added items count toward a full page. For example, a page of 20 with 5
        // duplicates sets hasMore false when the page size is 20.
        hasMoreItems = listItems.size() >= config.getPageSize();

        // Taken before addAll, so the notified range starts at the first appended item.
        int startPos = getItemCount();
        this.items.addAll(listItems);
        safeNotifyItemRangeInserted(startPos, listItems.size());
    }

    /**
     * Updates only visible items.
     *
     * @param listView The {@link ListRecyclerView} to get visible items information
     * @param item     The updated model
     */
    public void updateVisibleItem(@NonNull ListRecyclerView listView, @NonNull StoreListItem item) {
        int firstItemPosition = listView.getFirstVisiblePosition();
        int lastItemPosition = listView.getLastVisiblePosition();

        // A position of -1 means nothing is visible, so there is nothing to update.
        if (firstItemPosition == -1 || lastItemPosition == -1) {
            return;
        }

        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            // The visible range can extend past the data, so positions beyond the list are
            // skipped.
            if (i < items.size()) {
                StoreListItem listItem = items.get(i);
                if (listItem.equals(item)) {
                    replaceItem(item, i);
                }
            }
        }
    }

    /**
     * Removes an item.
     *
     * @param item The item to be removed
     */
    public final void removeItem(@NonNull StoreListItem item) {
        // Only the first item equal to the given one is removed.
        for (int i = 0; i < items.size(); i++) {
            if (i < items.size()) {
                StoreListItem listItem = items.get(i);
                if (listItem.equals(item)) {
                    items.remove(i);
                    safeNotifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    /**
     * Adds the load more item at the end of the list or removes it.
     *
     * @param loadMore {@code true} to add the load more item at the end of the
     *                 list, {@code false} to remove it
     */
    public final void setLoadMore(boolean loadMore) {
        // Adding when the item is already shown, or removing when it is absent, does nothing, so
        // repeated calls are harmless.
        if (loadMore == hasLoadMore()) {
            // do nothing
            return;
        }

        if (loadMore) {
            // The load more row is an EmptyTransferItem, and it is recognised elsewhere by type 3.
            items.add(new EmptyTransferItem());
            safeNotifyItemInserted(getItemCount() - 1);
        } else {
            // search for the load more item to remove
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getType() == 3) {
                    items.remove(i);
                    safeNotifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    private void bindLoadMoreHolder(LoadMoreHolder holder) {
        // Clears any running animation so a recycled row is shown at once.
        holder.container.clearAnimation();
        holder.container.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the pager of the featured items.
     */
    private static class FeaturedHolder extends RecyclerView.ViewHolder {
        ViewPager pager;

        FeaturedHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.featured_pager);
        }
    }

    private static class LoadMoreHolder extends RecyclerView.ViewHolder {
        View container;

        LoadMoreHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.store_items_load_more_container);
        }
    }

    /**
     * Counts items of type 7 over the whole list.
     */
    public int countAdItems() {
        int count = 0;
        for (StoreListItem item : items) {
            // type 7 is the ad item
            if (item.getType() == 7) {
                count++;
            }
        }

        return count;
    }
}
