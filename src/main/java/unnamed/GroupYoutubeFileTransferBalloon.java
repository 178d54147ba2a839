package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

import java.util.Date;

/**
 * This class takes care of showing a youtube file transfer in group chat screen
 */
public class GroupYoutubeFileTransferBalloon extends MessageEntryYoutubeIncoming<GroupYoutubeFileTransferBalloon.ViewHolder> {

    /**
     * Constructor
     *
     * @param screen       Chat screen in which the balloon will be shown
     * @param fileTransfer Message object with the data
     */
    public GroupYoutubeFileTransferBalloon(ChatBaseFragment screen, HistoryEntry fileTransfer) {
        // Group chat variant of the incoming YouTube balloon. It tints the balloon by the sender's
        // SIP type and shows the sender's avatar and name.
        super(screen, fileTransfer);
        logTag = "MessageEntryGroupFileTransferYoutube";
    }

    @Override
    protected ChatMessage getEntryMessage() {
        // historyEntry data must be a ChatMessage. bindContent additionally requires a
        // GroupChatMessage.
        return (ChatMessage) (((HistoryEntryData) historyEntry).getData());
    }

    @Override
    public Date getDate() {
        // Uses the entry timestamp rather than a display timestamp.
        return getEntryTimestamp();
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.group_chat_balloon_left_youtube, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    @Override
    public void bindContent(GroupYoutubeFileTransferBalloon.ViewHolder holder, int position) {
        // The base binding runs first; the group-specific mask, avatar and name then override it.
        super.bindContent(holder, position);
        GroupChatMessage chatMessage = (GroupChatMessage)(((HistoryEntryData) historyEntry).getData());
        // Requires chatScreen to be set.
        int sipType = chatScreen.getUsernameSipType(chatMessage.getFrom());
        applyMaskColor(holder.messageWrapper, sipType);

        if (selected) {
            // Avatar becomes INVISIBLE and its height 0, while the name is GONE.
            holder.contactAvatar.setVisibility(View.INVISIBLE);  // hide the avatar and sender name when selected
            holder.contactName.setVisibility(View.GONE);
            holder.contactAvatar.getLayoutParams().height = 0;  // hide the avatar grey background
        } else {
            // Height is restored on every unselected bind, because a recycled holder may still
            // carry height 0 from a selected bind.
            holder.contactAvatar.getLayoutParams().height = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.chat_group_avatar_height); // show the avatar grey background
            holder.contactAvatar.setVisibility(View.VISIBLE);
            holder.contactName.setVisibility(View.VISIBLE);
            // avatar image and sender name
            loadAvatar(holder.contactAvatar, chatMessage.getFrom());
            setGroupSenderName(holder.contactName, chatMessage.getFrom());
        }
    }

    public static class ViewHolder extends MessageEntryYoutubeIncoming.YoutubeIncomingViewHolder {

        public RelativeLayout balloonWrapper;
        // Contact avatar image view
        public ImageView contactAvatar;
        // contact name in group chats
        public FontTextView contactName;

        public ViewHolder(View itemView) {
            super(itemView);
            this.balloonWrapper = itemView.findViewById(R.id.rl_balloon_wrapper);
            // avatar and name
            this.contactAvatar = itemView.findViewById(R.id.iv_contact_avatar);
            this.contactName = itemView.findViewById(R.id.tv_gc_contact_name);
        }
    }

    @Override
    public int getViewType() {
        // View type for this balloon. Each balloon class with its own layout needs its own value.
        return 41;
    }
}
