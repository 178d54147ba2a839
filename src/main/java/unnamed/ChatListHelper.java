package unnamed;

import com.calmetra.wmc.chats.ui.ChatListFragment;

import java.util.List;

/**
 * filterItems returns its input unchanged, hasPendingUpdates is always false, and refresh,
 * attach and detach do nothing.
 */
public class ChatListHelper {

    public List<CallLogItem> filterItems(List<CallLogItem> items) {
        return items;
    }

    public boolean hasPendingUpdates() {
        return false;
    }

    public void refresh() {
    }

    public void attach(ChatListFragment fragment) {
    }

    public void detach(ChatListFragment fragment) {
    }

    /**
     * The chat list of the home screen got new entries: its adapter shows them.
     */
    public void onChatListUpdated(ChatListFragment fragment) {
        fragment.getAdapter().notifyDataSetChanged();
    }
}
