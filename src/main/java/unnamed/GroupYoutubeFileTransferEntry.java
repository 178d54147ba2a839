/*
 * Presents an outgoing YouTube message in a group chat by reusing YoutubeOutgoingMessageEntry and
 * overriding its hooks. The message is the history entry's data cast to ChatMessage, and its
 * status code comes from MessageStatusMapper's group mapping. The inline status error view is
 * hidden. After the parent binds a row, the status icon gets a history click listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

import java.util.Date;

public class GroupYoutubeFileTransferEntry extends YoutubeOutgoingMessageEntry<GroupYoutubeFileTransferEntry.GroupYoutubeViewHolder> {
    public GroupYoutubeFileTransferEntry(ChatBaseFragment chatFragment, HistoryEntry historyEntry) {
        super(chatFragment, historyEntry);
        logTag = "MessageEntryGroupFileTransferYoutube";
    }

    @Override
    protected ChatMessage getChatMessage() {
        // Expects the entry to be a HistoryEntryData whose data is a ChatMessage; any other type
        // makes the casts throw ClassCastException.
        return (ChatMessage) ((HistoryEntryData) historyEntry).getData();
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    @Override
    protected int getMessageType(ChatMessage chatMessage) {
        // The message must also be a GroupChatMessage for this cast to succeed.
        return MessageStatusMapper.groupChatMessageStatusCode((GroupChatMessage) chatMessage);
    }

    @Override
    public Date getDate() {
        return getEntryTimestamp();
    }

    @Override
    public int getViewType() {
        return 42;
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.chat_balloon_right_youtube, parent, false);
        return new GroupYoutubeViewHolder(v);
    }

    @Override
    protected void setOutgoingMessageStatus(ChatMessage msg, TextView statusErrorView) {
        // A null view is skipped; a non-null one is only ever hidden here, never shown.
        if (statusErrorView != null) {
            statusErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindContent(GroupYoutubeViewHolder youtubeViewHolder, int position) {
        // The parent binds first, so the listener set on statusIcon afterwards replaces any
        // listener the parent gave it.
        super.bindContent(youtubeViewHolder, position);
        youtubeViewHolder.statusIcon.setOnClickListener(createHistoryClickListener(historyEntry));
    }

    public static class GroupYoutubeViewHolder extends YoutubeOutgoingMessageEntry.YoutubeViewHolder {

        public GroupYoutubeViewHolder(View v) {
            super(v);
        }
    }
}
