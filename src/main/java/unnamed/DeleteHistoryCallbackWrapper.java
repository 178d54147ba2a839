/*
 * Wraps a history-delete callback. When a delete succeeds, it first asks the history API to load
 * the affected entries again. It then always passes the result to the wrapped callback, if one is
 * set.
 */
package unnamed;

import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.utils.CoreApiProvider;

import java.util.List;

class DeleteHistoryCallbackWrapper implements HistoryAPI.DeleteHistoryCallback {

    final EntryController owner;
    final List entries;
    final HistoryAPI.DeleteHistoryCallback delegate;

    @Override // com.dortatra.wcl.api.HistoryAPI.DeleteHistoryCallback
    public void onDeleteHistory(boolean success) {
        UiLog.debug("EntryController", "deleteHistory | onDeleteHistory | success=" + success);
        if (success) {
            HistoryAPI api = CoreApiProvider.getHistoryApi();
            // When the history API is unavailable, the reload is skipped.
            if (api != null) {
                // The reload uses the ids of the same entries that were deleted, and its results
                // go to a ChatLoadedHandler tied to this wrapper.
                api.loadEntries(new ChatLoadedHandler(this), 131074, HistoryEntryUtils.getEntryIds(this.entries));
            }
        }
        // The delegate is called for both success and failure. On success it runs after the reload
        // is requested, not after the reload finishes.
        HistoryAPI.DeleteHistoryCallback callback = this.delegate;
        if (callback != null) {
            callback.onDeleteHistory(success);
        }
    }

     DeleteHistoryCallbackWrapper(EntryController owner, List list, HistoryAPI.DeleteHistoryCallback callback) {
        this.owner = owner;
        this.entries = list;
        this.delegate = callback;
    }
}
