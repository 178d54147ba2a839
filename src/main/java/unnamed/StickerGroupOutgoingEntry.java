package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;

import java.util.Date;

/**
 * <p>
 * The MessageEntryItem object representing an outgoing group chat sticker item.
 * </p>
 */
public class StickerGroupOutgoingEntry extends FileTransferStickerItem<StickerGroupOutgoingEntry.StickerViewHolder> {

    /**
     * Creates a new StickerGroupOutgoingEntry object with the specified data model.
     *
     * @param historyEntry Chat message entry data model.
     * @param chatScreen           The chat screen associated with the displayed item.
     */
    public StickerGroupOutgoingEntry(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        logTag = "MessageEntryFileTransferStickerGroupOutgoing";
    }

    @Override
    protected boolean isGroupConversation() {
        // Always a group conversation, which the superclass can branch on.
        return true;
    }

    @Override
    public int getViewType() {
        // Fixed view type for this sticker entry. RecyclerView reuses holders only among items
        // with the same type.
        return 32;
    }

    @Override
    public Date getDate() {
        // Dated by the history entry's own timestamp.
        return getEntryTimestamp();
    }

    /**
     * Static method to create a new ViewHolder
     *
     * @param parent The view group where the view will be inflated
     * @return The ViewHolder to be used in this item
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.chat_balloon_right_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    protected void setOutgoingFileStatus(final FileTransferInfo info, final TextView statusView) {
        // The status view may be null. When present, the outgoing status is always hidden for
        // group stickers.
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds nothing to the parent holder. It exists so the entry's type parameter names this class.
     */
    public static class StickerViewHolder extends FileTransferStickerItem.StickerViewHolder {

        public StickerViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void bindContent(StickerViewHolder holder, int position) {
        super.bindContent(holder, position);
        // Set after the superclass bind, so this listener replaces any that was set on statusView
        // earlier.
        holder.statusView.setOnClickListener(createHistoryClickListener(historyEntry));
    }
}
