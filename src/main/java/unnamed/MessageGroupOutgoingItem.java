/*
 * Chat list entry for an outgoing group-chat text message, bound into the right-hand balloon
 * layout. bindContent pulls the GroupChatMessage from the history entry, records its id and
 * service type, then fills time, SIM icon, status icon, text and listeners, unless the entry has
 * only links. updateSimIcon defers through ImageLoadTask on the UI handler. For service type 18
 * the group is first loaded through the broadcast API when one exists; otherwise the inherited
 * icon logic runs directly. The view accessors return null when no holder is attached.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AccountApiProvider;

import java.util.Date;

public class MessageGroupOutgoingItem extends ChatLinksEntry<MessageGroupOutgoingItem.ViewHolder> {

    /**
     * Id of the message from the latest bindContent.
     */
    int messageId;
    /**
     * Zero until the first bind, so before then loadSimIcon takes the plain inherited path.
     */
    private int serviceType;

    public MessageGroupOutgoingItem(ChatBaseFragment host, HistoryEntry entry) {
        super(host, entry);

        logTag = "MessageEntryChatGroupOutgoing";
    }

    @Override
    public int getViewType() {
        // Fixed view type 3 identifies this entry kind to the adapter.
        return 3;
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    @Override
    protected void updateSimIcon(@NonNull ImageView simIcon, @NonNull URI peerURI) {
        // Posted to the UI handler instead of run inline, so the icon update happens on a later
        // pass of the UI loop.
        TaskExecutors.getUiHandler().post(new ImageLoadTask(this, simIcon, peerURI));
    }

    void superUpdateSimIcon(ImageView simIcon, URI peerURI) {
        // The SIM icon itself: this class's updateSimIcon posts the ImageLoadTask that comes here.
        super.updateSimIcon(simIcon, peerURI);
    }

    void loadSimIcon(@NonNull ImageView simIcon, @NonNull URI peerURI) {
        // service type 18 needs the group loaded through the broadcast API first
        if (this.serviceType == 18) {
            BroadcastAPI api2 = AccountApiProvider.getBroadcastApi();
            // With no broadcast API the inherited icon logic runs at once, the same as for other
            // service types.
            if (api2 == null) {
                superUpdateSimIcon(simIcon, peerURI);
            } else {
                // The icon view, peer and API instance go to GroupAvatarCallback for use when
                // loadGroup reports back; no icon is set in this branch.
                api2.loadGroup(new GroupAvatarCallback(this, simIcon, peerURI, api2), peerURI);
            }
        } else {
            superUpdateSimIcon(simIcon, peerURI);
        }
    }

    @Override
    public ImageView getAvatarView() {
        ViewHolder holder = getHolder();
        return holder == null ? null : holder.simIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        ViewHolder holder = getHolder();
        return holder == null ? null : holder.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        ViewHolder holder = getHolder();
        return holder == null ? null : holder.timeText;
    }

    @Override
    protected void setOutgoingMessageStatus(ChatMessage message, TextView messageStatusTextView) {
        // Outgoing group messages never show a read-status line; the view is hidden when present.
        if (messageStatusTextView != null) {
            messageStatusTextView.setVisibility(View.GONE);
        }
    }

    public static RecyclerView.ViewHolder createViewHolder(final LayoutInflater layoutInflater, final ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        final View view = layoutInflater.inflate(R.layout.chat_balloon_right_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindContent(ViewHolder holder, int position) {
        // Link content is bound first, before the message balloon below.
        super.bindLinks(holder, position);

        // The cast assumes the history entry is HistoryEntryData wrapping a GroupChatMessage; any
        // other entry throws ClassCastException.
        GroupChatMessage chatMessage = (GroupChatMessage) ((HistoryEntryData) historyEntry).getData();
        this.messageId = chatMessage.getId();
        // Refreshed on every bind. loadSimIcon reads serviceType, so this must come before that
        // call.
        this.serviceType = chatMessage.getServiceType();

        applyPaddingTop(holder.balloonWrapper);
        applyTextBalloonBackground(holder.messageWrapper);
        // Sound effects are turned off and any running animation is cleared, since a recycled
        // holder may still carry state from a previous item.
        holder.balloonWrapper.setSoundEffectsEnabled(false);
        holder.balloonWrapper.clearAnimation();

        // When hasOnlyLinks() is true the whole balloon is hidden and nothing else is bound.
        if (hasOnlyLinks()) {
            holder.balloonWrapper.setVisibility(View.GONE);
        } else {
            holder.balloonWrapper.setVisibility(View.VISIBLE);
            // The selection state uses the holder's adapter position, not the position parameter.
            setSelectedState(holder.messageWrapper, holder.getAdapterPosition());

            setTextAndVisibility(holder.timeText, formatMessageTimestamp(chatMessage));
            this.loadSimIcon(holder.simIcon, chatMessage.getPeer());
            setStatusIcon(holder.statusIcon, MessageStatusMapper.groupChatMessageStatusCode(chatMessage), chatMessage.getPeer());
            bindBalloonListeners(holder.messageWrapper);

            // For this class this only hides readStatusText.
            setOutgoingMessageStatus(chatMessage, holder.readStatusText);
            holder.messageText.setText(highlightText(chatMessage.getContent()));
            setTextStyle(holder.messageText);
            holder.statusIcon.setOnClickListener(createHistoryClickListener(historyEntry));
        }
    }

    /**
     * Holder for chat_balloon_right_message; views are looked up once here and reused on every
     * bind.
     */
    public static class ViewHolder extends LinksHolder {
        public RelativeLayout balloonWrapper;
        public ImageView statusIcon;
        public ImageView simIcon;
        public FontTextView timeText, messageText, readStatusText;
        public MessageEntryBalloonContainerView messageWrapper;

        public ViewHolder(View itemView) {
            super(itemView);
            balloonWrapper = itemView.findViewById(R.id.rl_balloon_wrapper);
            timeText = itemView.findViewById(R.id.tv_message_time);
            statusIcon = itemView.findViewById(R.id.tv_message_status);
            simIcon = itemView.findViewById(R.id.tv_message_sim_card_info);
            messageWrapper = itemView.findViewById(R.id.ll_message_wrapper);
            messageText = itemView.findViewById(R.id.tv_message_text);
            readStatusText = itemView.findViewById(R.id.tv_message_read_status);
        }
    }
}
