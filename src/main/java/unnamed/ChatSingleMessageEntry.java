/*
 * Binds one chat message into the right-hand balloon layout of a RecyclerView list. The entry
 * wraps a history entry whose data must be a ChatMessage. The constructor derives a chatbot
 * service id from the message content once, and bindContent later uses it, together with the
 * message's media type, to choose what text to show. The parent binds links first, and a message
 * made only of links hides its balloon. The view getters return null whenever no holder is
 * attached.
 */
package unnamed;

import android.text.TextUtils;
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
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.MediaType;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.Date;

public class ChatSingleMessageEntry extends ChatLinksEntry<ChatSingleMessageEntry.ViewHolder> {

    private final String chatbotContent;

    public ChatSingleMessageEntry(ChatBaseFragment chatFragment, HistoryEntry historyEntry) {
        super(chatFragment, historyEntry);
        logTag = "MessageEntryChatSingle";
        // Computed once per entry; a non-empty result routes setMessageText to loadBotLabel
        // instead of the plain-text path.
        chatbotContent = ChatbotsUtils.getServiceIdFromExpression(getChatMessage().getContent());
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater li, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = li.inflate(R.layout.chat_balloon_right_message, parent, false);

        return new ViewHolder(view);
    }

    protected ChatMessage getChatMessage() {
        // Both casts are unchecked at compile time; an entry of another kind fails here with
        // ClassCastException.
        return (ChatMessage) ((HistoryEntryData) this.historyEntry).getData();
    }

    @Override
    public ImageView getAvatarView() {
        ViewHolder holder = getHolder();
        // getHolder can return null, so these getters pass that on instead of touching views.
        return holder == null ? null : holder.simCardInfoView;
    }

    @Override
    public ImageView getStatusIcon() {
        ViewHolder holder = getHolder();
        return holder == null ? null : holder.statusView;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        ViewHolder holder = getHolder();
        return holder == null ? null : holder.timeView;
    }

    @Override
    public void bindContent(ChatSingleMessageEntry.ViewHolder holder, int position) {
        super.bindLinks(holder, position);

        ChatMessage currentMessage = (ChatMessage) ((HistoryEntryData) this.historyEntry).getData();
        // Padding and background are applied before the links-only check, so they are set even
        // when the balloon ends up hidden.
        applyPaddingTop(holder.balloonWrapper);
        applyTextBalloonBackground(holder.messageWrapper);
        holder.balloonWrapper.setSoundEffectsEnabled(false);
        // Clears any animation left on a recycled view from an earlier item.
        holder.balloonWrapper.clearAnimation();
        // When hasOnlyLinks() is true, the balloon is hidden and nothing else is
        // bound.
        if (hasOnlyLinks()) {
            holder.balloonWrapper.setVisibility(View.GONE);

            return;
        }
        // A recycled holder may have been hidden by an earlier bind, so
        // visibility is set again here.
        holder.balloonWrapper.setVisibility(View.VISIBLE);
        // Uses the holder's current adapter position rather than the position argument.
        setSelectedState(holder.messageWrapper, holder.getAdapterPosition());
        setTextAndVisibility(holder.timeView, formatMessageTimestamp(currentMessage));
        updateSimIcon(holder.simCardInfoView, currentMessage.getPeer());
        setStatusIcon(holder.statusView, MessageStatusMapper.chatMessageStatusCode(currentMessage), currentMessage.getPeer());
        bindBalloonListeners(holder.messageWrapper);
        setOutgoingMessageStatus(currentMessage, holder.readStatusView);
        // Each bind installs a fresh listener for the current history entry, replacing the one
        // from any earlier item.
        holder.statusView.setOnClickListener(createHistoryClickListener(historyEntry));
        setMessageText(holder.messageText, currentMessage.getContent(), currentMessage.getContenttype());
    }

    /**
     * Sets the text of given text view respecting the Chatbot characteristics.
     *
     * @param textView The view to set the text.
     * @param content  The content of the message.
     * @param mediaType  The MediaType of the content.
     */
    @androidx.annotation.UiThread
    private void setMessageText(@NonNull TextView textView,
                                    @NonNull String content,
                                    @NonNull MediaType mediaType) {
        String text;
        // Order of checks: a chatbot service id wins, then a suggestion response has its text
        // extracted, then shared client data shows a fixed string, and anything else is shown as
        // sent.
        if (!TextUtils.isEmpty(chatbotContent)) {
            loadBotLabel(textView, content, chatbotContent, mediaType);
            return;
        }

        if (MediaTypeUtils.isBotSuggestionResponse(mediaType)) {
            text = ChatbotFactory.extractResponseText(content);
        } else if (MediaTypeUtils.isBotSharedClientData(mediaType)) {
            text = chatScreen.getString(R.string.bots_device_info_shared);
        } else {
            text = content;
        }

        // Highlighting is applied to whichever text was chosen, and the style is set after the
        // text.
        textView.setText(highlightSequence((CharSequence) text));
        setTextStyle(textView);
    }

    @Override
    public int getViewType() {
        // Same constant for every instance, whatever the message content.
        return 1;
    }

    public static class ViewHolder extends LinksHolder {
        public RelativeLayout balloonWrapper;
        public FontTextView messageText;
        public FontTextView timeView;
        public FontTextView readStatusView;
        public ImageView statusView;
        public ImageView simCardInfoView;
        public MessageEntryBalloonContainerView messageWrapper;

        /**
         * Looks up each child by id once, so later binds reuse the references instead of searching
         * the view tree again.
         */
        public ViewHolder(View view) {
            super(view);
            this.balloonWrapper = view.findViewById(R.id.rl_balloon_wrapper);
            this.timeView = view.findViewById(R.id.tv_message_time);
            this.statusView = view.findViewById(R.id.tv_message_status);
            this.simCardInfoView = view.findViewById(R.id.tv_message_sim_card_info);
            this.messageWrapper = view.findViewById(R.id.ll_message_wrapper);
            this.messageText = view.findViewById(R.id.tv_message_text);
            this.readStatusView = view.findViewById(R.id.tv_message_read_status);
        }
    }
}
