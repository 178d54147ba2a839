/*
 * Binds a group chat message, shown as an emoticon, into the balloon layout that createViewHolder
 * inflates, on top of the shared MessageEntryPresenter logic. ViewHolder looks up its views once.
 * bindContent then reads the GroupChatMessage behind the history entry, stores its id and service
 * type, and fills in the time, status, selection, text and listeners. The avatar goes through
 * loadBalloonImage, which asks BroadcastAPI for the group for one service type and otherwise uses
 * the SIM icon update, which this class posts to the UI handler.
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

public class OutgoingEmoticonAdapter extends MessageEntryPresenter<OutgoingEmoticonAdapter.ViewHolder> {
    /**
     * Set by bindContent before loadBalloonImage reads it to choose how the avatar is loaded.
     */
    private int serviceType;
    /**
     * Id of the message bound most recently; it is package-visible.
     */
    int messageId;


    /************************************************************************************************
     * CONSTRUCTORS
     ************************************************************************************************/

    public OutgoingEmoticonAdapter(ChatBaseFragment chatScreen, HistoryEntry entry) {
        super(chatScreen, entry);
        logTag = "MessageEntryEmoticonsGroupOutgoing";
    }

    /************************************************************************************************
     * PUBLIC METHODS
     ************************************************************************************************/

    @Override
    protected void setOutgoingMessageStatus(ChatMessage ci, TextView statusView) {
        // Hides the view instead of showing a status. bindContent passes readStatusView here, so
        // these balloons show no read status.
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
    }

    //Static methods
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater,
                                                  ViewGroup parent) {
        // With attachToRoot false, the row is not attached here and RecyclerView adds it to the
        // parent itself.
        View view = inflater.inflate(R.layout.chat_balloon_right_emoticons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void updateSimIcon(@androidx.annotation.NonNull ImageView simCardView, @androidx.annotation.NonNull URI messengerAddress) {
        // Posting defers the update to a later turn of the UI handler's queue, so the icon changes
        // after this method returns, even when it is called on the UI thread.
        TaskExecutors.getUiHandler().post(new SimIconUpdateRunnable(this,simCardView,messengerAddress));
    }

    // Lets SimIconUpdateRunnable reach the superclass implementation
    static void superUpdateSimIconOf(OutgoingEmoticonAdapter adapter, ImageView simCardView, URI messengerAddress) {
        // Reaches super.updateSimIcon through superUpdateSimIcon; calling updateSimIcon on the
        // adapter would hit this class's override and post again.
        adapter.superUpdateSimIcon(simCardView, messengerAddress);
    }

    @Override
    public void bindContent(ViewHolder holder, int position) {
        // The casts throw ClassCastException unless the entry is a HistoryEntryData that holds a
        // GroupChatMessage.
        GroupChatMessage groupChatMsg = (GroupChatMessage) ((HistoryEntryData) historyEntry).getData();
        messageId = groupChatMsg.getId();
        // Must be stored before loadBalloonImage below, which branches on it.
        serviceType = groupChatMsg.getServiceType();
        applyPaddingTop(holder.wrapper);

        holder.wrapper.setSoundEffectsEnabled(false);
        // A recycled row may still carry an animation from an earlier message, so it is cleared
        // before binding.
        holder.wrapper.clearAnimation();

        // Uses the holder's current adapter position rather than the position argument.
        bindSelection(holder.balloonContainer, holder.textView, holder.getAdapterPosition());

        setTextAndVisibility(holder.timeView, formatMessageTimestamp(groupChatMsg));
        loadBalloonImage(holder.simCardView, groupChatMsg.getPeer());

        setStatusIcon(holder.statusView, MessageStatusMapper.groupChatMessageStatusCode(groupChatMsg), groupChatMsg.getPeer());
        bindBalloonListeners(holder.balloonContainer);

        setOutgoingMessageStatus(groupChatMsg, holder.readStatusView);

        holder.textView.setText(groupChatMsg.getContent());

        holder.statusView.setOnClickListener(createHistoryClickListener(historyEntry));

        // Sets or clears the click listener, so a recycled view never keeps the listener of a
        // message bound earlier.
        bindClickListener(groupChatMsg, holder.textView);
    }


    protected void bindSelection(View balloonContainer, FontTextView fontTextView, int position) {
        super.setSelectedState(balloonContainer,position);
        // The text is not selected when chatScreen is null.
        fontTextView.setSelected(chatScreen != null && chatScreen.isItemSelected(position));
    }

    private void bindClickListener(GroupChatMessage chatMessage,
                             FontTextView emoticonView) {
        // A code point below 0 leaves the text without a click listener; any other value attaches
        // a MessageClickListener for this message.
        int code = EmoticonUtils.getEmoticonCodePoint(chatMessage.getContent());
        if (code < 0) {
            emoticonView.setOnClickListener(null);
        } else {
            emoticonView.setOnClickListener(new MessageClickListener(this,chatMessage));
        }
    }

    @Override
    public int getViewType() {
        return 70;
    }

    @Override
    public ImageView getAvatarView() {
        // Returns null when no holder is bound; the same check guards getStatusIcon and
        // getTimeView.
        ViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        }
        return holder.simCardView;
    }

    @Override
    public ImageView getStatusIcon() {
        ViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        }
        return holder.statusView;
    }

    @Override
    public TextView getTimeView() {
        ViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        }
        return holder.timeView;
    }

    @Override
    public Date getDate() {
        return getEntryTimestamp();
    }

    @Override
    protected boolean isGroupConversation() {
        return true;
    }

    /**************************************************************************************************
     * PRIVATE METHODS
     *************************************************************************************************/
    private void loadBalloonImage(@androidx.annotation.NonNull ImageView target, @androidx.annotation.NonNull URI address) {
        // Any service type other than 18, or a missing BroadcastAPI, falls back to the SIM icon
        // update; only type 18 with an API present loads the group through
        // GroupAvatarLoadCallback.
        if (serviceType != 18) {
            updateSimIcon(target, address);
            return;
        }
        BroadcastAPI api = AccountApiProvider.getBroadcastApi();
        if (api == null) {
            updateSimIcon(target, address);
        } else {
            api.loadGroup(new GroupAvatarLoadCallback(this,target,address,api), address);
        }
    }

    private void superUpdateSimIcon(ImageView simCardView, URI messengerAddress) {
        super.updateSimIcon(simCardView, messengerAddress);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout wrapper;
        public FontTextView timeView;
        public ImageView statusView;
        public ImageView simCardView;
        public MessageEntryBalloonContainerView balloonContainer;
        public FontTextView textView;
        public FontTextView readStatusView;

        public ViewHolder(View v) {
            super(v);

            // Each view is looked up once here, when the row is inflated, and reused on every
            // bind.
            wrapper = (RelativeLayout) v.findViewById(R.id.rl_balloon_wrapper);
            timeView = (FontTextView) v.findViewById(R.id.tv_message_time);
            statusView = (ImageView) v.findViewById(R.id.tv_message_status);
            simCardView = (ImageView) v.findViewById(R.id.tv_message_sim_card_info);
            balloonContainer = (MessageEntryBalloonContainerView) v.findViewById(R.id.ll_message_wrapper);
            textView = (FontTextView) v.findViewById(R.id.tv_message_text);
            readStatusView = (FontTextView) v.findViewById(R.id.tv_message_read_status);
        }
    }
}
