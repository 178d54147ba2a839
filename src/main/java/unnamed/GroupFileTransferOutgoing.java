package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryEntry;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

import java.util.Date;

/**
 * Class responsible for creating the Group Outgoing file transfer components, such as, ViewHolder, content display, ...
 */
public class GroupFileTransferOutgoing extends FileTransferOutgoingEntry<GroupFileTransferOutgoing.GroupFileTransferOutgoingHolder> {

    /**
     * Class constructor.
     *
     * @param chatScreen   Screen where user sent the message.
     * @param historyEntry Information of the entry that comes with the message.
     */
    public GroupFileTransferOutgoing(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        // Log tag shared by every instance of this entry type.
        this.logTag = "MessageEntryFileTransferGroupOutgoing";
    }

    @Override
    public Date getDate() {
        // Uses the entry's own timestamp, not a display timestamp.
        return getEntryTimestamp();
    }

    /**
     * Create the ViewHolder of the entry.
     *
     * @param layoutInflater ViewHolder's LayoutInflater.
     * @param parent         ViewHolder's parent.
     * @return The Created ViewHolder;
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // Built on the right-side file-transfer balloon layout.
        return new GroupFileTransferOutgoing.GroupFileTransferOutgoingHolder(layoutInflater.inflate(R.layout.chat_balloon_right_file_transfer, parent, false));
    }

    @Override
    public void bindContent(final GroupFileTransferOutgoingHolder entryHolder, int position) {
        // Binds the same way as the parent. Group behaviour comes only from isGroupConversation.
        super.bindContent(entryHolder, position);
    }

    @Override
    public int getViewType() {
        // Must differ from every other entry's view type, since RecyclerView reuses holders by
        // this value.
        return 26;
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    /**
     * Class responsible for holding the Group File Transfer Outgoing components.
     */
    public static class GroupFileTransferOutgoingHolder extends FileTransferViewHolder {
        /**
         * Adds no views of its own to the file-transfer holder.
         */
        public GroupFileTransferOutgoingHolder(View v) {
            super(v);
        }
    }
}
