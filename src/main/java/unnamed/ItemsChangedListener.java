package unnamed;

import java.util.List;

/**
 * Hears the chatbots of a store category: a first page (loaded, or empty after a failure) or a
 * further page to append.
 */
public interface ItemsChangedListener {

    @androidx.annotation.WorkerThread
    void onItemsLoaded(boolean success, int categoryId, @androidx.annotation.NonNull List<StoreListItem> items);

    @androidx.annotation.WorkerThread
    void onItemsAppended(int categoryId, @androidx.annotation.NonNull List<StoreListItem> items);
}
