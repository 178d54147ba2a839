package unnamed;

import java.util.List;

/**
 * Receives loaded items and whether the earliest messages are among those shown.
 */
public interface ItemsLoadListener {
  /**
   * Called whenever data has been loaded.
   * @param items The list of loaded items
   */
  @androidx.annotation.WorkerThread
  void onItemsLoaded(boolean areShowingEarliestMessages, @androidx.annotation.NonNull List<StoreListItem> items);
}
