/*
 * Placeholder chat list entry with no data of its own: binding it makes the owning fragment reload
 * the chat list instead of filling the holder. All instances compare equal and share one hash
 * code.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.chats.ui.ChatListAdapter;
import com.calmetra.wmc.chats.ui.ChatListFragment;

import java.util.Date;

/**
 * An empty model for the Single entries on {@link ChatListAdapter}.
 * 
 */
public class ChatListSingleEntryItem extends ChatListEntryBase {

    public ChatListSingleEntryItem(ChatListFragment listFragment) {
        super(listFragment);
        // Fixed sentinel values, the epoch as timestamp and HistoryID(-1, -1), so the entry refers
        // to no real history item.
        TAG = "ChatListEntrySingle";
        timestamp = new Date(0);
        historyId = new HistoryID(-1, -1);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // The reload is skipped when no fragment is set.
        if (fragment != null) {
            fragment.loadChatList();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so subclasses are never equal to this entry; together
        // with the class-based hashCode, any two instances count as equal.
        if (obj == null || ChatListSingleEntryItem.class != obj.getClass()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return ChatListSingleEntryItem.class.hashCode();
    }

    @Override
    protected void bindDefault(ChatListAdapter.EntryViewHolder holder) {
        
    }

    @Override
    protected void bindSpecial(ChatListAdapter.EntryViewHolder holder) {
        
    }

    @Override
    protected void bindPlain(ChatListAdapter.EntryViewHolder holder) {
        
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }
}
