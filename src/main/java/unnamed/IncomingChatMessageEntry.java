/*
 * Binds an incoming chat message history entry into a left-side balloon row of a RecyclerView. The
 * constructor reads the ChatMessage from the entry's HistoryEntryData and derives a service id
 * from its content once. bindContent binds links through the parent first, then either hides the
 * balloon for a links-only message or fills in time, avatar, status, listeners and text. The view
 * holder caches the views of chat_balloon_left_message. The avatar, status and time accessors
 * return null while no holder is attached.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.MediaType;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.Date;

public class IncomingChatMessageEntry<T extends IncomingChatMessageEntry.IncomingChatMessageViewHolder>
        extends ChatLinksEntry<T> {
    /**
     * Computed once in the constructor from the message content. When non-empty, setMessageContent
     * takes the bot label path instead of setting plain text.
     */
    private final String botContent;


    public IncomingChatMessageEntry(ChatBaseFragment fragment, HistoryEntry historyEntry) {
        super(fragment, historyEntry);
        logTag = "MessageEntryChatSingleIncoming";
        // Derived at construction and stored in a final field, so later calls to bindContent keep
        // using this value.
        botContent = ChatbotsUtils.getServiceIdFromExpression(createContainerClickListener().getContent());
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.chat_balloon_left_message, parent, false);
        return new IncomingChatMessageViewHolder(view);
    }

    /**
     * Returns the entry's data cast to ChatMessage. historyEntry must be a HistoryEntryData whose
     * data is a ChatMessage, otherwise the casts throw ClassCastException.
     */
    protected ChatMessage createContainerClickListener() {
        return (ChatMessage) ((HistoryEntryData) historyEntry).getData();
    }

    /**
     * Returns the holder's simCardInfo image, the same view bindContent passes to loadAvatar.
     */
    @Override
    public ImageView getAvatarView() {
        IncomingChatMessageViewHolder holder = (IncomingChatMessageViewHolder) getHolder();
        if (holder == null) {
            return null;
        } else {
            return holder.simCardInfo;
        }
    }

    /**
     * The same view bindContent fills through setStatusIcon.
     */
    @Override
    public ImageView getStatusIcon() {
        IncomingChatMessageViewHolder holder = (IncomingChatMessageViewHolder) getHolder();
        if (holder == null) {
            return null;
        } else {
            return holder.messageStatus;
        }
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        IncomingChatMessageViewHolder holder = (IncomingChatMessageViewHolder) getHolder();
        if (holder == null) {
            return null;
        } else {
            return holder.messageTime;
        }
    }

    @Override
    public void bindContent(T holder, int position) {
        // Links are bound before the early return below, so a links-only message still gets its
        // links bound even though the balloon is hidden.
        super.bindLinks(holder, position);

        final ChatMessage entryData = createContainerClickListener();
        // Reset first because the holder may be recycled from another entry and still carry its
        // state.
        resetView(holder.balloonWrapper);
        applyTextBalloonBackground(holder.messageWrapper);

        // Reset LeftIncomingBalloon
        holder.leftBalloonWrapper.setSoundEffectsEnabled(false);
        // Stops any animation left on a recycled view.
        holder.leftBalloonWrapper.clearAnimation();

        // A links-only message hides the balloon and skips time, avatar, status and text.
        if (hasOnlyLinks()) {
            holder.balloonWrapper.setVisibility(View.GONE);
            return;
        }
        // Set explicitly because a recycled holder may have been hidden by a previous links-only
        // entry.
        holder.balloonWrapper.setVisibility(View.VISIBLE);
        // Uses the holder's current adapter position rather than the position argument.
        setSelectedState(holder.messageWrapper, holder.getAdapterPosition());
        setTextAndVisibility(holder.messageTime, formatMessageTimestamp(entryData));
        loadAvatar(holder.simCardInfo, entryData.getPeer());
        // The status code is mapped from the message, and the peer is passed along with it.
        setStatusIcon(holder.messageStatus, MessageStatusMapper.chatMessageStatusCode(entryData), entryData.getPeer());
        bindBalloonListeners(holder.messageWrapper);

        setIncomingMessageStatus(entryData, holder.sentStatus);
        setMessageContent(holder.messageText, entryData.getContent(), entryData.getContenttype());
    }

    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * Chooses the text by priority. A non-empty botContent goes to loadBotLabel. A suggestion
     * response shows the text extracted from its content. Shared client data shows the fixed
     * bots_device_info_shared string whatever the content. Anything else shows the raw content.
     * The result is highlighted and then styled.
     */
    @androidx.annotation.UiThread
    private void setMessageContent(@androidx.annotation.NonNull TextView view, @androidx.annotation.NonNull String content, @androidx.annotation.NonNull MediaType mediaType) {
        if (!TextUtils.isEmpty(botContent)) {
            loadBotLabel(view, content, botContent, mediaType);
            return;
        }
        String messageText = content;
        if (MediaTypeUtils.isBotSuggestionResponse(mediaType)) {
            messageText = ChatbotFactory.extractResponseText(content);
        } else if (MediaTypeUtils.isBotSharedClientData(mediaType)) {
            messageText = chatScreen.getString(R.string.bots_device_info_shared);
        }
        view.setText(highlightSequence((CharSequence) messageText));
        setTextStyle(view);
    }

    /**
     * Looks up every child view once per inflated row, so binding only reads fields. findViewById
     * yields null for an id missing from the layout.
     */
    public static class IncomingChatMessageViewHolder extends ChatLinksEntry.LinksHolder {

        public RelativeLayout balloonWrapper;
        public RelativeLayout leftBalloonWrapper;
        public MessageEntryBalloonContainerView messageWrapper;
        public FontTextView messageText;
        public LinearLayout messageInfoContainer;
        public ImageView messageStatus;
        public ImageView simCardInfo;
        public FontTextView messageTime;
        public FontTextView sentStatus;

        public IncomingChatMessageViewHolder(View view) {
            super(view);

            balloonWrapper = view.findViewById(R.id.rl_balloon_wrapper);
            leftBalloonWrapper = view.findViewById(R.id.rl_left_balloon_wrapper);
            messageWrapper = view.findViewById(R.id.ll_message_wrapper);
            messageText = view.findViewById(R.id.tv_message_text);
            messageInfoContainer = view.findViewById(R.id.ll_message_info_container);
            messageStatus = view.findViewById(R.id.tv_message_status);
            simCardInfo = view.findViewById(R.id.tv_message_sim_card_info);
            messageTime = view.findViewById(R.id.tv_message_time);
            sentStatus = view.findViewById(R.id.tv_message_sent_status);
        }
    }
}
