/*
 * Binds a received group chat emoticon message to a RecyclerView row. createViewHolder inflates
 * the left-hand emoticon balloon layout, and the holder caches its child views. bindContent reads
 * the GroupChatMessage from the history entry and fills that holder: padding, selection, a colour
 * mask chosen by the sender, sender avatar and name (hidden while selected), time, SIM and status
 * icons, listeners and the highlighted text. A click listener is attached only when the content
 * maps to an emoticon code point. The view accessors return the bound holder's views, or null when
 * no holder is bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.Date;

/**
 * Presents an emoticon as a received Group Chat message in a conversation.
 */
public class GroupChatEmoticonsIncomingItem extends MessageEntryPresenter<GroupChatEmoticonsIncomingItem.GroupChatEmoticonsIncomingHolder> {

    /**
     * Looks up every child view once by id at creation, so each rebind reuses these references
     * instead of searching the view tree again.
     */
    public static class GroupChatEmoticonsIncomingHolder extends RecyclerView.ViewHolder {

        public RelativeLayout balloonWrapper;
        public ImageView contactAvatar;
        public FontTextView contactName;
        public MessageEntryBalloonContainerView balloonContainer;
        public FontTextView messageText;
        public RelativeLayout messageWrapper;
        public LinearLayout messageInfoContainer;
        public ImageView messageStatus;
        public ImageView simCardInfo;
        public FontTextView messageTime;
        public FontTextView sentStatus;

        public GroupChatEmoticonsIncomingHolder(View itemView) {
            super(itemView);

            balloonWrapper = (RelativeLayout) itemView.findViewById(R.id.rl_balloon_wrapper);
            contactAvatar = (ImageView) itemView.findViewById(R.id.iv_contact_avatar);
            contactName = (FontTextView) itemView.findViewById(R.id.tv_gc_contact_name);
            messageWrapper = (RelativeLayout) itemView.findViewById(R.id.rl_chat_message_wrapper);
            balloonContainer = (MessageEntryBalloonContainerView) itemView.findViewById(R.id.ll_message_wrapper);
            messageText = (FontTextView) itemView.findViewById(R.id.tv_message_text);
            messageInfoContainer = (LinearLayout) itemView.findViewById(R.id.ll_message_info_container);
            messageStatus = (ImageView) itemView.findViewById(R.id.tv_message_status);
            simCardInfo = (ImageView) itemView.findViewById(R.id.tv_message_sim_card_info);
            messageTime = (FontTextView) itemView.findViewById(R.id.tv_message_time);
            sentStatus = (FontTextView) itemView.findViewById(R.id.tv_message_sent_status);
        }
    }

    public GroupChatEmoticonsIncomingItem(ChatBaseFragment chatScreen, HistoryEntry entry) {
        super(chatScreen, entry);
        this.logTag = "MessageEntryEmoticonsGroupIncoming";
    }

    /**
     * Passes false for attachToRoot because RecyclerView attaches the row to its parent itself.
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.group_chat_balloon_left_emoticons, parent, false);
        return new GroupChatEmoticonsIncomingHolder(itemView);
    }

    @Override
    public ImageView getAvatarView() {
        // A null holder means no row is currently bound, so each accessor returns null rather than
        // a view.
        GroupChatEmoticonsIncomingHolder holder = getHolder();
        return holder == null ? null : holder.simCardInfo;
    }

    @Override
    public ImageView getStatusIcon() {
        GroupChatEmoticonsIncomingHolder holder = getHolder();
        return holder == null ? null : holder.messageStatus;
    }

    @Override
    public Date getDate() {
        return getEntryTimestamp();
    }

    @Override
    public TextView getTimeView() {
        GroupChatEmoticonsIncomingHolder holder = getHolder();
        return holder == null ? null : holder.messageTime;
    }

    @Override
    public void bindContent(GroupChatEmoticonsIncomingHolder viewHolder, int position) {
        // Assumes the entry is a HistoryEntryData carrying a GroupChatMessage; any other type
        // fails here with a ClassCastException.
        GroupChatMessage groupChatMsg = (GroupChatMessage) ((HistoryEntryData) historyEntry).getData();
        applyPaddingTop(viewHolder.balloonWrapper);
        viewHolder.balloonWrapper.setSoundEffectsEnabled(false);
        // Recycled rows can still carry an animation from the item they showed before, so it is
        // cleared before rebinding.
        viewHolder.balloonWrapper.clearAnimation();

        // The adapter position is the key the chat screen uses for selection, both in the base
        // class and in bindSelection.
        bindSelection(viewHolder.balloonContainer, viewHolder.messageText, viewHolder.getAdapterPosition());

        // The balloon's mask colour follows the SIP type the chat screen reports for the sender.
        int simCardId = chatScreen.getUsernameSipType(groupChatMsg.getFrom());
        applyMaskColor(viewHolder.balloonContainer, simCardId);

        // Set participant avatar
        if (selected) {
            viewHolder.contactAvatar.setVisibility(View.INVISIBLE);
            viewHolder.contactName.setVisibility(View.GONE);
            // INVISIBLE alone would keep the avatar's space, so the height is also set to 0 to
            // collapse it while the row is selected.
            viewHolder.contactAvatar.getLayoutParams().height = 0;
        } else {
            // The height is restored on every unselected bind, because a recycled holder may still
            // have the 0 height from an earlier selected bind.
            viewHolder.contactAvatar.getLayoutParams().height = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.chat_group_avatar_height);
            viewHolder.contactAvatar.setVisibility(View.VISIBLE);
            viewHolder.contactName.setVisibility(View.VISIBLE);
            loadAvatar(viewHolder.contactAvatar, groupChatMsg.getFrom());
            setGroupSenderName(viewHolder.contactName, groupChatMsg.getFrom());
        }

        setTextAndVisibility(viewHolder.messageTime, formatMessageTimestamp(groupChatMsg));
        updateSimIcon(viewHolder.simCardInfo, groupChatMsg.getPeer());
        setStatusIcon(viewHolder.messageStatus, MessageStatusMapper.groupChatMessageStatusCode(groupChatMsg), groupChatMsg.getPeer());

        bindBalloonListeners(viewHolder.balloonContainer);

        setIncomingMessageStatus((ChatMessage) groupChatMsg, (TextView) viewHolder.sentStatus);

        // The raw content goes through highlightText before display, so the shown text may carry
        // extra spans.
        viewHolder.messageText.setText(highlightText(groupChatMsg.getContent()));

        bindClickListener(groupChatMsg, viewHolder.messageText);
    }

    /**
     * Applies the base selected state to the balloon, then marks the text view selected according
     * to the chat screen's isItemSelected2 for the same position.
     */
    protected void bindSelection(View balloonContainer, FontTextView messageText, int pos) {
        super.setSelectedState(balloonContainer, pos);
        messageText.setSelected(chatScreen.isItemSelected2(pos));
    }

    /**
     * Binds the click listener to the TextView.
     * 
     * @param data Message
     * @param messageText the TextView to bind the click listener to
     */
    private void bindClickListener(GroupChatMessage data, FontTextView messageText) {
        // A negative code point means the content is not a recognised emoticon; the listener is
        // cleared in that case so a recycled view does not keep a listener from an earlier
        // message.
        int codepoint = EmoticonUtils.getEmoticonCodePoint(data.getContent());
        if (codepoint < 0) {
            messageText.setOnClickListener(null);
        } else {
            messageText.setOnClickListener(new MessageClickListener(this, data));
        }
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    @Override
    public int getViewType() {
        return 69;
    }
}
