/*
 * Presents an incoming audio file transfer as a chat balloon. bindContent reads the
 * FileTransferInfo held by the history entry, resets the shared controls and then dispatches on
 * the transfer state to one helper that sets the accept, cancel and resume buttons, the progress
 * wheel and the play button. While the transfer is queued, connecting or transferring, the item
 * keeps at most one progress subscription in the subscription field. Its events are posted to the
 * fragment's handler as tasks, and createContainerClickListener releases it. Once the file is
 * transferred, playback runs through the shared player returned by SingletonHolder.getInstance().
 * The item registers with that player as a listener, and its MediaCallback methods update
 * whichever view holder getHolder() currently returns.
 */
package unnamed;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

import java.util.Date;

/**
 * This presenter represents the behavior of the audio item in the Chat screen.
 *
 */
public class IncomingAudioItem<T extends IncomingAudioItem.IncomingAudioViewHolder> extends MessageEntryPresenter<T>
        implements FileTransferAPI.EventFileTransferProgressCallback, MediaCallback {

    /**
     * ViewHolder for this presenter.
     */
    public static class IncomingAudioViewHolder extends RecyclerView.ViewHolder {
        /**
         * Balloon and player views: the wrapper and balloon container receive padding, background
         * and selection state, and the play button, progress bar and duration text form the audio
         * player.
         */
        public RelativeLayout balloonWrapper;
        public LinearLayout messageContainer;
        public MessageEntryBalloonContainerView balloonContainer;
        public ImageView playPauseButton;
        public ProgressBar progressBar;
        public FontTextView durationText;

        /**
         * Shown in place of the progress bar when the transfer needs a thumbnail; see
         * updateFileNameView.
         */
        public FontTextView fileNameText;

        /**
         * Transfer controls that the state helpers show, hide or bind for each transfer state.
         */
        public ImageView acceptButton;
        public ImageView cancelButton;
        public ProgressWheel progressWheel;
        public ImageView resumeButton;
        public FontTextView messageText;

        /**
         * Footer views for delivery status, SIM card info, time and sent status.
         */
        public LinearLayout infoContainer;
        public ImageView statusIcon;
        public ImageView simCardIcon;
        public FontTextView timeText;
        public FontTextView sentStatusText;

        /**
         * Looks up each view once per inflated row. The casts assume the layout inflated in
         * createViewHolder supplies these ids with these view types; findViewById returns null for
         * an id the layout lacks.
         */
        public IncomingAudioViewHolder(View itemView) {
            super(itemView);
            balloonWrapper = (RelativeLayout) itemView.findViewById(R.id.rl_balloon_wrapper);
            messageContainer = (LinearLayout) itemView.findViewById(R.id.ll_message_container);
            balloonContainer = (MessageEntryBalloonContainerView) itemView.findViewById(R.id.ll_message_wrapper);
            playPauseButton = (ImageView) itemView.findViewById(R.id.iv_play_pause_audio);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_audio_player_progressbar);
            durationText = (FontTextView) itemView.findViewById(R.id.tv_audio_player_time);

            fileNameText = (FontTextView) itemView.findViewById(R.id.tv_filename);

            acceptButton = (ImageView) itemView.findViewById(R.id.bt_file_transfer_accept);
            cancelButton = (ImageView) itemView.findViewById(R.id.bt_file_transfer_cancel);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.pb_ft_progressbar);
            resumeButton = (ImageView) itemView.findViewById(R.id.bt_file_transfer_resume);
            messageText = (FontTextView) itemView.findViewById(R.id.tv_file_transfer_message);

            infoContainer = (LinearLayout) itemView.findViewById(R.id.ll_message_info_container);
            statusIcon = (ImageView) itemView.findViewById(R.id.tv_message_status);
            simCardIcon = (ImageView) itemView.findViewById(R.id.tv_message_sim_card_info);
            timeText = (FontTextView) itemView.findViewById(R.id.tv_message_time);
            sentStatusText = (FontTextView) itemView.findViewById(R.id.tv_message_sent_status);
        }
    }

    /**
     * Subscription created to listen for emitted events of file transfer progress updates.
     */
    private EventSubscription subscription;

    /**
     * Public constructor.
     *
     * @param fragment     fragment that will interact with this adapter.
     * @param historyEntry item containing the message's data.
     */
    public IncomingAudioItem(final ChatBaseFragment fragment, HistoryEntry historyEntry) {
        // Stores the history entry that getFileTransferInfo later reads; logTag prefixes the debug
        // log lines written by this item.
        super(fragment, historyEntry);
        this.logTag = "MessageEntryAudioIncoming";
    }

    /**
     * Creates a view holder and its correspondent view based on the item type.
     *
     * @param inflater   inflater required to create the view
     * @param container  parent of the view to be inflated
     * @return the view holder
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because RecyclerView attaches the returned item view itself.
        View v = inflater.inflate(R.layout.chat_balloon_left_audio, container, false);
        return new IncomingAudioViewHolder(v);
    }

    /**
     * Gets the associated file transfer information.
     *
     * @return file transfer information.
     */
    protected FileTransferInfo getFileTransferInfo() {
        // Relies on the history entry being a HistoryEntryData whose data is a FileTransferInfo;
        // any other entry type throws ClassCastException here.
        return (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
    }

    /**
     * Cancels the subscription to file transfer progress events.
     */
    protected void createContainerClickListener() {
        // Clearing the field matters because subscribeProgress returns early while it is non-null,
        // so without this no later bind could subscribe again.
        EventUnsubscriber.unsubscribeFileTransfer(subscription);
        subscription = null;
    }

    /**
     * Gets the {@link ImageView} of this item that presents the SIM card info.
     *
     * @return the view, or <code>null</code> if it is not available.
     */
    @Override
    public ImageView getAvatarView() {
        // getHolder() can return null, for example when the item is not bound, so callers must
        // accept a null view.
        IncomingAudioViewHolder holder = (IncomingAudioViewHolder) getHolder();
        if (holder == null) {
            return null;
        }
        return holder.simCardIcon;
    }

    /**
     * Gets an {@link ImageView} item in this item in order to present its delivery status.
     *
     * @return a status view, or <code>null</code> if the status is not available.
     */
    @Override
    public ImageView getStatusIcon() {
        IncomingAudioViewHolder holder = (IncomingAudioViewHolder) getHolder();
        if (holder == null) {
            return null;
        }
        return holder.statusIcon;
    }

    /**
     * Gets the {@link Date} when the entry was created.
     *
     * @return the creation date of the entry.
     */
    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    /**
     * Gets a {@link TextView} item in this item in order to present a timestamp.
     *
     * @return a timestamp, or <code>null</code> if the view is not available.
     */
    @Override
    public TextView getTimeView() {
        IncomingAudioViewHolder holder = (IncomingAudioViewHolder) getHolder();
        if (holder == null) {
            return null;
        }
        return holder.timeText;
    }

    /**
     * Clears all the entry memory resources.
     */
    @Override
    public void clearState() {
        // Dropping the subscription here stops progress events from reaching an item whose state
        // has been cleared.
        super.clearState();
        createContainerClickListener();
    }

    /**
     * Cancels the progress subscription and either stops the playback or stops listening to it.
     *
     * @param stopPlayback <code>true</code> to stop the audio playback
     */
    @Override
    public void setShowStatus(boolean stopPlayback) {
        // With true, the shared player is stopped for every listener; with false, only this item
        // stops listening, so playback itself continues.
        super.setShowStatus(stopPlayback);
        createContainerClickListener();
        if (stopPlayback) {
            SingletonHolder.getInstance().stop();
        } else {
            SingletonHolder.getInstance().removeListener(this);
        }
    }

    /**
     * Callback invoked when the progress of an on-going file transfer changes.
     *
     * @param transferId         file transfer ID
     * @param currentSize        current amount of bytes transferred
     * @param totalSize          total size of the file
     * @param fileTransferStep   transfer step to which this progress is being reported
     * @param transferProperties media properties for audio or video files
     */
    @Override
    public void onEventFileTransferProgress(final int transferId, final long currentSize, final long totalSize,
                                            final FileTransferDefinitions.FileTransferProgressStep fileTransferStep,
                                            final Pair<Long, Long> transferProperties) {
        // Without a fragment there is nothing to update, so the subscription is released so that
        // no further progress events arrive.
        if (chatScreen == null) {
            createContainerClickListener();
            return;
        }

        UiLog.debug(logTag, "onEventFileTransferProgress | id=" + transferId + " | transferred=" + currentSize +
                " | total=" + totalSize);

        // The view is not touched here. The sizes and media properties are handed to a task posted
        // through the fragment's handler, which applies them later.
        chatScreen.postToHandler(new ChatCountTask(this, this.chatScreen, currentSize, totalSize, transferProperties));
    }

    /**
     * Called by the audio player; posts an update of the play controls to the fragment.
     */
    @Override
    public void onPlayPaused() {
        // Pause and start updates are likewise deferred to tasks posted on the fragment's handler.
        if (chatScreen == null) {
            return;
        }

        chatScreen.postToHandler(new ActivatedResetTask(this, this.chatScreen));
    }

    /**
     * Shows an audio playback error and resets the play controls.
     */
    @Override
    public void onPlayFailed() {
        // The fragment must be usable because the snackbar needs its activity's content view.
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }

        SnackbarUtils.showShortRes(chatScreen.getActivity().findViewById(android.R.id.content),
                R.string.audio_play_error_occur);
        // The listener is removed before the holder check, so playback callbacks stop even when no
        // view is bound.
        SingletonHolder.getInstance().removeListener(this);
        IncomingAudioViewHolder holder = (IncomingAudioViewHolder) getHolder();

        // When no view is bound, the error is still shown and the listener is still removed; only
        // the control reset is skipped.
        if (holder == null) {
            return;
        }

        holder.playPauseButton.setActivated(false);
        // Resets the player controls to their initial look: not activated, zero duration and empty
        // progress.
        holder.durationText.setText(MediaUtils.formatDuration(0L));
        holder.progressBar.setProgress(0);
    }

    /**
     * Called by the audio player; posts an update of the play controls to the fragment.
     */
    @Override
    public void onPlayStarted() {
        if (chatScreen == null) {
           return;
        }

        chatScreen.postToHandler(new ActivateViewTask(this, this.chatScreen));
    }

    /**
     * Binds all the item's views with the corresponding data.
     *
     * @param viewHolder view holder to be bound
     * @param position   position of item inside the adaptar's list
     */
    @Override
    public void bindContent(final T viewHolder, final int position) {
        // Read once and passed to every helper below, so all views reflect the same snapshot of
        // the transfer.
        final FileTransferInfo fileTransfer = getFileTransferInfo();

        applyPaddingTop(viewHolder.balloonWrapper);
        applyTextBalloonBackground(viewHolder.balloonContainer);
        viewHolder.balloonWrapper.setSoundEffectsEnabled(false);
        viewHolder.balloonWrapper.clearAnimation();

        // Uses the holder's current adapter position rather than the position argument when
        // applying the selection state.
        setSelectedState(viewHolder.balloonContainer, viewHolder.getAdapterPosition());

        // Holders are recycled, so the play button is reset to enabled, invisible and without a
        // listener. Only showTransferred, showPendingAccept and showFailed make it visible again;
        // every other state leaves it hidden.
        viewHolder.playPauseButton.setEnabled(true);
        viewHolder.playPauseButton.setVisibility(View.INVISIBLE);
        viewHolder.playPauseButton.setOnClickListener(null);

        this.updateFileNameView(viewHolder.fileNameText, viewHolder.progressBar, fileTransfer);

        // Sending status
        setIncomingFileStatus(fileTransfer, viewHolder.sentStatusText);

        // Set time
        setTextAndVisibility(viewHolder.timeText, formatTransferTime(fileTransfer));

        // Set sim card info
        updateSimIcon(viewHolder.simCardIcon, fileTransfer.getPeer());

        // Set status icon
        setStatusIcon(viewHolder.statusIcon, MessageStatusMapper.fileTransferStatusCode(fileTransfer),
                fileTransfer.getPeer());

        // setFilePathText fills the duration text here for every state. The queued,
        // pending-accept, connecting, transferring and failed helpers then overwrite it through
        // clearDurationText, and showTransferred sets it again.
        setFileStateText(viewHolder.messageText, fileTransfer);
        setFilePathText(viewHolder.durationText, fileTransfer);

        bindBalloonListeners(viewHolder.balloonContainer);

        // States that match no case fall to default, which leaves the views as reset and set
        // above.
        switch (fileTransfer.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_PRE_PROCESSING:
                showQueued(viewHolder, fileTransfer);
                break;

            case FT_STATE_PENDING_ACCEPT:
                showPendingAccept(viewHolder, fileTransfer, position);
                break;

            case FT_STATE_PENDING_RESUME:
                showResumePending(viewHolder, fileTransfer, position);
                break;

            case FT_STATE_CONNECTING:
                showConnecting(viewHolder, fileTransfer);
                break;

            case FT_STATE_TRANSFERRING:
                showTransferring(viewHolder, fileTransfer);
                break;

            case FT_STATE_TRANSFERRED:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_SENDING:
                showTransferred(viewHolder, fileTransfer);
                break;

            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_FAILED:
            case FT_STATE_EXPIRED:
            case FT_STATE_CANCELLED_REMOTELY:
                showFailed(viewHolder, fileTransfer, position);
                break;

            default:
                break;
        }
    }

    /**
     * In the transferred states the progress subscription is released and the controls switch to
     * playback. If the shared player is already active on this transfer id, the item re-registers
     * as a listener, so a rebound row keeps receiving play updates.
     */
    private void showTransferred(IncomingAudioViewHolder viewHolder, FileTransferInfo fileTransfer) {
        createContainerClickListener();
        updateProgressBar(viewHolder.progressBar, fileTransfer);
        resetView(viewHolder.progressWheel);
        hideViewAndClear(viewHolder.resumeButton);
        hideView(viewHolder.acceptButton);
        clearViewClick(viewHolder.cancelButton);
        setupPlayButton(viewHolder.playPauseButton, fileTransfer);
        setFilePathText(viewHolder.durationText, fileTransfer);

        if (SingletonHolder.getInstance().isActive(fileTransfer.getId())) {
            SingletonHolder.getInstance().addListener(this);
        }
    }

    /**
     * Keeps at most one subscription per item, so repeated binds in the same state do not
     * subscribe twice. If no file transfer API is available, nothing is stored and the next bind
     * tries again.
     */
    protected void subscribeProgress(int id) {
        if (subscription != null) {
            return;
        }

        FileTransferAPI api = AccountApiProvider.getFileTransferApi();
        if (api != null) {
            subscription = api.subscribeFilteredFileTransferProgressEvent(this, id);
        }
    }

    /**
     * Subscribing here lets progress events update the row as soon as the transfer starts moving;
     * the wheel shows the status colour rather than a percentage.
     */
    private void showQueued(IncomingAudioViewHolder viewHolder, FileTransferInfo fileTransfer) {
        subscribeProgress(fileTransfer.getId());

        setProgressState(viewHolder.progressWheel, getStatusColor(fileTransfer));
        hideViewAndClear(viewHolder.resumeButton);
        bindPreviewAction(viewHolder.cancelButton, viewHolder.progressWheel, fileTransfer);
        hideView(viewHolder.acceptButton);
        clearDurationText(viewHolder.durationText);
    }

    /**
     * When bindProgressAction returns false, the play button is shown visible but disabled instead
     * of staying invisible.
     */
    private void showPendingAccept(IncomingAudioViewHolder viewHolder, FileTransferInfo fileTransfer, int position) {
        resetView(viewHolder.progressWheel);

        hideViewAndClear(viewHolder.resumeButton);
        clearViewClick(viewHolder.cancelButton);
        clearDurationText(viewHolder.durationText);

        if (!bindProgressAction(viewHolder.acceptButton, viewHolder.progressWheel, viewHolder.cancelButton,
                fileTransfer, position)) {
            viewHolder.playPauseButton.setVisibility(View.VISIBLE);
            viewHolder.playPauseButton.setEnabled(false);
        }
    }

    /**
     * Only the resume button is bound in this state; the play button stays hidden and the cancel
     * button loses its click handler.
     */
    private void showResumePending(IncomingAudioViewHolder viewHolder, FileTransferInfo fileTransfer, int position) {
        resetView(viewHolder.progressWheel);
        bindFileAction(viewHolder.resumeButton, fileTransfer, position);
        hideView(viewHolder.acceptButton);
        clearViewClick(viewHolder.cancelButton);

        hideButton(viewHolder.playPauseButton);
    }

    /**
     * Unlike the queued and transferring states, which pass a status colour, the wheel receives
     * the current progress percentage computed from the transfer.
     */
    private void showConnecting(IncomingAudioViewHolder viewHolder, FileTransferInfo fileTransfer) {
        subscribeProgress(fileTransfer.getId());

        final int progressPercentage = FileTransferUtils.getProgressPercent(fileTransfer);
        setProgressState(viewHolder.progressWheel, progressPercentage);
        hideViewAndClear(viewHolder.resumeButton);
        hideView(viewHolder.acceptButton);
        bindPreviewAction(viewHolder.cancelButton, viewHolder.progressWheel, fileTransfer);
        clearDurationText(viewHolder.durationText);
    }

    private void showTransferring(IncomingAudioViewHolder viewHolder, FileTransferInfo fileTransfer) {
        subscribeProgress(fileTransfer.getId());

        setProgressState(viewHolder.progressWheel, getStatusColor(fileTransfer));
        hideViewAndClear(viewHolder.resumeButton);
        hideView(viewHolder.acceptButton);
        bindPreviewAction(viewHolder.cancelButton, viewHolder.progressWheel, fileTransfer);
        clearDurationText(viewHolder.durationText);
    }

    /**
     * Failed, expired and cancelled transfers release the subscription. The play button is hidden
     * when bindFileAction returns true; otherwise it stays visible but disabled.
     */
    private void showFailed(IncomingAudioViewHolder viewHolder, FileTransferInfo fileTransfer, int position) {
        createContainerClickListener();

        resetView(viewHolder.progressWheel);
        hideView(viewHolder.acceptButton);
        clearViewClick(viewHolder.cancelButton);
        clearDurationText(viewHolder.durationText);

        if (bindFileAction(viewHolder.resumeButton, fileTransfer, position)) {
            hideButton(viewHolder.playPauseButton);
        } else {
            disableButton(viewHolder.playPauseButton);
        }
    }

    private void setupPlayButton(ImageView button, FileTransferInfo fileTransfer) {
        button.setVisibility(View.VISIBLE);

        // The icon comes from a theme attribute chosen by direction: a left icon for incoming
        // transfers and a right icon otherwise.
        int resId = (fileTransfer.isIncoming()) ? ThemeAttributes.INSTANCE.getResourceId(R.attr.iconPlayPauseLeft) :
                ThemeAttributes.INSTANCE.getResourceId(R.attr.iconPlayPauseRight);

        button.setImageResource(resId);

        // The activated (playing) look is taken from the player only when the player holds this
        // transfer. Otherwise it is false, so a recycled button never shows another item's
        // playback state.
        if (SingletonHolder.getInstance().isActive(fileTransfer.getId())) {
            button.setActivated(SingletonHolder.getInstance().isPlaying());
        } else {
            button.setActivated(false);
        }

        button.setOnClickListener(createPlayClickListener(button, fileTransfer));
    }

    private View.OnClickListener createPlayClickListener(ImageView button, FileTransferInfo fileTransfer) {
        return new FilePlayClickListener(this, button, fileTransfer);
    }

    /**
     * Progress is a percentage of the player's position over its duration. For example, position
     * 15000 with duration 60000 gives 1500000 / 60000 = 25. A zero duration yields 0 instead of
     * dividing by zero, and an inactive player also yields 0.
     */
    private void updateProgressBar(ProgressBar progressBar, FileTransferInfo fileTransfer) {
        if (!SingletonHolder.getInstance().isActive(fileTransfer.getId())) {
            progressBar.setProgress(0);
            return;
        }

        int duration = SingletonHolder.getInstance().getDuration();
        if (duration == 0) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(SingletonHolder.getInstance().getPosition() * 100 / duration);
        }
    }

    /**
     * When needsThumbnail is true, the file name replaces the progress bar; otherwise the progress
     * bar shows and the name is gone. A null text view leaves both views untouched.
     */
    private void updateFileNameView(TextView txtFileName, View progressBar, FileTransferInfo fileTransfer) {
        if (txtFileName == null) {
            return;
        }
        if (FileTransferUtils.needsThumbnail(fileTransfer)) {
            progressBar.setVisibility(View.GONE);
            txtFileName.setText(fileTransfer.getFileName());
            txtFileName.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            txtFileName.setVisibility(View.GONE);
        }
    }

    /**
     * Only FT_STATE_TRANSFERRED supplies a full path. POST_PROCESSING and SENDING also go through
     * showTransferred, but they pass null, the same input that clearDurationText uses.
     */
    private void setFilePathText(TextView txtFilePath, FileTransferInfo fileTransfer) {
        String filePath = null;
        if (fileTransfer.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED) {
            filePath = FileStore.fullpath(fileTransfer.getFilePath());
        }
        txtFilePath.setText(AudioMetadataHelper.INSTANCE.getDurationText(filePath));
    }

    /**
     * INVISIBLE keeps the button's layout space, and removing the listener stops taps on the
     * hidden view.
     */
    private void hideButton(ImageView button) {
        button.setVisibility(View.INVISIBLE);
        button.setOnClickListener(null);
    }

    /**
     * The button stays on screen but cannot be used.
     */
    private void disableButton(ImageView button) {
        button.setVisibility(View.VISIBLE);
        button.setEnabled(false);
        button.setOnClickListener(null);
    }

    private void clearDurationText(TextView durationText) {
        durationText.setText(AudioMetadataHelper.INSTANCE.getDurationText(null));
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public void onPlayStopped(int currentSize, int transferId) {
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }

        FileTransferInfo fileTransfer = getFileTransferInfo();
        if (fileTransfer == null || fileTransfer.getId() != transferId) {
            return;
        }

        IncomingAudioViewHolder holder = (IncomingAudioViewHolder) getHolder();
        if (holder == null) {
            return;
        }

        holder.playPauseButton.setActivated(false);
        holder.durationText.setText(MediaUtils.formatDuration(currentSize));
        holder.progressBar.setProgress(0);

        SingletonHolder.getInstance().removeListener(this);
    }

    @Override
    public void onBufferChanged(int duration, int position) {
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }

        IncomingAudioViewHolder holder = (IncomingAudioViewHolder) getHolder();
        if (holder == null) {
            return;
        }

        int progress = duration > 0 ? position * 100 / duration : 0;
        holder.progressBar.setProgress(progress);
        holder.durationText.setText(MediaUtils.formatDuration(position));
    }
}
