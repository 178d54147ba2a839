/*
 * Binds an incoming chat message to a left-side balloon layout: padding, selection state, time,
 * SIM icon, status icon, balloon listeners, incoming status text and message text. The type
 * parameter lets a subclass bind a holder that extends EmoticonsViewHolder. The avatar, status and
 * time getters return views from the holder currently attached through getHolder, or null when
 * none is attached. After the text is set, setClickListener adds an EmoticonTextClickListener only
 * when the content yields a non-negative emoticon code point.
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

public class EmoticonsMessageEntry<T extends EmoticonsMessageEntry.EmoticonsViewHolder> extends MessageEntryPresenter<T> {

    /**
     * Instantiates a new Emoticons message entry.
     *
     * @param fragment      The current fragment.
     * @param historyEntry The history entry.
     */
    public EmoticonsMessageEntry(ChatBaseFragment fragment, HistoryEntry historyEntry) {
        super(fragment, historyEntry);
        logTag = "MessageEntryEmoticonsIncoming";
    }

    /**
     * Creates a new instance of the view holder used by this class.
     *
     * @param inflater The LayoutInflater object that can be used to inflate.
     * @param parent   The parent of the view.
     * @return the view holder.
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.chat_balloon_left_emoticons, parent, false);
        return new EmoticonsViewHolder(view);
    }

    @Override
    public ImageView getAvatarView() {
        // The holder is cast to the base EmoticonsViewHolder so this works for any T; it is null
        // when no holder is attached.
        EmoticonsViewHolder holder = (EmoticonsViewHolder) getHolder();
        if (holder == null) {
            return null;
        }
        return holder.simCardIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        EmoticonsViewHolder holder = (EmoticonsViewHolder) getHolder();
        if (holder == null) {
            return null;
        }
        return holder.statusIcon;
    }

    @Override
    public Date getDate(){
        // The date this entry reports is the display timestamp worked out by the base presenter.
        return super.getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        EmoticonsViewHolder holder = (EmoticonsViewHolder) getHolder();
        if (holder == null) {
            return null;
        }
        return holder.timeText;
    }

    /**
     * Sets the text on the given view.
     *
     * @param holder The view holder.
     */
    @Override
    protected void bindContent(T holder, int position) {
        // The entry's data must be a ChatMessage; any other payload throws ClassCastException
        // before any view is touched.
        ChatMessage message = (ChatMessage) ((HistoryEntryData) historyEntry).getData();

        // Fix padding
        applyPaddingTop(holder.wrapper);

        // Start setting the list item data
        holder.leftBalloonWrapper.setSoundEffectsEnabled(false);
        // Recycled rows may still be running an animation from their last binding, so it is
        // cleared before new data is shown.
        holder.leftBalloonWrapper.clearAnimation();

        // Update selected state
        setSelectedState(holder.balloonContainer, holder.getAdapterPosition());

        // Time
        setTextAndVisibility(holder.timeText, formatMessageTimestamp(message));

        // Show the Sim card of the sender
        updateSimIcon(holder.simCardIcon, message.getPeer());

        // Show the message status for the received message
        setStatusIcon(holder.statusIcon, MessageStatusMapper.chatMessageStatusCode(message), message.getPeer());

        // Listeners are bound to the balloon container, the same view whose selected state was set
        // above.
        bindBalloonListeners(holder.balloonContainer);

        setIncomingMessageStatus(message, holder.sentStatusText);

        // Message
        holder.messageText.setText(message.getContent());

        // The click listener is chosen last, from the same content that was just set as the text.
        setClickListener(message, holder.messageText);
    }

    private void setClickListener(ChatMessage data, FontTextView messageText) {
        // A negative code point marks content that is not an emoticon.
        int codePoint = EmoticonUtils.getEmoticonCodePoint(data.getContent());

        if (codePoint < 0) {
            // The listener is cleared, not just left alone, because a recycled holder could still
            // hold a listener for an earlier emoticon message.
            messageText.setOnClickListener(null);
            return;
        }
        messageText.setOnClickListener(new EmoticonTextClickListener(this, data));
    }


    @Override
    public int getViewType() {
        return 63;
    }

    /**
     * The incoming Emoticons ViewHolder.
     */
    public static class EmoticonsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each view is looked up once in the constructor, so binding avoids repeated findViewById
         * calls.
         */
        public RelativeLayout wrapper;
        public RelativeLayout leftBalloonWrapper;
        public MessageEntryBalloonContainerView balloonContainer;

        public FontTextView messageText;
        public ImageView statusIcon;
        public ImageView simCardIcon;
        public FontTextView timeText;
        public FontTextView sentStatusText;

        public EmoticonsViewHolder(View view) {
            super(view);
            wrapper = (RelativeLayout) view.findViewById(R.id.rl_balloon_wrapper);
            leftBalloonWrapper = (RelativeLayout) view.findViewById(R.id.rl_left_balloon_wrapper);
            balloonContainer = (MessageEntryBalloonContainerView) view.findViewById(R.id.ll_message_wrapper);

            messageText = (FontTextView) view.findViewById(R.id.tv_message_text);
            statusIcon = (ImageView) view.findViewById(R.id.tv_message_status);
            simCardIcon = (ImageView) view.findViewById(R.id.tv_message_sim_card_info);
            timeText = (FontTextView) view.findViewById(R.id.tv_message_time);
            sentStatusText = (FontTextView) view.findViewById(R.id.tv_message_sent_status);
        }
    }

}
