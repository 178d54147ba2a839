package unnamed;

import com.bumptech.glide.Glide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.components.MaskRelativeLayout;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.Date;

/**
 * Class representation of a base Youtube video received file transfer message.
 */
public class MessageEntryYoutubeIncoming<T extends MessageEntryYoutubeIncoming.YoutubeIncomingViewHolder>
        extends MessageEntryPresenter<T> {
    /**
     * Constructor
     *
     * @param chatBaseFragment The fragment that will display the chat
     * @param historyEntry     the associated data
     */
    public MessageEntryYoutubeIncoming(@NonNull final ChatBaseFragment chatBaseFragment,
            @NonNull final HistoryEntry historyEntry) {
        super(chatBaseFragment, historyEntry);
        logTag = "MessageEntryFileTransferYoutubeIncoming";
    }

    /**
     * Inflate the appropriate layout view
     *
     * @param inflater passed by the adapter
     * @param parent   the parent view
     * @return the view inflated
     */
    public static RecyclerView.ViewHolder createViewHolder(final LayoutInflater inflater,
            final ViewGroup parent) {
        // attachToRoot must stay false because RecyclerView attaches item views itself. The parent
        // is passed only so the layout params resolve.
        final View itemView = inflater.inflate(R.layout.chat_balloon_left_youtube, parent, false);
        return new YoutubeIncomingViewHolder(itemView);
    }

    /**
     * Casts the entry payload. It throws ClassCastException unless the history entry is a
     * HistoryEntryData holding a ChatMessage, and every bind path relies on this.
     */
    protected ChatMessage getEntryMessage() {
        return (ChatMessage) ((HistoryEntryData) historyEntry).getData();
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        // When the status is hidden, any preview load still bound to the holder's image is cleared
        // before the base class handles the change. A null holder means nothing is bound, so there
        // is nothing to clear.
        if (!showStatus) {
            YoutubeIncomingViewHolder vh = (YoutubeIncomingViewHolder) getHolder();
            if (vh != null) {
                Glide.with(vh.previewImage).clear(vh.previewImage);
            }
        }

        super.setShowStatus(showStatus);
    }

    @Override
    public ImageView getAvatarView() {
        YoutubeIncomingViewHolder vh = (YoutubeIncomingViewHolder) getHolder();
        // Returns null while no holder is bound, so callers must handle a null view.
        if (vh == null) return null;

        return vh.simCardIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        YoutubeIncomingViewHolder vh = (YoutubeIncomingViewHolder) getHolder();
        if (vh == null) return null;

        return vh.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        YoutubeIncomingViewHolder vh = (YoutubeIncomingViewHolder) getHolder();
        if (vh == null) return null;

        return vh.timeText;
    }

    /**
     * Create an implementation of an {@link android.view.View.OnClickListener} to
     * receive the click event of the Play Video option.
     *
     * @param videoUrl The URL of the Youtube video
     * @return The click listener to receive events
     */
    @NonNull
    private View.OnClickListener createPreviewClickListener(@NonNull final String videoUrl) {
        return new YoutubePlayerClickListener(this, videoUrl);
    }

    @Override
    public void bindContent(T vh, int position) {
        // Data
        final ChatMessage chatMessage = getEntryMessage();

        // View Wrapper
        applyPaddingTop(vh.container);

        // Message Wrapper
        clearViewClick(vh.messageWrapper);
        // Holders are recycled, so an animation left over from a previous message is stopped here.
        // The click sound is also silenced for this container.
        vh.container.setSoundEffectsEnabled(false);
        vh.container.clearAnimation();

        // Selected Message Overlay
        setSelectedState(vh.messageWrapper, vh.getAdapterPosition());

        // Message Time
        setTextAndVisibility(vh.timeText, formatMessageTimestamp(chatMessage));

        // Sim Card
        updateSimIcon(vh.simCardIcon, chatMessage.getPeer());

        // Status Icon
        int strStatusCode =
                (chatMessage instanceof GroupChatMessage) ? MessageStatusMapper.groupChatMessageStatusCode(
                        (GroupChatMessage) chatMessage) : MessageStatusMapper.chatMessageStatusCode(chatMessage);
        // Group messages take their status code from the group variant and all others from the
        // single-chat one. The peer is passed along for the icon.
        setStatusIcon(vh.statusIcon, strStatusCode, chatMessage.getPeer());

        // Sent Status Text
        setIncomingMessageStatus(chatMessage, vh.sentStatusText);

        // Preview Image
        loadPreview(vh.previewImage, vh.previewOverlay, chatMessage);

        // Balloon listeners
        bindBalloonListeners((MessageEntryBalloonContainerView) vh.messageWrapper);
    }

    @Override
    protected void setSelectedState(View messageWrapper, int position) {
        // Returns quietly if the layout lacks the selection overlay. Without a chat screen the
        // overlay is always hidden.
        View selectorView = messageWrapper.findViewById(R.id.v_selected_message);
        if (selectorView == null) return;

        if (chatScreen != null && chatScreen.isItemSelected2(position)) {
            applyFileBalloonBackground(selectorView);
            selectorView.setVisibility(View.VISIBLE);
        } else {
            selectorView.setVisibility(View.GONE);
        }
    }

    /**
     * Load the Youtube video preview
     *
     * @param previewImage The preview view
     * @param ovreplayView The overlay view
     * @param chatMessage  The message wrapper
     */
    protected void loadPreview(@NonNull final ImageView previewImage,
            @NonNull final View ovreplayView, @NonNull final ChatMessage chatMessage) {
        // Nothing is touched while the fragment is unusable, so a recycled holder keeps whatever
        // it showed before.
        if (chatScreen == null || !chatScreen.isFragmentUsable()) return;
        // Clears the old thumbnail first, so a recycled holder doesn't show the previous video's
        // image while the new one loads.
        previewImage.setImageDrawable(null);
        final String videoId = YoutubeClient.extractVideoId(chatMessage.getContent());
        final String previewLink = YoutubeClient.buildThumbnailUrl(videoId);
        ovreplayView.setVisibility(View.VISIBLE);
        Glide
                .with(previewImage.getContext())
                .load(previewLink)
                .into(previewImage);
        // The listener gets the whole message content, not the extracted video id.
        previewImage.setOnClickListener(createPreviewClickListener(chatMessage.getContent()));
    }

    @Override
    public int getViewType() {
        return 39;
    }

    /**
     * ViewHolder class to bind fixed variables to and avoid unnecessary use of findViewById and
     * inflate.
     */
    public static class YoutubeIncomingViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public MaskRelativeLayout messageWrapper;
        public ImageView previewImage;
        public ImageView previewOverlay;
        public View selectedOverlay;
        public LinearLayout infoContainer;
        public ImageView statusIcon;
        public ImageView simCardIcon;
        public FontTextView timeText;
        public FontTextView sentStatusText;

        /**
         * ViewHolder class to bind fixed variables to and avoid unnecessary use of findViewById and
         * inflate.
         */
        public YoutubeIncomingViewHolder(View itemView) {
            super(itemView);

            // Every ID must exist in chat_balloon_left_youtube with the cast type, or the cast
            // fails. A missing ID leaves its field null.
            container = (RelativeLayout) itemView.findViewById(R.id.ll_message_container);
            messageWrapper = (MaskRelativeLayout) itemView.findViewById(R.id.ll_message_wrapper);
            previewImage = (ImageView) itemView.findViewById(R.id.iv_youtube_video_preview);
            previewOverlay = (ImageView) itemView.findViewById(R.id.iv_youtube_video_preview_overlay);
            selectedOverlay = itemView.findViewById(R.id.v_selected_message);
            infoContainer = (LinearLayout) itemView.findViewById(R.id.ll_message_info_container);
            statusIcon = (ImageView) itemView.findViewById(R.id.tv_message_status);
            simCardIcon = (ImageView) itemView.findViewById(R.id.tv_message_sim_card_info);
            timeText = (FontTextView) itemView.findViewById(R.id.tv_message_time);
            sentStatusText = (FontTextView) itemView.findViewById(R.id.tv_message_sent_status);
        }
    }
}
