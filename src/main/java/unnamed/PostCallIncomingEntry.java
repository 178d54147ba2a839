package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;

import java.util.Date;

/**
 * Incoming post call entry displayed within a chat
 */
public class PostCallIncomingEntry extends IncomingAudioItem implements GenericFileTransferAPI.ProgressCallback {

    /**
     * Post call data is read from historyEntry. It must be a HistoryEntryData holding an
     * EnrichedCallingPostCallFT, or the casts throw ClassCastException.
     */
    public PostCallIncomingEntry(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);

        logTag = "MessageEntryPostCallIncoming";
    }

    @Override
    protected FileTransferInfo getFileTransferInfo() {
        // Returns the file transfer inside the post call data.
        return ((EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData()).getFileTransfer();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createContainerClickListener() {
        // This only stops this item's progress events and installs no listener. It does nothing
        // when the API is unavailable.
        GenericFileTransferAPI genericFT = AccountApiProvider.getGenericFileTransferApi();
        if(genericFT != null) {
            genericFT.unsubscribeProgressFilteredEvent(this);
        }
    }

    @Override
    public int getViewType() {
        // View type 10 must match the holder made by createViewHolder. Both bind paths cast to
        // PostCallViewHolder.
        return 10;
    }

    @Override
    public void bindContent(IncomingAudioViewHolder holderPostCall, int itemPosition) {
        // The base's final bindViewHolder comes here too, so both bind paths go through bindPostCallItem.
        bindPostCallItem((PostCallViewHolder) holderPostCall, itemPosition);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void acceptFileTransfer(FileTransferInfo fileTransferEntry) {
        // Accepts by transfer id. When the API is unavailable, nothing happens and there is no
        // error.
        GenericFileTransferAPI genericFT = AccountApiProvider.getGenericFileTransferApi();
        if (genericFT != null) {
            genericFT.accept(fileTransferEntry.getId());
        }
    }

    @Override
    protected void subscribeProgress(int fileTransferId) {
        GenericFileTransferAPI genericFT = AccountApiProvider.getGenericFileTransferApi();
        if (genericFT != null) {
            // Subscribes to events for this one transfer id, with this item as the receiver.
            // createContainerClickListener removes the subscription.
            genericFT.subscribeProgressFilteredEvent(this, fileTransferId);
        }
    }

    /**
     * Get the sim card icon for this view.
     *
     * @return The sim card image view.
     */
    @Override
    public ImageView getAvatarView() {
        // The avatar view of this item is the sim card icon.
        PostCallViewHolder holder = (PostCallViewHolder) getHolder();
        if (holder == null) return null;
        return holder.simCardIcon;
    }

    /**
     * Get the status icon for this view.
     *
     * @return The status image view.
     */
    @Override
    public ImageView getStatusIcon() {
        PostCallViewHolder holder = (PostCallViewHolder) getHolder();
        if (holder == null) return null;
        return holder.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    /**
     * Get the time text view.
     *
     * @return The time text view.
     */
    @Override
    public TextView getTimeView() {
        PostCallViewHolder holder = (PostCallViewHolder) getHolder();
        if (holder == null) return null;
        return holder.timeText;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFileTransferProgress(int ftId, long bytesSent, long bytesTotal) {
        UiLog.debug(logTag, "onFileTransferProgress |  id=" + ftId + " | transferred=" + bytesSent + " | total=" + bytesTotal);
        // chatScreen is read once so the null check and the post use the same reference. Without a
        // screen, the progress update is dropped.
        BaseFragment screen = this.chatScreen;
        // Update the progress status after check if the chat is initialized
        if (screen != null) {
            screen.postToHandler(new PostCallIncomingProgressTask(this, screen, bytesSent, bytesTotal));
        }

    }

    /**
     * Creates the view holder to be used on post call items.
     *
     * @param inflater {@link LayoutInflater} to be used.
     * @param parent   View that will be the parent of the returned view.
     * @return {@link RecyclerView.ViewHolder} that serves as view holder, holding the post call item view components.
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.chat_balloon_left_post_call, parent, false);
        return new PostCallViewHolder(view);
    }

    /**
     * Bind the balloon of a post call entry item.
     */
    private void bindBalloon(PostCallViewHolder holder, int position) {
        // Bind content
        super.bindContent(holder, position);
        // The parent binding runs first. The reason container is then hidden and the empty-reason
        // wrapper shown.
        holder.balloonContainer.setVisibility(View.GONE);
        holder.mediaWrapper.setVisibility(View.VISIBLE);
        hideView(holder.mediaWrapper);
        // Update background
        setSelectedState(holder.mediaWrapper, position);
    }

    @Override
    protected void rejectFileTransfer(FileTransferInfo fileTransfer) {
        GenericFileTransferAPI genericFT = AccountApiProvider.getGenericFileTransferApi();
        if (genericFT != null) {
            // Releasing an incoming post call transfer rejects it by id.
            genericFT.reject(fileTransfer.getId());
        }
    }

    /**
     * Handle Status Icon
     */
    private void resetAvatar(ImageView statusIcon) {

        // The -1 code and null peer are ignored, because setStatusIcon derives both from the post
        // call data.
        setStatusIcon(statusIcon, -1, null);
    }

    /**
     * Bind a post call entry item.
     *
     * @param holderPostCall
     */
    public void bindPostCallItem(PostCallViewHolder holderPostCall, int position) {
        EnrichedCallingPostCallFT enrichedCallingPostCallFT = ((EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData());
        // A null or empty reason shows the audio balloon. Any other reason shows the text layout.
        if (isEmptyReason(enrichedCallingPostCallFT)) {
            bindBalloon(holderPostCall, position);
        } else {
            bindFtContent(holderPostCall, enrichedCallingPostCallFT);
        }

        // This runs after either branch, so balloonContainer always goes through hideView last.
        hideView(holderPostCall.balloonContainer);
    }

    private boolean isEmptyReason(EnrichedCallingPostCallFT post) {
        return TextUtils.isEmpty(post.getReason());
    }

    /**
     * Uses the holder's own adapter position rather than the position passed to bindPostCallItem.
     */
    private void bindFtContent(PostCallViewHolder holder, EnrichedCallingPostCallFT post) {
        // Disable click sounds
        holder.balloonWrapper.setSoundEffectsEnabled(false);
        // Stop any running animations
        holder.balloonWrapper.clearAnimation();
        // Update background
        setSelectedState(holder.balloonContainer, holder.getAdapterPosition());
        holder.balloonContainer.setVisibility(View.VISIBLE);
        holder.mediaWrapper.setVisibility(View.GONE);
        // Set time and visibility
        setTextAndVisibility(holder.timeText, formatTime(post));
        // Update sim card icon
        updateSimIcon(holder.simCardIcon, post.getPeer());
        // hide avatar
        resetAvatar(holder.statusIcon);
        // show reason
        holder.reasonText.setText(highlightText(post.getReason()));
        hideView(holder.reasonText);
    }

    private String formatTime(EnrichedCallingPostCallFT post) {
        // Incoming entries use the history timestamp only when the account prefers it. Outgoing
        // entries always use it.
        if (post.isIncoming()) {
            return AppUtils.formatTimestamp(AccountManager.getInstance().getAccountConfig().isHistoryTimestampPreferred() ? post.getHistoryTimestamp() : post.getTimestamp(), true);
        } else {
            return AppUtils.formatTimestamp(post.getHistoryTimestamp(), true);
        }
    }

    /**
     * Update the status icon based on the file transfer state.
     *
     * @param statusIcon  - status icon to update
     * @param messageCode - message status code
     */
    @Override
    protected void setStatusIcon(final ImageView statusIcon, final int messageCode, @Nullable URI peer) {
        EnrichedCallingPostCallFT post = ((EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData());
        // The caller's code and peer are replaced by the status and peer from the post call data.
        super.setStatusIcon(statusIcon, MessageStatusMapper.enrichedFtStatusCode(post), post.getPeer());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setFileStateText(TextView fileText, FileTransferInfo fileTransfer) {

    }

    /**
     * Updates the status of the view for incoming file transfers.
     *
     * @param fileTransfer File transfer information.
     * @param fileText     file state text view
     */
    @Override
    protected void setIncomingFileStatus(FileTransferInfo fileTransfer, TextView fileText) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean bindFileAction(View actionIcon, FileTransferInfo fileTransfer, final int actionState) {

        // No file action icon is bound for post call items.
        return false;
    }

    /**
     * Class used as a view holder for the component views.
     */
    public static class PostCallViewHolder extends IncomingAudioViewHolder {

        /**
         * Empty reason representation.
         */
        public MessageEntryBalloonContainerView mediaWrapper;
        /**
         * Message text view
         */
        public FontTextView reasonText;

        public PostCallViewHolder(View v) {
            super(v);

            // The empty-reason wrapper comes from the media wrapper layout id.
            mediaWrapper = (MessageEntryBalloonContainerView) v.findViewById(R.id.ll_media_wrapper);
            reasonText = (FontTextView) v.findViewById(R.id.tv_message_text);
        }
    }
}
