/*
 * Outgoing variant of the link preview message, inflated from the right-hand balloon layout. After
 * the base binding, it attaches a click listener built from the history entry to the status icon.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryEntry;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

/**
 * Presents a link preview as a sent message in a conversation
 * 
 */
public class UrlOutgoingLinkPreviewItem extends LinkPreviewItem {

    public UrlOutgoingLinkPreviewItem(ChatBaseFragment chatScreen, HistoryEntry entry, LinkPreview linkPreviewData,
            ChatItem parent) {
        super(chatScreen, entry, linkPreviewData, parent);
        logTag = "MessageEntryUrlOutgoing";
    }

    public static LinkPreviewViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is passed
        // only so the layout params are resolved.
        View itemView = inflater.inflate(R.layout.chat_balloon_link_preview_right, parent, false);
        return new LinkPreviewViewHolder(itemView);
    }

    @Override
    protected void bindContent(LinkPreviewViewHolder viewHolder, int position) {
        // The base binding runs first, so the listener set below replaces any listener set earlier
        // on statusIcon.
        super.bindContent(viewHolder, position);
        viewHolder.statusIcon.setOnClickListener(createHistoryClickListener(historyEntry));
    }

    @Override
    public int getViewType() {
        return 75;
    }
}
