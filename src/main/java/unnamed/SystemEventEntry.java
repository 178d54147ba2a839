package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.GroupChatAction;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.utils.UriParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A group chat system event row (entry type 1024): a participant joined, left or was invited back.
 * It is a separator-like row, so it reuses the unread separator holder (view type 24).
 */
public class SystemEventEntry extends MessageEntryPresenter<UnreadSeparatorEntry.SeparatorViewHolder> {

    public SystemEventEntry(ChatBaseFragment fragment, HistoryEntry entry) {
        super(fragment, entry);
        logTag = "MessageEntrySystemEvent";
    }

    @Override
    public int getViewType() {
        return 24;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public Date getDate() {
        return getEntryTimestamp();
    }

    @Override
    public void bindContent(UnreadSeparatorEntry.SeparatorViewHolder holder, int position) {
        holder.wrapper.setSoundEffectsEnabled(false);
        holder.wrapper.clearAnimation();
        GroupChatAction action = (GroupChatAction) ((HistoryEntryData) historyEntry).getData();
        holder.messageView.setText(chatScreen.getString(getEventText(action), getParticipantsText(action)));
        holder.messageView.setVisibility(View.VISIBLE);
    }

    private static int getEventText(GroupChatAction action) {
        switch (action.getActionType()) {
            case PARTICIPANT_LEFT:
                return R.string.group_chat_notification_left;
            case REINVITED_BACK:
                return R.string.group_chat_notification_reinvited_back;
            default:
                // PARTICIPANT_INVITED and PARTICIPANT_ADDED
                return R.string.group_chat_notification_joined;
        }
    }

    /**
     * The action parameters are the participants the event is about, shown by their names.
     */
    private String getParticipantsText(GroupChatAction action) {
        List<String> names = new ArrayList<>();
        for (String param : action.getActionParams()) {
            URI uri = UriParser.parse(param);
            // A parameter that makes no URI is shown as it stands.
            names.add(uri != null ? buildSenderText(uri).toString() : param);
        }
        return TextUtils.join(", ", names);
    }

    @Override
    public TextView getTimeView() {
        return null;
    }

    @Override
    public ImageView getStatusIcon() {
        return null;
    }

    @Override
    public ImageView getAvatarView() {
        return null;
    }
}
