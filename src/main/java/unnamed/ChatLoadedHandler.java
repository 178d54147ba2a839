/*
 * Scans a freshly loaded chat history for the first entry whose file transfer the shared singleton
 * holder reports as active, and refreshes the view once when it finds one. A file transfer entry
 * gives its transfer id directly, and an enriched calling post-call entry gives the id of its
 * attached transfer, if it has one. On a match, a ChatRefreshTask is posted to the UI thread of
 * the activity hosting the owner's listener fragment.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;

import java.util.List;

class ChatLoadedHandler implements HistoryAPI.ChatLoadedCallback {
    final DeleteHistoryCallbackWrapper outer;

    ChatLoadedHandler(DeleteHistoryCallbackWrapper deleteHistoryCallbackWrapper) {
        this.outer = deleteHistoryCallbackWrapper;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> chat) {
        // -1 stands for no transfer id, and it is the value a post-call entry without an attached
        // transfer produces.
        int i = -1;
        for (HistoryEntry historyEntry : chat) {
            if (historyEntry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER) {
                i = ((FileTransferInfo) ((HistoryEntryData) historyEntry).getData()).getId();
            } else if (historyEntry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL) {
                EnrichedCallingPostCallFT enrichedCallingPostCallFT = (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
                i = enrichedCallingPostCallFT.getFileTransfer() != null ? enrichedCallingPostCallFT.getFileTransfer().getId() : -1;
            }
            // Entries whose id is not active are skipped, so the loop only goes on past inactive
            // transfers.
            if (!SingletonHolder.getInstance().isActive(i)) {
                continue;
            }
            // The refresh is posted to the UI thread only while the fragment is still attached to
            // an activity.
            // The controller's listener is the fragment that shows the entries.
            final androidx.fragment.app.Fragment fragment = this.outer.owner.listener instanceof androidx.fragment.app.Fragment
                    ? (androidx.fragment.app.Fragment) this.outer.owner.listener : null;
            if (fragment != null && fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ChatRefreshTask(this));
            }
            // Stops after the first active transfer, so at most one refresh is posted per loaded
            // chat, even when the fragment is detached and nothing was posted.
            break;
        }
    }
}
