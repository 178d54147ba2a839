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
 * Class responsible for creating the Group Incoming Audio components, such as, ViewHolder, content display, ...
 */
public class GroupAudioIncoming extends IncomingAudioItem<GroupAudioIncoming.GroupAudioIncomingHolder> {

    /**
     * Class constructor.
     *
     * @param chatScreen   Screen where user sent the message.
     * @param historyEntry Information of the entry that comes with the message.
     */
    public GroupAudioIncoming(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        // Log tag shared by every instance of this entry type.
        super(chatScreen, historyEntry);
        logTag = "MessageEntryAudioGroupIncoming";
    }

    /**
     * Uses the entry's own timestamp, not a display timestamp.
     */
    @Override
    public Date getDate() {
        return getEntryTimestamp();
    }

    /**
     * Create the ViewHolder of the Entry.
     *
     * @param layoutInflater ViewHolder's {@link LayoutInflater}.
     * @param parent         ViewHolder's Parent {@link ViewGroup}.
     * @return ViewHolder's Corresponding {@link GroupAudioIncomingHolder}.
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // The group layout carries the avatar and contact-name views that the holder looks up.
        View itemView = layoutInflater.inflate(R.layout.group_chat_balloon_left_audio, parent, false);
        return new GroupAudioIncomingHolder(itemView);
    }

    @Override
    public void bindContent(GroupAudioIncomingHolder entryHolder, int position) {
        super.bindContent(entryHolder, position);

        // The cast assumes the entry carries file-transfer data. The sender is read from its From
        // field.
        FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
        // Reflect the sender's SIP type on the balloon's selected state.
        int userSipType = chatScreen.getUsernameSipType(fileTransferInfo.getFrom());
        setSelectedState(entryHolder.balloonContainer, userSipType);

        // Load avatar and stylize contact name if the item is not selected.
        if (selected) {
            // Hide contact name and avatar
            entryHolder.avatar.setVisibility(View.INVISIBLE);
            entryHolder.contactName.setVisibility(View.GONE);
            // INVISIBLE alone keeps the avatar's space, so its height is also set to 0. Holders
            // are reused, so the other branch must restore the height.
            entryHolder.avatar.getLayoutParams().height = 0;
        } else {
            // Reset avatar height, show and load avatar image.
            entryHolder.avatar.getLayoutParams().height = COMLibApp.getContext()
                    .getResources().getDimensionPixelSize(R.dimen.chat_group_avatar_height);
            entryHolder.avatar.setVisibility(View.VISIBLE);
            entryHolder.contactName.setVisibility(View.VISIBLE);

            // Avatar and name come from the message sender, not from the conversation peer.
            loadAvatar(entryHolder.avatar, fileTransferInfo.getFrom());
            setGroupSenderName(entryHolder.contactName, fileTransferInfo.getFrom());
        }
    }

    @Override
    public int getViewType() {
        // Must differ from every other entry's view type, since RecyclerView reuses holders by
        // this value.
        return 29;
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    /**
     * Adds the sender avatar and name views to the incoming audio holder.
     */
    public static class GroupAudioIncomingHolder extends IncomingAudioViewHolder {
        public ImageView avatar;
        public FontTextView contactName;

        public GroupAudioIncomingHolder(View view) {
            super(view);
            this.avatar = view.findViewById(R.id.iv_contact_avatar);
            this.contactName = view.findViewById(R.id.tv_gc_contact_name);
        }
    }
}
