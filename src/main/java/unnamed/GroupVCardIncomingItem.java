/*
 * Shows an incoming vCard message in a group chat. It reuses the parent's incoming vCard binding
 * and adds the sender's avatar and name, colouring the balloon by the sender's SIP type.
 * createViewHolder inflates the group layout that holds these extra views, and getViewType returns
 * the number the list uses to choose this item's layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.Date;

/**
 * Class to handle the vCard Group Incoming message.
 *
 */
public class GroupVCardIncomingItem extends VCardIncomingItem<GroupVCardIncomingItem.VCardViewHolder> {

    /**
     * Constructor
     *
     * @param chatScreen   chat
     * @param historyEntry history
     */
    public GroupVCardIncomingItem(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        // Set after super so this item's log lines carry a group-specific tag.
        this.logTag = "MessageEntryVCardGroupIncoming";
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.group_chat_balloon_left_vcard, parent, false);
        return new VCardViewHolder(root);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public void bindContent(final VCardViewHolder holder, int position) {
        super.bindContent(holder, position);

        // The cast assumes the entry is a HistoryEntryData whose data is a FileTransferInfo; any
        // other entry throws ClassCastException here.
        FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();

        // Apply the given mask color.
        int sipType = chatScreen.getUsernameSipType(fileTransferInfo.getFrom());

        applyMaskColor(holder.balloonContainer, sipType);

        // While selected, the avatar is kept INVISIBLE with a height of 0 and the name is GONE, so
        // no space is reserved for the sender.
        if (selected) {
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.nameView.setVisibility(View.GONE);
            holder.avatarView.getLayoutParams().height = 0;
        } else {
            // The height is restored on every unselected bind because a recycled holder may still
            // carry the 0 height set during a selected bind.
            holder.avatarView.getLayoutParams().height = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.chat_group_avatar_height);
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);

            loadAvatar(holder.avatarView, fileTransferInfo.getFrom());

            setGroupSenderName(holder.nameView, fileTransferInfo.getFrom());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getViewType() {
        // Must match the view type that leads the adapter to createViewHolder for this layout.
        return 37;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isGroupConversation() {
        // Always true, marking this vCard item as belonging to a group chat.
        return true;
    }

    public static class VCardViewHolder extends VCardItemHolder {

        public ImageView avatarView;

        public FontTextView nameView;

        public VCardViewHolder(View view) {
            super(view);

            avatarView = view.findViewById(R.id.iv_contact_avatar);
            nameView = view.findViewById(R.id.tv_gc_contact_name);
        }
    }
}
