package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Listener notified when items are retrieved
 */
public interface ItemsListener {
    /**
     * Called with the fetched items. itemList is annotated non-null; value has no such guarantee.
     */
    @androidx.annotation.WorkerThread
    void onItemsReceived(String value, @NonNull List<StoreListItem> itemList);
}
