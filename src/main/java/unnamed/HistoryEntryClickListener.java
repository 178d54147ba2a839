/*
 * Routes a tap on a chat history entry to a detail or share action, chosen by the entry's type and
 * by whether it belongs to a group chat. Chat messages open a message detail dialog, file
 * transfers request their details or info, and locations request details or sharing, each through
 * ChatUtils; other entry types do nothing.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.calmetra.wmc.chats.ChatUtils;

class HistoryEntryClickListener implements View.OnClickListener {
    final MessageEntryPresenter owner;
    final HistoryEntry entry;

    HistoryEntryClickListener(MessageEntryPresenter owner, HistoryEntry entry) {
        this.owner = owner;
        this.entry = entry;

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the chat toolbar is in action mode, so selecting entries does not
        // also open dialogs.
        if (owner.chatScreen.isToolbarInActionMode()) {
            return;
        }
        switch (entry.getHistoryId().getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_CHAT: { // chat message
                // The casts in each case assume the entry's data type matches its type constant; a
                // group chat message is further cast to GroupChatMessage.
                ChatMessage chatMsg = ((HistoryEntryData<ChatMessage>) entry).getData();
                if (entry.isGC()) {
                    ChatUtils.showGroupMessageDetailDialog((GroupChatMessage) chatMsg);
                } else {
                    ChatUtils.showChatMessageDetailDialog(chatMsg);
                }

                break;
            }
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER: { // file transfer
                FileTransferInfo ft = ((HistoryEntryData<FileTransferInfo>) entry).getData();
                if (entry.isGC()) {
                    ChatUtils.requestFileTransferDetails(ft);
                } else {
                    ChatUtils.requestFileTransferInfo(ft);
                }

                break;
            }
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION: { // location
                Location location = ((HistoryEntryData<Location>) entry).getData();
                if (entry.isGC()) {
                    ChatUtils.requestLocationDetails(location);
                } else {
                    ChatUtils.requestLocationShare(location);
                }
                break;
            }

            default:
                break;
        }
    }
}
