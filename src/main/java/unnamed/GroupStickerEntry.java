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
 * Content item used to display a sticker on its own view in a Group Chat, visible on the left side of the
 * conversation
 */
public class GroupStickerEntry extends StickerIncomingFileTransfer<GroupStickerEntry.GroupStickerHolder> {

    /**
     * View holder for a GroupStickerEntry type
     */
    public static class GroupStickerHolder extends StickerIncomingFileTransfer.StickerViewHolder {

        public ImageView avatarView;
        public FontTextView contactNameView;

        public GroupStickerHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_contact_avatar);
            contactNameView = itemView.findViewById(R.id.tv_gc_contact_name);
        }
    }

    /**
     * Creates a new instance of {@link GroupStickerEntry}
     *
     * @param chatScreen The {@link ChatBaseFragment} instance to which this item is associated
     * @param entry      The {@link HistoryEntry} instance containing the item data
     */
    public GroupStickerEntry(ChatBaseFragment chatScreen, HistoryEntry entry) {
        super(chatScreen, entry);
        // Name recorded for this entry's view, distinguishing the group incoming sticker layout.
        logTag = "MessageEntryFileTransferStickerGroupIncoming";
    }

    @Override
    public Date getDate() {
        // The entry timestamp is the date shown and used for this item.
        return getEntryTimestamp();
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    @Override
    public void bindContent(GroupStickerHolder holder, int position) {
        super.bindContent(holder, position);
        // The entry must be a HistoryEntryData wrapping a FileTransferInfo, or this cast throws
        // ClassCastException.
        FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();

        // INVISIBLE keeps the avatar's horizontal space so stickers stay aligned, while the zero
        // height collapses its vertical space. The name is removed entirely.
        if (selected) {
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.contactNameView.setVisibility(View.GONE);

            holder.avatarView.getLayoutParams().height = 0;
        } else {
            // The height must be restored on every bind, because a recycled holder may still carry
            // the zero height from a hidden-avatar bind.
            holder.avatarView.getLayoutParams().height = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.chat_group_avatar_height);

            holder.avatarView.setVisibility(View.VISIBLE);
            holder.contactNameView.setVisibility(View.VISIBLE);
            loadAvatar(holder.avatarView, fileTransferInfo.getFrom());
            setGroupSenderName(holder.contactNameView, fileTransferInfo.getFrom());
        }
    }

    /**
     * Creates a new instance of {@link GroupStickerHolder}, the holder used to display this holder's content
     *
     * @param inflater The {@link LayoutInflater} used to inflate the view
     * @param parent    The {@link ViewGroup} holding this item's content
     * @return A {@link GroupStickerHolder} instance related to this holder
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.group_chat_balloon_left_sticker, parent, false);

        return new GroupStickerHolder(view);
    }

    @Override
    public int getViewType() {
        // Constant identifying this layout when views are recycled. It must not collide with other
        // entry types.
        return 31;
    }
}
