/*
 * Callback that reports whether a bot list load succeeded, together with the loaded items.
 */
package unnamed;

import java.util.List;

public interface BotListLoadCallback {
    @androidx.annotation.WorkerThread
    void onResult(boolean success, @androidx.annotation.NonNull List<StoreListItem> items);
}
