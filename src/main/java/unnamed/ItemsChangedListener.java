package unnamed;

import java.util.List;

/**
 * Listener on data set changes.
 */
public interface ItemsChangedListener {

    /**
     * The second overload also tells whether the change was an insertion.
     */
    @androidx.annotation.WorkerThread
    void onItemsChanged(int size, @androidx.annotation.NonNull List<ListItem2> items);

    @androidx.annotation.WorkerThread
    void onItemsChanged(boolean isInsert, int size, @androidx.annotation.NonNull List<ListItem2> items);
}
