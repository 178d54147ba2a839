/*
 * Shows an outgoing audio file transfer as a right-hand chat balloon in a RecyclerView list.
 * bindContent reads the FileTransferInfo held in the history entry and fills the shared views. It
 * then switches on the transfer state to a per-state binder that sets the progress wheel, the
 * cancel and resume buttons and the play icon. While a transfer runs, the item holds one progress
 * subscription in a field and hands each progress event to the chat fragment through runWhenReady.
 * It also listens to the shared player from SingletonHolder and redraws the play button, the
 * elapsed-time text and the playback bar of its current holder on start, pause, stop, failure and
 * buffer changes.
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
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;

import java.util.Date;

public class OutgoingAudioItem<T extends OutgoingAudioItem.OutgoingAudioHolder> extends MessageEntryPresenter<T>
        implements FileTransferAPI.EventFileTransferProgressCallback, MediaCallback {

    /**
     * The live progress-event subscription, or null when there is none. subscribeProgress only
     * subscribes while this is null, so the item holds at most one subscription.
     * unsubscribeProgress sets it back to null so a later bind can subscribe again.
     */
    private EventSubscription subscription;

    public OutgoingAudioItem(ChatBaseFragment chatFragment, HistoryEntry historyEntry) {
        super(chatFragment, historyEntry);
        // Tag used by the debug log in onEventFileTransferProgress.
        this.logTag = "MessageEntryAudioOutgoing";
    }

    /**
     * Inflates the audio balloon layout without attaching it to the parent, since RecyclerView
     * attaches item views itself.
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new OutgoingAudioHolder(layoutInflater.inflate(R.layout.chat_balloon_right_audio,
                viewGroup, false));
    }

    protected FileTransferInfo getFileTransferInfo() {
        // Precondition: the history entry must be a HistoryEntryData whose data is a
        // FileTransferInfo, otherwise these casts throw ClassCastException.
        return (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
    }

    protected void unsubscribeProgress() {
        EventUnsubscriber.unsubscribeFileTransfer(subscription);
        subscription = null;
    }

    @Override
    public ImageView getAvatarView() {
        OutgoingAudioHolder h = getHolder();
        // Returns the SIM card icon as the avatar view, or null while no holder is bound.
        return h == null ? null : h.simCardIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        OutgoingAudioHolder h = getHolder();
        return h == null ? null : h.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        OutgoingAudioHolder h = getHolder();
        return h == null ? null : h.timeText;
    }

    @Override
    public void clearState() {
        // After the superclass clears its state, the progress subscription is dropped so events
        // stop reaching this item.
        super.clearState();
        unsubscribeProgress();
    }

    @Override
    public void onEventFileTransferProgress(int fileTransferId, long bytesTransferred, long totalBytes,
            FileTransferDefinitions.FileTransferProgressStep progressStep, Pair<Long, Long> speeds) {
        // Ignore if the view is no longer active
        if (chatScreen == null) {
            // With no chat screen left, this item stops listening, so later progress events are
            // not delivered to it.
            unsubscribeProgress();
            return;
        }
        UiLog.debug(logTag, "onEventFileTransferProgress | id=" + fileTransferId + " | transferred=" + bytesTransferred
                + " | total=" + totalBytes);
        // chatScreen is read once into a local so the same fragment both schedules the task and is
        // passed to it.
        BaseFragment fragment = chatScreen;
        // The task carries the byte counts and speeds and runs when the fragment reports it is
        // ready. The UI update is deferred to it.
        fragment.runWhenReady(new PendingTransferTask(this, fragment, bytesTransferred, totalBytes,
                speeds));
    }

    @Override
    public void onPlayStarted() {
        BaseFragment fragment = chatScreen;
        if (fragment == null) {
            return;
        }
        // Scheduled through runWhenReady so the selection is applied only once the fragment can
        // take UI work.
        fragment.runWhenReady(new SelectedItemActivator(this, fragment));
    }

    @Override
    public void onPlayPaused() {
        BaseFragment fragment = chatScreen;
        if (fragment == null) {
            return;
        }
        // Playback paused: the selection is cleared through the same deferred path that
        // onPlayStarted uses.
        fragment.runWhenReady(new SelectionClearer(this, fragment));
    }

    @Override
    public void onPlayFailed() {
        // An unusable fragment means the activity and its content view may be unavailable for the
        // snackbar below.
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }

        // The snackbar is anchored to the activity's content root.
        SnackbarUtils.showShortRes(chatScreen.getActivity().findViewById(android.R.id.content),
                R.string.audio_play_error_occur);
        // Stop listening to the player
        SingletonHolder.getInstance().removeListener(this);

        // Update holder instance
        OutgoingAudioHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        // Play button
        holder.playPauseButton.setActivated(false);
        // The time text and the bar below go back to a zero position, because after a failure
        // nothing is playing.
        holder.audioTimeText.setText(MediaUtils.formatDuration(0L));
        // Progress percentage
        holder.progressBar.setProgress(0);
    }

    /**
     * The idle, connecting and transferring binders run the same steps. Each subscribes for
     * progress, shows the current percent on the wheel, hides the resume button, binds cancel and
     * updates the play icon.
     */
    private void bindIdle(OutgoingAudioHolder holder, FileTransferInfo fileTransferInfo) {
        // Progress indicator
        subscribeProgress(fileTransferInfo.getId());
        // The wheel starts from the percent stored in the transfer info, and later progress events
        // move it on.
        setProgressState(holder.progressWheel, FileTransferUtils.getProgressPercent(fileTransferInfo));
        // Resume button
        hideViewAndClear(holder.resumeButton);
        // Cancel button
        bindPreviewAction(holder.cancelButton, holder.progressWheel, fileTransferInfo);
        // Play icon
        updateIconVisibility(holder.playPauseButton, fileTransferInfo);
    }

    private void bindConnecting(OutgoingAudioHolder holder, FileTransferInfo fileTransferInfo) {
        // Progress indicator
        subscribeProgress(fileTransferInfo.getId());
        setProgressState(holder.progressWheel, FileTransferUtils.getProgressPercent(fileTransferInfo));
        // Resume button
        hideViewAndClear(holder.resumeButton);
        // Cancel button
        bindPreviewAction(holder.cancelButton, holder.progressWheel, fileTransferInfo);
        // Play icon
        updateIconVisibility(holder.playPauseButton, fileTransferInfo);
    }

    private void bindTransferring(OutgoingAudioHolder holder, FileTransferInfo fileTransferInfo) {
        // Progress indicator
        subscribeProgress(fileTransferInfo.getId());
        setProgressState(holder.progressWheel, FileTransferUtils.getProgressPercent(fileTransferInfo));
        // Resume button
        hideViewAndClear(holder.resumeButton);
        // Cancel button
        bindPreviewAction(holder.cancelButton, holder.progressWheel, fileTransferInfo);
        // Play icon
        updateIconVisibility(holder.playPauseButton, fileTransferInfo);
    }

    private void setFileName(TextView textView, FileTransferInfo fileTransferInfo) {
        // The stored path is resolved to a full path, and the text view receives the audio
        // duration text read from that file.
        String fullPath = FileStore.fullpath(fileTransferInfo.getFilePath());
        textView.setText(AudioMetadataHelper.INSTANCE.getDurationText(fullPath));
    }

    /**
     * The transfer has finished, so no progress subscription is kept. The play button is always
     * shown here, whatever the peer, because the file is playable.
     */
    private void bindTransferred(OutgoingAudioHolder holder, FileTransferInfo fileTransferInfo) {
        // Progress indicator
        unsubscribeProgress();
        resetView(holder.progressWheel);
        // Resume button
        hideViewAndClear(holder.resumeButton);
        // Cancel button
        clearViewClick(holder.cancelButton);
        // play icon
        setPlayPauseButton(holder.playPauseButton, fileTransferInfo);
    }

    /**
     * Waiting to resume: the wheel is reset and the resume button is bound in place of cancel. The
     * subscription is left as it is.
     */
    private void bindPendingResume(OutgoingAudioHolder holder, FileTransferInfo fileTransferInfo,
            int position) {
        // Progress indicator
        resetView(holder.progressWheel);
        // Cancel button
        clearViewClick(holder.cancelButton);
        // Resume button
        bindFileAction(holder.resumeButton, fileTransferInfo, position);
        // Play icon
        updateIconVisibility(holder.playPauseButton, fileTransferInfo);
    }

    private void bindFailed(OutgoingAudioHolder holder, FileTransferInfo fileTransferInfo, int position) {
        // A cancelled, expired or failed transfer reports no more progress, so the subscription is
        // released first.
        unsubscribeProgress();
        // Progress indicator
        resetView(holder.progressWheel);
        // Cancel button
        clearViewClick(holder.cancelButton);
        // Resume button; the play icon is only updated when it is bound
        if (bindFileAction(holder.resumeButton, fileTransferInfo, position)) {
            // The play icon is refreshed only when bindFileAction returns true; otherwise it keeps
            // its previous state.
            updateIconVisibility(holder.playPauseButton, fileTransferInfo);
        }
    }

    private void bindPendingAccept(OutgoingAudioHolder holder, FileTransferInfo fileTransferInfo) {
        // Progress indicator
        resetView(holder.progressWheel);
        // Resume button
        hideViewAndClear(holder.resumeButton);
        // Cancel button
        bindPreviewAction(holder.cancelButton, holder.progressWheel, fileTransferInfo);
        // Play icon
        updateIconVisibility(holder.playPauseButton, fileTransferInfo);
    }

    /**
     * For a peer that is an MMS URI, the full play button is bound. Otherwise the icon is made
     * INVISIBLE, so it keeps its layout space, and its click listener is removed so a hidden view
     * cannot start playback.
     */
    private void updateIconVisibility(final ImageView view, FileTransferInfo fileTransferInfo) {
        if (FileTransferUtils.isMmsUri(fileTransferInfo.getPeer())) {
            setPlayPauseButton(view, fileTransferInfo);
        } else {
            view.setVisibility(View.INVISIBLE);
            view.setOnClickListener(null);
        }
    }

    private void setPlayPauseButton(final ImageView view, FileTransferInfo fileTransferInfo) {
        view.setVisibility(View.VISIBLE);
        // Left or right play/pause drawable, picked by the transfer's direction from theme
        // attributes.
        view.setImageResource((fileTransferInfo.isIncoming() ?
                ThemeAttributes.INSTANCE.getResourceId(R.attr.iconPlayPauseLeft) :
                ThemeAttributes.INSTANCE.getResourceId(R.attr.iconPlayPauseRight)));

        // The player is shared by all audio items. The icon is activated only if this transfer is
        // the player's active one and the player is playing. For example, if another transfer took
        // over the player, this icon stays unactivated.
        if (SingletonHolder.getInstance().isActive(fileTransferInfo.getId())) {
            // Only play / pause if we still have a media player
            view.setActivated(SingletonHolder.getInstance().isPlaying());
        } else {
            // If another transfer has taken over the media player, we should never show the pause icon
            view.setActivated(false);
        }

        // A new listener is set on each bind, so a recycled view never keeps the previous item's
        // transfer.
        view.setOnClickListener(createPlayClickListener(view, fileTransferInfo));
    }

    private View.OnClickListener createPlayClickListener(final ImageView icon,
            final FileTransferInfo fileTransferInfo) {
        return new FileThumbnailClickListener(this, icon, fileTransferInfo);
    }

    protected void subscribeProgress(int fileTransferId) {
        // Already subscribed: returns at once, so a different fileTransferId passed now is ignored
        // until unsubscribeProgress runs.
        if (subscription != null) {
            return;
        }

        // Subscribe only if we have API's initialised
        final FileTransferAPI api = AccountApiProvider.getFileTransferApi();
        // With no API yet, subscription stays null, so the next bind tries again.
        if (api != null) {
            subscription = api.subscribeFilteredFileTransferProgressEvent(this, fileTransferId);
        }
    }

    @Override
    public void bindContent(T holder, int position) {
        // Init
        FileTransferInfo fileTransferInfo = getFileTransferInfo();
        // Top padding
        applyPaddingTop(holder.balloonWrapper);
        // Override background
        applyTextBalloonBackground(holder.balloonContainer);
        // Disable the click sound
        holder.balloonWrapper.setSoundEffectsEnabled(false);
        // Update views
        holder.statusIcon.setOnClickListener(createHistoryClickListener(historyEntry));
        // A recycled view may still run an animation from an earlier item.
        holder.balloonWrapper.clearAnimation();
        // Selected status
        setSelectedState(holder.balloonContainer, holder.getAdapterPosition());
        // Re-register with the player if this transfer is the active one
        if (SingletonHolder.getInstance().isActive(fileTransferInfo.getId())) {
            // A recycled item playing this transfer re-registers so player callbacks reach it
            // again.
            SingletonHolder.getInstance().addListener(this);
        }
        // Shows the playback position when this transfer is the active one in the player,
        // otherwise 0.
        updateProgressBar(holder.progressBar, fileTransferInfo);
        setFileSizeInfo(holder.readStatusText, fileTransferInfo);
        // Info (Timestamp + delivery)
        setTextAndVisibility(holder.timeText, formatTransferTime(fileTransferInfo));

        updateSimIcon(holder.simCardIcon, fileTransferInfo.getPeer());
        setStatusIcon(holder.statusIcon, MessageStatusMapper.fileTransferStatusCode(fileTransferInfo),
                fileTransferInfo.getPeer());
        // File transfer state
        setFileStateText(holder.fileTransferMessage, fileTransferInfo);
        // The audio time text starts with the file's duration. During playback onBufferChanged
        // overwrites it with the position.
        setFileName(holder.audioTimeText, fileTransferInfo);

        bindBalloonListeners(holder.balloonContainer);
        // Queued states share the idle binding, and the post-transfer states share the transferred
        // binding. Any other state leaves the state-specific views as the last bind set them.
        switch (fileTransferInfo.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_PRE_PROCESSING:
            case FT_STATE_TRANSFER_QUEUE:
                bindIdle(holder, fileTransferInfo);
                break;

            case FT_STATE_PENDING_ACCEPT:
                bindPendingAccept(holder, fileTransferInfo);
                break;

            case FT_STATE_PENDING_RESUME:
                bindPendingResume(holder, fileTransferInfo, position);
                break;

            case FT_STATE_CONNECTING:
                bindConnecting(holder, fileTransferInfo);
                break;

            case FT_STATE_TRANSFERRING:
                bindTransferring(holder, fileTransferInfo);
                break;

            case FT_STATE_TRANSFERRED:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_SENDING:
                bindTransferred(holder, fileTransferInfo);
                break;

            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_EXPIRED:
            case FT_STATE_FAILED:
                bindFailed(holder, fileTransferInfo, position);
                break;

            default:
                break;
        }
    }

    private void updateProgressBar(ProgressBar progressBar, FileTransferInfo fileTransferInfo) {
        if (!SingletonHolder.getInstance().isActive(fileTransferInfo.getId())) {
            progressBar.setProgress(0);
        } else {
            int totalBufferSize = SingletonHolder.getInstance().getDuration();
            // A zero duration would divide by zero below, so the bar is set to 0.
            if (totalBufferSize == 0) {
                progressBar.setProgress(0);
            } else {
                // Integer percent, truncated. For example, position 15000 of duration 60000 gives
                // 15000*100/60000 = 25.
                progressBar.setProgress(
                        SingletonHolder.getInstance().getPosition() * 100 / totalBufferSize);
            }
        }
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        // After the superclass records the flag, the progress subscription is always dropped.
        super.setShowStatus(showStatus);
        unsubscribeProgress();

        if (showStatus) {
            // When status is shown, every listener is removed from the shared player, not only
            // this one.
            SingletonHolder.getInstance().clearListeners();
        } else {
            // Otherwise only this item stops receiving player callbacks.
            SingletonHolder.getInstance().removeListener(this);
        }
    }

    @Override
    public void onPlayStopped(int progress, int fileTransferId) {
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }
        // Check ID to only update the selected transfer
        FileTransferInfo fileTransferInfo = getFileTransferInfo();
        // The shared player reports stops for any transfer, so only the matching id updates this
        // balloon.
        if (fileTransferInfo == null || fileTransferInfo.getId() != fileTransferId) {
            return;
        }
        // Update holder instance
        OutgoingAudioHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        // Play button
        holder.playPauseButton.setActivated(false);
        // The time text shows the position where playback stopped, while the bar goes back to 0.
        holder.audioTimeText.setText(MediaUtils.formatDuration(progress));
        // Progress percentage
        holder.progressBar.setProgress(0);
        // Ensure that the progress is released
        SingletonHolder.getInstance().removeListener(this);
    }

    @Override
    public void onBufferChanged(int total, int progress) {
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }
        // Update indexed holder instance
        OutgoingAudioHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        // Progress percentage
        int percent = total > 0 ? (progress * 100 / total) : 0;
        holder.progressBar.setProgress(percent);
        // The time text follows the reported progress value formatted as a duration.
        holder.audioTimeText.setText(MediaUtils.formatDuration(progress));
    }

    /**
     * Caches the views of one audio balloon. The ids must exist in the inflated layout, otherwise
     * the matching field is null.
     */
    public static class OutgoingAudioHolder extends RecyclerView.ViewHolder {
        public RelativeLayout balloonWrapper;
        public LinearLayout messageContainer;
        public FontTextView fileTransferMessage;
        public LinearLayout messageInfoContainer;
        public FontTextView timeText;
        public ImageView statusIcon;
        public ImageView simCardIcon;
        public MessageEntryBalloonContainerView balloonContainer;
        public ImageView playPauseButton;
        public ProgressBar progressBar;
        public FontTextView audioTimeText;
        public ImageView cancelButton;
        public ProgressWheel progressWheel;
        public ImageView resumeButton;
        public FontTextView readStatusText;

        public OutgoingAudioHolder(View v) {
            super(v);
            balloonWrapper = v.findViewById(R.id.rl_balloon_wrapper);
            messageContainer = v.findViewById(R.id.ll_message_container);
            fileTransferMessage = v.findViewById(R.id.tv_file_transfer_message);
            messageInfoContainer = v.findViewById(R.id.ll_message_info_container);
            timeText = v.findViewById(R.id.tv_message_time);
            statusIcon = v.findViewById(R.id.tv_message_status);
            simCardIcon = v.findViewById(R.id.tv_message_sim_card_info);
            balloonContainer = v.findViewById(R.id.ll_message_wrapper);
            playPauseButton = v.findViewById(R.id.iv_play_pause_audio);
            progressBar = v.findViewById(R.id.pb_audio_player_progressbar);
            audioTimeText = v.findViewById(R.id.tv_audio_player_time);
            cancelButton = v.findViewById(R.id.bt_file_transfer_cancel);
            progressWheel = v.findViewById(R.id.pb_ft_progressbar);
            resumeButton = v.findViewById(R.id.bt_file_transfer_resume);
            readStatusText = v.findViewById(R.id.tv_message_read_status);
        }
    }

    @Override
    public int getViewType() {
        // Constant view type for this presenter. RecyclerView reuses a holder only for items that
        // report the same type.
        return 5;
    }
}
