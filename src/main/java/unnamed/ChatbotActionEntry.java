/*
 * Shows a chat history item that holds a ConversationAction as one line of themed text, with no
 * avatar, status icon or time view. The constructor casts the entry's data to ConversationAction
 * and keeps its action type and history timestamp. Those two fields drive getDate, equals and
 * hashCode. bindContent reads the action again from historyEntry to build the label.
 * createViewHolder inflates the layout whose container and text view ActionViewHolder looks up
 * once per holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.ConversationAction;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.Date;

/**
 * Chat entry that shows a chatbot conversation action.
 */
public class ChatbotActionEntry extends MessageEntryPresenter<ChatbotActionEntry.ActionViewHolder> {
    private int actionType;
    private Date timestamp;

    public ChatbotActionEntry(ChatBaseFragment chatBaseFragment, HistoryEntry historyEntry) {
        super(chatBaseFragment, historyEntry);
        // The cast assumes historyEntry is a HistoryEntryData wrapping a ConversationAction; any
        // other entry throws ClassCastException here, before any field is set.
        ConversationAction action = (ConversationAction)((HistoryEntryData)historyEntry).getData();
        this.actionType = action.getActionType();
        this.timestamp = action.getHistoryTimestamp();
        this.logTag = "ChatbotChatMessageAction";
    }

    public static RecyclerView.ViewHolder createViewHolder(final LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.chatbot_message_action, parent, false);
        return new ActionViewHolder(view);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass never equals a
        // ChatbotActionEntry, even with the same fields.
        if (o == null || ChatbotActionEntry.class != o.getClass()) return false;
        if(!super.equals(o)) return false;

        ChatbotActionEntry that = (ChatbotActionEntry) o;

        if (actionType != that.actionType) return false;
        // A null timestamp equals only another null timestamp.
        return timestamp != null ? timestamp.equals(that.timestamp) : that.timestamp == null;
    }

    @Override
    public Date getDate(){
        return this.timestamp;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + actionType;
        // This matches equals: the superclass hash is folded with the action type and then the
        // timestamp, and a null timestamp adds 0.
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        return result;
    }

    @Override
    protected int getTextColor() {
        // The theme attribute is first resolved to the current theme's color resource id, and that
        // id is then turned into a color value.
        int separatorTextColorRes = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatTextColorTitleNormal);

        return ResourceProviderImpl.get().getColor(separatorTextColorRes);
    }

    @Override
    public void bindContent(ActionViewHolder viewHolder, int position) {
        // The holder may be recycled, so sound effects are turned off and any running animation is
        // cleared before new text is bound.
        viewHolder.container.setSoundEffectsEnabled(false);
        viewHolder.container.clearAnimation();

        String actionText = ChatUtils.getChatbotActionLabel((com.dortatra.wcl.ConversationAction) ((HistoryEntryData)historyEntry).getData());
        viewHolder.messageView.setTextColor(getTextColor());
        viewHolder.messageView.setText(actionText);
    }

    /**
     * The avatar, status and time getters return null because this row has none of those views.
     */
    @Override
    public ImageView getAvatarView() {
        return null;
    }

    @Override
    public ImageView getStatusIcon() {
        return null;
    }

    @Override
    public TextView getTimeView() {
        return null;
    }

    @Override
    public int getViewType() {
        return 77;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public FontTextView messageView;

        public ActionViewHolder(View itemView) {
            super(itemView);

            container = (FrameLayout) itemView.findViewById(R.id.fl_container);
            messageView = (FontTextView) itemView.findViewById(R.id.tv_separator_message);
        }
    }
}
