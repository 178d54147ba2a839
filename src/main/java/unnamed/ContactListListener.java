package unnamed;

import java.util.List;

/**
 * Callbacks for displaying loaded and updated list entries.
 */
public interface ContactListListener {

    /**
     * Triggered when a batch of entries has been loaded.
     *
     * @param append Whether the entries are appended to the current items.
     * @param items  The list of entries to display to the user.
     */
    @androidx.annotation.WorkerThread
    void onItemsLoaded(boolean append, @androidx.annotation.NonNull List<StoreListItem> items);

    /**
     * Triggered when one or more entries are updated.
     *
     * @param items The list of updated entries to display to the user.
     */
    @androidx.annotation.WorkerThread
    void onItemsUpdated(@androidx.annotation.NonNull List<StoreListItem> items);
}
