/*
 * Chat history item for a vCard sent to a group conversation, drawn in the right-side vCard
 * balloon layout. It reports view type 38, takes its date from the display timestamp and marks
 * itself as a group conversation. After the shared binding, it sets a history click listener on
 * the status icon. For outgoing file status it only hides the call sign view, when present.
 */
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

public class VCardGroupOutgoingItem extends VCardFileTransferItem<VCardGroupOutgoingItem.VCardViewHolder> {

    public VCardGroupOutgoingItem(ChatBaseFragment chatBaseFragment,
                                  HistoryEntry historyEntry) {
        super(chatBaseFragment, historyEntry);

        logTag = "MessageEntryVCardGroupOutgoing";
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public int getViewType() {
        return 38;
    }

    public static RecyclerView.ViewHolder createViewHolder (LayoutInflater inflater,
                                                   ViewGroup parent) {
        return new VCardViewHolder (inflater.inflate (R.layout.chat_balloon_right_vcard, parent, false));
    }

    @Override
    public void bindContent(final VCardViewHolder holder, final int position) {
        super.bindContent(holder, position);

        // setup the status click logic
        holder.statusIcon.setOnClickListener(createHistoryClickListener(historyEntry));
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    @Override
    protected void setOutgoingFileStatus(FileTransferInfo fileTransferInfo, TextView callSignView) {
        if (callSignView != null) {
            callSignView.setVisibility(View.GONE);
        }
    }

    /**
     * Subtype of the base vCard holder that gives this item its own holder type; it adds no views
     * of its own.
     */
    public static class VCardViewHolder extends VCardFileTransferItem.VCardViewHolder {

        public VCardViewHolder(View v) {
            super(v);
        }
    }

}
