package unnamed;

import com.dortatra.wcl.FileTransferInfo;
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
        // -1 stands for "no transfer" and is what gets checked when an entry carries no transfer
        // id.
        int i = -1;
        for (HistoryEntry historyEntry : chat) {
            if (historyEntry.getHistoryId().getEntryType() == 2) {
                i = ((FileTransferInfo) ((HistoryEntryData) historyEntry).getData()).getId();
            } else if (historyEntry.getHistoryId().getEntryType() == 131072) {
                EnrichedCallingPostCallFT enrichedCallingPostCallFT = (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
                i = enrichedCallingPostCallFT.getFileTransfer() != null ? enrichedCallingPostCallFT.getFileTransfer().getId() : -1;
            }
            if (!SingletonHolder.getInstance().containsTransfer(i)) {
                continue;
            }
            // The refresh is posted to the UI thread only while the fragment is still attached to
            // an activity.
            if (this.outer.owner.fragment != null && this.outer.owner.fragment.getActivity() != null) {
                this.outer.owner.fragment.getActivity().runOnUiThread(new ChatRefreshTask(this));
            }
            // Stops at the first match, so one load posts at most one refresh.
            break;
        }
    }
}
