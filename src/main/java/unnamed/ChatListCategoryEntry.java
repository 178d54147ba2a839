/*
 * Chat list header entry that shows only its subject text. It is built with a fixed HistoryID(-1,
 * -1) and the current time as its timestamp, reports view type 5, and uses its subject as its
 * history position. The default, special and plain bind hooks do nothing; only bindViewHolder
 * writes to the view, and equality depends on display mode and subject.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.chats.ui.ChatListAdapter;
import com.calmetra.wmc.chats.ui.ChatListFragment;

import java.util.Date;

/**
 * @see ChatListEntryBase
 */
public class ChatListCategoryEntry extends ChatListEntryBase {
    public ChatListCategoryEntry(ChatListFragment fragment, String subject) {
        super(fragment);
        TAG = "ChatListEntryCategoryType";
        this.subject = subject;
        this.timestamp = new Date();
        this.historyId = new HistoryID(-1, -1);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // A holder of any other type is ignored without error, so the view keeps whatever it
        // showed before.
        if (!(holder instanceof ChatListAdapter.EntryViewHolder)) {
            return;
        }
        // Set list category text
        ChatListAdapter.EntryViewHolder viewHolder = (ChatListAdapter.EntryViewHolder) holder;
        viewHolder.nameText.setText(subject);
    }

    @Override
    public String getHistoryPosition() {
        // The subject text, rather than a message position, identifies where this header sits.
        return subject;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // An exact class match is required, so an instance of any subclass never equals a
        // ChatListCategoryEntry.
        if (object == null || object.getClass() != ChatListCategoryEntry.class) {
            return false;
        }

        ChatListCategoryEntry entry = (ChatListCategoryEntry) object;

        // Verify display mode
        if (displayMode != entry.displayMode) {
            return false;
        }

        // Verify subject
        boolean equalEntry;
        if (subject != null) {
            equalEntry = subject.equals(entry.subject);
        } else {
            equalEntry = entry.subject == null;
        }
        return equalEntry;
    }

    @Override
    protected void bindDefault(ChatListAdapter.EntryViewHolder holder) {

    }

    @Override
    protected void bindSpecial(ChatListAdapter.EntryViewHolder holder) {

    }

    @Override
    protected void bindPlain(ChatListAdapter.EntryViewHolder viewHolder) {

    }

    @Override
    public int getViewType() {
        return 5;
    }
}
