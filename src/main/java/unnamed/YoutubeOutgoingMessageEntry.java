package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.Glide;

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
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MaskRelativeLayout;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.font.FontTextView;

import java.util.Date;

/**
 * YouTube outgoing message
 */
public class YoutubeOutgoingMessageEntry<T extends YoutubeOutgoingMessageEntry.YoutubeViewHolder> extends MessageEntryPresenter<T> {

    /**
     * Preinitialize YoutubeViewHolder
     *
     * @param inflater parent's layout inflater
     * @param parent   parent viewgroup
     * @return view holder with the inflated view
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself;
        // passing the parent still lets the layout's own params apply.
        View view = inflater.inflate(R.layout.chat_balloon_right_youtube, parent, false);
        return new YoutubeViewHolder(view);
    }

    /**
     * Constructor.
     *
     * @param chatScreen   chat screen
     * @param historyEntry message
     */
    public YoutubeOutgoingMessageEntry(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        logTag = "MessageEntryFileTransferYoutubeOutgoing";
    }

    /**
     * Set an on click listener on the specified view and show it
     *
     * @param view:     the view where the click listener will be associated and that will be set visible
     * @param position: list position handed to the click listener
     */
    private void showWithClickListener(View view, int position) {
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(createPositionClickListener(position));
    }

    protected ChatMessage getChatMessage() {
        // Assumes historyEntry is a HistoryEntryData wrapping a ChatMessage; any other entry
        // throws ClassCastException here.
        return (ChatMessage) ((HistoryEntryData) historyEntry).getData();
    }

    protected int getMessageType(ChatMessage historyEntry) {
        return MessageStatusMapper.chatMessageStatusCode(historyEntry);
    }

    @Override
    public ImageView getAvatarView() {
        // The avatar, status and time getters all return null while the entry has no bound holder,
        // so callers must handle null.
        YoutubeViewHolder youtubeHolder = (YoutubeViewHolder) getHolder();

        if (youtubeHolder == null) {
            return null;
        }

        return youtubeHolder.simCardIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        YoutubeViewHolder youtubeHolder = (YoutubeViewHolder) getHolder();

        if (youtubeHolder == null) {
            return null;
        }

        return youtubeHolder.statusIcon;
    }

    /**
     * Returns the date associated with this entry.
     *
     * @return date of entry
     */
    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        YoutubeViewHolder youtubeHolder = (YoutubeViewHolder) getHolder();

        if (youtubeHolder == null) {
            return null;
        }

        return youtubeHolder.timeText;
    }

    /**
     * Creates listener for opening video
     *
     * @param videoUrl The video url
     */
    private View.OnClickListener createContentClickListener(String videoUrl) {
        return new ContactClickListener(this, videoUrl);
    }

    private View.OnClickListener createPositionClickListener(int position) {
        return new IndexClickListener(this, position);
    }

    @Override
    public void bindContent(T holder, int position) {
        ChatMessage chatMessage = getChatMessage();
        applyPaddingTop(holder.balloonWrapper);

        setMaskId(holder.messageInflateLayout);
        // disable click sound effects
        holder.balloonWrapper.setSoundEffectsEnabled(false);
        // Holders are recycled, so any animation left from a previous binding is cleared before
        // reuse.
        holder.balloonWrapper.clearAnimation();

        holder.statusIcon.setOnClickListener(createHistoryClickListener(historyEntry));
        // The selection highlight uses the holder's adapter position rather than the position
        // argument.
        setSelectedState(holder.balloonContainer, holder.getAdapterPosition());

        int statusCode = getMessageType(chatMessage);
        // Status codes 8, 10 and -1 are shown with the icon for code 9; every other code passes
        // through unchanged.
        if (statusCode == 8
                || statusCode == 10
                || statusCode == -1) {
            statusCode = 9;
        }

        // Bind message content
        setTextAndVisibility(holder.timeText, formatMessageTimestamp(chatMessage));
        updateSimIcon(holder.simCardIcon, chatMessage.getPeer());
        setStatusIcon(holder.statusIcon, statusCode, chatMessage.getPeer());
        setOutgoingMessageStatus(chatMessage, holder.readStatusText);
        loadYoutubePreview(holder.youtubePreview, holder.youtubePreviewOverlay, chatMessage);
        bindBalloonListeners(holder.balloonContainer);

        // Show progress and btResume buttons accordingly to the message state
        if (BlackListManager.getInstance().isBlocked(chatMessage.getPeer())) {
            /* Hide all the views if the contact is blocked */
            resetView(holder.progressWheel);
            hideViewAndClear(holder.resumeButton);
            holder.pendingBackground.setVisibility(View.GONE);
        } else {
            // Each handled state sets the progress wheel, resume button and pending background
            // explicitly, because a recycled holder may still show them for another message.
            switch (chatMessage.getState()) {
                case STATE_NONE:
                case STATE_PENDING:
                case STATE_SENDING:
                    showIndeterminate(holder.progressWheel);
                    hideViewAndClear(holder.resumeButton);

                    // Show pending background
                    holder.pendingBackground.setVisibility(View.VISIBLE);
                    break;
                case STATE_FAILED:
                    resetView(holder.progressWheel);
                    // Only failed messages show the resume button; its listener carries this
                    // binding's list position.
                    showWithClickListener(holder.resumeButton, position);

                    // Hide pending background
                    holder.pendingBackground.setVisibility(View.GONE);
                    break;
                case STATE_DELIVERED:
                case STATE_DISPLAYED:
                case STATE_SENT:
                case STATE_RECEIVED:
                    resetView(holder.progressWheel);
                    hideViewAndClear(holder.resumeButton);

                    // Hide all backgrounds
                    holder.pendingBackground.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Draws any special effects for views selected with the selection mode
     *
     * @param rootView    The view on which special effects are to be drawn
     * @param position    List position of the view
     */
    @Override
    protected void setSelectedState(final View rootView, final int position) {
        // Check if there is a special effect view defined. There may or may not be one and it can be hidden and shown as required.
        final View selectedView = rootView.findViewById(R.id.v_selected_message);
        // Looked up inside rootView, which bindContent passes as the balloon container; layouts
        // without this view skip selection drawing.
        if (selectedView == null) {
            return;
        }

        if (chatScreen != null && chatScreen.isItemSelected2(position)) {
            // Adjusting selection highlight to view color
            applyFileBalloonBackground(selectedView);
            selectedView.setVisibility(View.VISIBLE);
        } else {
            selectedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        // When the status is hidden, the preview image request for the bound holder is cleared
        // before the base class updates its state.
        if (!showStatus) {
            YoutubeViewHolder youtubeHolder = (YoutubeViewHolder) getHolder();

            if (youtubeHolder != null) {
                Glide.with(youtubeHolder.youtubePreview).clear(youtubeHolder.youtubePreview);
            }
        }

        super.setShowStatus(showStatus);
    }

    /**
     * Loads the YouTube link preview
     *
     * @param youTubePreview     The YouTube preview view
     * @param chatMessage The chat message
     */
    protected void loadYoutubePreview(ImageView youTubePreview, View youTubePreviewOverlay, ChatMessage chatMessage) {
        // Nothing is loaded while the chat screen is missing or unusable, and the view keeps
        // whatever image it already had.
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }

        // Clears the recycled view first so a previous message's thumbnail is not shown while the
        // new one loads.
        youTubePreview.setImageDrawable(null);

        // The thumbnail URL comes from the video id extracted from the message text, while the
        // click listener gets the full message content.
        String videoId = YoutubeClient.extractVideoId(chatMessage.getContent());
        String url = YoutubeClient.buildThumbnailUrl(videoId);

        youTubePreviewOverlay.setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> request = Glide.with(youTubePreview.getContext()).load(url);
        request.centerCrop();
        request.into(youTubePreview);
        youTubePreview.setOnClickListener(createContentClickListener(chatMessage.getContent()));
    }

    @Override
    public int getViewType() {
        return 40;
    }

    /**
     * Holds the view references
     */
    public static class YoutubeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout balloonWrapper;
        public LinearLayout messageInfoContainer;
        public ImageView statusIcon;
        public ImageView simCardIcon;
        public FontTextView timeText;
        public ImageView youtubePreview;
        public ImageView youtubePreviewOverlay;
        public MessageEntryBalloonContainerView balloonContainer;
        public MaskRelativeLayout messageInflateLayout;
        public View selectedMessageView;
        public View pendingBackground;
        public ProgressWheel progressWheel;
        public ImageView resumeButton;
        public FontTextView readStatusText;

        public YoutubeViewHolder(View itemView) {
            super(itemView);
            // Any id missing from the layout leaves its field null; bindContent dereferences most
            // fields without checks, so the layout must define them.
            balloonWrapper = itemView.findViewById(R.id.rl_balloon_wrapper);
            messageInfoContainer = itemView.findViewById(R.id.ll_message_info_container);
            statusIcon = itemView.findViewById(R.id.tv_message_status);
            simCardIcon = itemView.findViewById(R.id.tv_message_sim_card_info);
            timeText = itemView.findViewById(R.id.tv_message_time);
            balloonContainer = itemView.findViewById(R.id.ll_message_wrapper);
            messageInflateLayout = itemView.findViewById(R.id.ll_message_inflate);
            youtubePreview = itemView.findViewById(R.id.iv_youtube_video_preview);
            youtubePreviewOverlay = itemView.findViewById(R.id.iv_youtube_video_preview_overlay);
            pendingBackground = itemView.findViewById(R.id.iv_youtube_video_pending_bg);
            progressWheel = itemView.findViewById(R.id.pb_ft_progressbar);
            resumeButton = itemView.findViewById(R.id.bt_file_transfer_resume);
            selectedMessageView = itemView.findViewById(R.id.v_selected_message);
            readStatusText = itemView.findViewById(R.id.tv_message_read_status);
        }
    }
}
