/*
 * Presents an outgoing chat message in the emoticon balloon layout. createViewHolder inflates that
 * layout into an EmoticonsViewHolder, and the presenter reports view type 64. bindContent fills
 * the holder from the ChatMessage inside historyEntry: padding, selection state, time, SIM icon,
 * status icon, balloon listeners, read status and text. The accessor overrides hand the superclass
 * views from the current holder, or null when getHolder returns none.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.Date;

public class OutgoingEmoticonsEntry<T extends OutgoingEmoticonsEntry.EmoticonsViewHolder> extends MessageEntryPresenter<T> {

    /**
     * Looks up every view of the emoticon balloon layout once per inflation; bindContent and the
     * accessors read these fields.
     */
    public static class EmoticonsViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout balloonWrapper;
        public FontTextView timeView;
        public ImageView statusView;
        public ImageView simCardView;
        public MessageEntryBalloonContainerView balloonContainer;
        public FontTextView textView;
        public FontTextView readStatusView;

        public EmoticonsViewHolder(View view) {
            super(view);
            balloonWrapper = (RelativeLayout) view.findViewById(R.id.rl_balloon_wrapper);
            timeView = (FontTextView) view.findViewById(R.id.tv_message_time);
            statusView = (ImageView) view.findViewById(R.id.tv_message_status);
            simCardView = (ImageView) view.findViewById(R.id.tv_message_sim_card_info);
            balloonContainer = (MessageEntryBalloonContainerView) view.findViewById(R.id.ll_message_wrapper);
            textView = (FontTextView) view.findViewById(R.id.tv_message_text);
            readStatusView = (FontTextView) view.findViewById(R.id.tv_message_read_status);
        }


    }

    /**
     * Create a new view holder.
     *
     * @param inflater Inflater for creating the views
     * @param parent   Parent view group.
     * @return ViewHolder for this type of entry
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        final View row = inflater.inflate(R.layout.chat_balloon_right_emoticons, parent, false);
        return new EmoticonsViewHolder(row);
    }

    public OutgoingEmoticonsEntry(ChatBaseFragment chatFragment, HistoryEntry historyEntry) {
        super(chatFragment, historyEntry);

        // Assigned after super, so this tag replaces any tag the superclass set; presenter log
        // lines such as the link warnings use it.
        logTag = "MessageEntryEmoticonsOutgoing";
    }

    @Override
    public int getViewType() {
        return 64;
	}

    @Override
    public ImageView getAvatarView() {
        // The SIM card view is what is returned as the avatar view here.
        final EmoticonsViewHolder holder = getHolder();
        return holder == null ? null : holder.simCardView;
    }

    @Override
    public ImageView getStatusIcon() {
        final EmoticonsViewHolder holder = getHolder();
        return holder == null ? null : holder.statusView;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        final EmoticonsViewHolder holder = getHolder();
        return holder == null ? null : holder.timeView;
    }

    @Override
    protected void bindContent(T holder, int position) {

        // The cast assumes historyEntry is a HistoryEntryData whose payload is a ChatMessage; any
        // other entry throws ClassCastException.
        final ChatMessage chatMessage = (ChatMessage) ((HistoryEntryData) historyEntry).getData();

        applyPaddingTop(holder.balloonWrapper);
        // Sound effects are turned off, and any animation left on the recycled wrapper is cleared
        // before binding.
        holder.balloonWrapper.setSoundEffectsEnabled(false);
        holder.balloonWrapper.clearAnimation();

	// Uses the holder's current adapter position rather than the position argument.
	setSelectedState(holder.balloonContainer, holder.getAdapterPosition());
        setTextAndVisibility(holder.timeView, formatMessageTimestamp(chatMessage));
        updateSimIcon(holder.simCardView, chatMessage.getPeer());
        setStatusIcon(holder.statusView, MessageStatusMapper.chatMessageStatusCode(chatMessage), chatMessage.getPeer());
        bindBalloonListeners(holder.balloonContainer);
        setOutgoingMessageStatus(chatMessage, holder.readStatusView);

        holder.textView.setText(chatMessage.getContent());
        // A new listener per bind keeps the status icon tied to this entry's history item.
        holder.statusView.setOnClickListener(createHistoryClickListener(historyEntry));

        bindTextClick(chatMessage, holder.textView);
    }

    /**
     * Binds the click listener of the message text when the message holds an emoticon.
     *
     * @param chatMessage ChatMessage targeted by the click listener.
     * @param textView    FontTextView targeted by the click listener
     */
    private void bindTextClick(ChatMessage chatMessage, FontTextView textView) {
        // A negative code point clears the listener, which also drops one left on a recycled row.
        // Zero or more attaches a CopyMessageClickListener for this message.
        if (EmoticonUtils.getEmoticonCodePoint(chatMessage.getContent()) < 0) {
            textView.setOnClickListener(null);
        } else {
            textView.setOnClickListener(new CopyMessageClickListener(this, chatMessage));
        }
    }

}
