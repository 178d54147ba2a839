package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatListAdapter;
import com.calmetra.wmc.chats.ui.ChatListFragment;
import com.galsavik.join.R;

/**
 * Chat list row of a one-to-one conversation: the peer's name, the last message (or the note of
 * the last post-call) and the pinned and mute marks. Group chats get a GroupChatListEntry.
 */
public class MessageOwner extends ChatListEntryBase {

    public MessageOwner(final ChatListFragment fragment, final HistoryEntry historyEntry) {
        super(fragment);
        TAG = "ChatListEntryContact";
        setFromHistoryEntry(historyEntry);
    }

    public MessageOwner(final ChatListFragment fragment, final HistoryChatListEntry chatListEntry) {
        super(fragment);
        TAG = "ChatListEntryContact";
        setFromChatListEntry(chatListEntry);
    }

    /**
     * A post-call note becomes the row's last message, dated by the call.
     */
    public void setPostCall(final EnrichedCallingPostCall postCall) {
        if (postCall == null) {
            return;
        }
        lastMessage = postCall.getReason();
        if (postCall.getHistoryTimestamp() != null) {
            timestamp = postCall.getHistoryTimestamp();
        }
    }

    @Override
    public void setFromChatListEntry(final HistoryChatListEntry historyChatListEntry) {
        super.setFromChatListEntry(historyChatListEntry);
        contactId = HistoryEntryUtils.getChatListEntryText(historyChatListEntry);
        statusIcon = HistoryEntryUtils.getChatListEntryStatusIcon(historyChatListEntry);
        notificationIcon = HistoryEntryUtils.getChatListEntryNotificationIcon(historyChatListEntry);
        // The chat's draft, as the group rows take it
        lastMessage = historyChatListEntry.getDraftMessage();
    }

    @Override
    public void setFromHistoryEntry(final HistoryEntry historyEntry) {
        super.setFromHistoryEntry(historyEntry);
        contactId = HistoryEntryUtils.getEntryText(historyEntry);
        statusIcon = HistoryEntryUtils.getEntryStatusIcon(historyEntry);
        notificationIcon = HistoryEntryUtils.getEntryNotificationIcon(historyEntry);
        lastMessage = HistoryEntryUtils.getDraftContent(historyEntry);
    }

    @Override
    public int getViewType() {
        // Any type the adapter does not list inflates the general one-to-one entry layout.
        return 1;
    }

    @Override
    protected void bindDefault(ChatListAdapter.EntryViewHolder holder) {
        CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
        builder.setUri(uri);
        holder.nameText.setText(formatText(CallerNameFormatter.format(builder)));
        holder.phoneText.setVisibility(View.GONE);

        // The same rule as the group rows: the last message while nothing is unread, otherwise
        // the entry text with its status icon.
        if (!TextUtils.isEmpty(lastMessage) && unreadCount == 0) {
            holder.lastMessageText.setText(formatText(lastMessage));
            holder.lastMessageText.setCompoundDrawablesWithIntrinsicBounds(getDraftIconRes(), 0, 0, 0);
            holder.lastMessageText.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(contactId)) {
            holder.lastMessageText.setText(formatText(contactId));
            holder.lastMessageText.setCompoundDrawablesWithIntrinsicBounds(statusIcon, 0, 0, 0);
            holder.lastMessageText.setVisibility(View.VISIBLE);
        } else {
            holder.lastMessageText.setText("");
            holder.lastMessageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.lastMessageText.setVisibility(View.GONE);
        }

        holder.muteIcon.setVisibility(ChatManager.getInstance().isChatMuted(uri) ? View.VISIBLE : View.GONE);
        // mediaCount holds the pinned-chat icon resource; pinning is never shown in filtered results.
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(!isFiltered() && favorite ? mediaCount : 0, 0, 0, 0);
    }

    @Override
    protected void bindPlain(ChatListAdapter.EntryViewHolder holder) {
        applyStyle(holder.nameText, R.attr.textViewChatListName);
        applyStyle(holder.lastMessageText, R.attr.textViewChatListLastMessage);
        applyStyle(holder.lastMessageTimeText, R.attr.textViewChatListLastMessageTimestamp);
    }

    @Override
    protected void bindSpecial(ChatListAdapter.EntryViewHolder holder) {
        applyStyle(holder.nameText, R.attr.textViewChatListNameHighlight);
        applyStyle(holder.lastMessageText, R.attr.textViewChatListLastMessageHighlight);
        applyStyle(holder.lastMessageTimeText, R.attr.textViewChatListLastMessageTimestampHighlight);
    }
}
