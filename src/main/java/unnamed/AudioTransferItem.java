/*
 * Renders one audio file-transfer row in a chat list and reacts to playback events from a shared
 * audio player. bindView applies the card layout, fetches the transfer info for historyId from
 * ChatbotMessageCache and passes it to the private updateState, which chooses one show...State
 * method by timeout and transfer state; bindFileInfo runs the same path on the currently bound
 * holder. Only the completed state wires the play/pause button and, when the shared player from
 * SingletonHolder is on this file, registers the item as a listener; onPlayStopped and
 * onPlayFailed unregister it. Playback callbacks and state updates read the bound holder through
 * getHolder() and skip their view work when it is null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeManager;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.sdk.filestore.FileStore;

import java.util.Date;

/**
 * Implements MediaCallback so the shared player can report start, pause, stop, failure and buffer
 * progress back to this row; getViewType gives the fixed value 4 for every instance.
 */
final class AudioTransferItem extends FileTransferItemBase<AudioTransferItem.AudioViewHolder> implements
        MediaCallback {

    /**
     * Adds the play/pause button, the time label and the playback progress bar to the base
     * holder's views; the time label shows the duration, the current position or the audio label
     * text, depending on state.
     */
    public static class AudioViewHolder extends FileTransferItemBase.ViewHolder {

        ImageView playPauseButton;

        FontTextView audioTimeView;

        ProgressBar audioProgressBar;

        /**
         * Looks up the three audio views once, when the holder is created, so each later bind
         * reuses them instead of searching the view tree again.
         */
        public AudioViewHolder(final View itemView) {
            super(itemView);

            playPauseButton = itemView.findViewById(R.id.iv_play_pause_audio);
            audioTimeView = itemView.findViewById(R.id.tv_audio_player_time);
            audioProgressBar = itemView.findViewById(R.id.pb_audio_player_progressbar);
        }
    }

    AudioTransferItem(@NonNull final ChatBaseFragment chatScreen, @NonNull final HistoryEntry history,
                      @NonNull final HistoryDetails details, @NonNull final String groupChatLeaderUri, @NonNull final HistoryID historyId) {
        super(chatScreen, history, details, groupChatLeaderUri, historyId);
    }

    @Override
    void onBind() {
        // When getHolder() gives null, nothing is changed.
        final AudioViewHolder viewHolder = getHolder();
        if (viewHolder == null) {
            return;
        }

        // The generic actions view is hidden on every bind; audio rows drive their own accept,
        // resume, cancel and play buttons.
        hideView(viewHolder.actions);
    }

    @Override
    void updateState(final int state) {
        final AudioViewHolder viewHolder = getHolder();
        if (viewHolder == null) {
            return;
        }

        // The int state goes straight to setProgressState for the progress wheel; no other view
        // changes here.
        setProgressState(viewHolder.progressWheel, state);
    }

    @Nullable
    @Override
    public ImageView getAvatarView() {
        final AudioViewHolder viewHolder = getHolder();
        if (viewHolder == null) {
            return null;
        }

        // The simCardInfo view is what this row type returns as its avatar view.
        return viewHolder.simCardInfo;
    }

    @Nullable
    @Override
    public ImageView getStatusIcon() {
        final AudioViewHolder viewHolder = getHolder();
        if (viewHolder == null) {
            return null;
        }

        return viewHolder.status;
    }

    @Nullable
    @Override
    public TextView getTimeView() {
        final AudioViewHolder viewHolder = getHolder();
        if (viewHolder == null) {
            return null;
        }

        return viewHolder.time;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public void onPlayPaused() {
        final AudioViewHolder viewHolder = getHolder();
        if (viewHolder == null) {
            return;
        }

        // The task is posted only while the button is still activated, so repeated pause reports
        // do not queue repeated tasks; nothing happens once the fragment is no longer usable.
        if (chatScreen.isFragmentUsable() && viewHolder.playPauseButton.isActivated())
            chatScreen.runWhenReady(new ResetActivatedTask(this, chatScreen));
    }

    @Override
    public void onPlayStarted() {
        final AudioViewHolder viewHolder = getHolder();
        if (viewHolder == null) {
            return;
        }

        // Mirrors onPlayPaused: an ActivationTask is queued only when the button is not yet
        // activated.
        if (chatScreen.isFragmentUsable() && !viewHolder.playPauseButton.isActivated())
            chatScreen.runWhenReady(new ActivationTask(this, chatScreen));
    }

    @Override
    public void onPlayFailed() {
        // Returning here also skips the snackbar and leaves this item registered as a listener.
        if (!chatScreen.isFragmentUsable()) {
            return;
        }

        // The error snackbar is anchored to the activity's content root view.
        SnackbarUtils.showShortRes(chatScreen.getActivity().findViewById(android.R.id.content),
                R.string.audio_play_error_occur);
        // Unregistering happens before the holder check, so callbacks stop even when getHolder() gives
        // null.
        SingletonHolder.getInstance().removeListener(this);

        final AudioViewHolder viewHolder = getHolder();
        if (viewHolder == null) {
            return;
        }

        // Resets the row to a stopped look: button not activated, time showing a zero duration,
        // progress bar at 0.
        viewHolder.playPauseButton.setActivated(false);
        viewHolder.audioTimeView.setText(MediaUtils.formatDuration(0L));
        viewHolder.audioProgressBar.setProgress(0);
    }

    @Override
    public void bindContent(final AudioViewHolder holder, final int position) {
        super.bindContent(holder, position);
    }

    @Override
    void bindFileInfo(@NonNull final FileTransferInfo fileInfo) {
        final AudioViewHolder viewHolder = getHolder();
        if (viewHolder == null) {
            return;
        }

        // Runs the full state path again for the bound holder, using getPosition() as the adapter
        // position.
        updateState(viewHolder, fileInfo, getPosition());
    }

    /**
     * update the UI state according to the transfer state and apply the layout
     *
     * @param holder         viewholder
     * @param position       the position of the item within the adapter's data set
     * @param measuredWidth  measured width
     * @param measuredHeight measured height
     * @param requestLayout  whether a layout pass is requested
     */
    @Override
    public void bindView(@NonNull final GeneralCardItem.ViewHolder holder, final int position,
                         final int measuredWidth, final int measuredHeight, final boolean requestLayout) {

        // The base binding runs first, then applyLayout sizes the shared card views, and only then
        // is the audio state applied on top of them.
        super.bindView(holder, position, measuredWidth, measuredHeight, requestLayout);

        applyLayout(holder.infoContainer, holder.sentStatus, holder.container, holder.time, holder.simCardInfo,
                holder.status, holder.title, holder.description, holder.actions, requestLayout);

        // A null result from the cache is handled by updateState as the expired layout.
        final FileTransferInfo fileInfo = ChatbotMessageCache.getInstance().getGeneralCardMedia(
                historyId);
        // The cast relies on the adapter passing an AudioViewHolder for this item's view type; any
        // other holder type throws ClassCastException.
        updateState((AudioViewHolder) holder, fileInfo, position);
    }

    /**
     * update the UI for different file transfer state
     *
     * @param holder   viewholder
     * @param fileInfo Current transfer info.
     * @param position the position of the item within the adapter's data set
     */
    @androidx.annotation.UiThread
    private void updateState(@NonNull final AudioViewHolder holder, @Nullable final FileTransferInfo fileInfo,
                             final int position) {
        // Without transfer info nothing below can be read, so the row shows the expired layout and
        // stops.
        if (fileInfo == null) {
            showExpiredState(holder);
            return;
        }

        // These three calls run for every state; setFileNameText writes the duration or playback
        // position into audioTimeView, but most show...State methods then replace it with the
        // audio label, so only completed and pending-resume rows keep it.
        setFileStateText(holder.messageText, fileInfo);
        setAudioStatus(holder.fileSizeText, fileInfo, holder.audioProgressBar, holder.audioTimeView);
        setFileNameText(holder.audioTimeView, fileInfo);

        // Change behavior according to the state
        if (fileInfo.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            showFailedState(holder, fileInfo, position);
            return;
        }

        // States are grouped onto seven show methods; for example FT_STATE_SENDING counts as
        // completed and FT_STATE_EXPIRED as failed. A state with no case keeps only the effects of
        // the three calls above.
        switch (fileInfo.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_PRE_PROCESSING:
                showIdleState(holder, fileInfo);
                break;
            case FT_STATE_PENDING_ACCEPT:
                showPendingAcceptState(holder, fileInfo, position);
                break;
            case FT_STATE_PENDING_RESUME:
                showPendingResumeState(holder, fileInfo, position);
                break;
            case FT_STATE_CONNECTING:
                showConnectingState(holder, fileInfo);
                break;
            case FT_STATE_TRANSFERRING:
                showTransferringState(holder, fileInfo);
                break;
            case FT_STATE_TRANSFERRED:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_SENDING:
                showCompletedState(holder, fileInfo);
                break;
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_FAILED:
            case FT_STATE_EXPIRED:
                showFailedState(holder, fileInfo, position);
                break;
        }
    }

    /**
     * update the UI when no transfer info is available
     *
     * @param holder AudioViewHolder
     */
    private void showExpiredState(AudioViewHolder holder) {
        // Progress updates are unsubscribed because there is no transfer to track; the wheel is
        // set to indeterminate while the progress bar and time view stay visible.
        unsubscribeProgress();
        holder.messageText.setVisibility(View.GONE);
        holder.fileSizeText.setVisibility(View.GONE);
        holder.audioProgressBar.setVisibility(View.VISIBLE);
        holder.audioTimeView.setVisibility(View.VISIBLE);

        showIndeterminate(holder.progressWheel);
        hideViewAndClear(holder.resumeButton);
        clearViewClick(holder.cancelButton);
        hideView(holder.acceptButton);
        setAudioLabel(holder.audioTimeView);
    }

    /**
     * update the UI for completed transfer
     *
     * @param holder   AudioViewHolder
     * @param fileInfo Current transfer info.
     */
    private void showCompletedState(final AudioViewHolder holder, final FileTransferInfo fileInfo) {
        // The progress subscription ends here; from now on the progress bar shows playback
        // position through updateProgress, not transfer progress.
        unsubscribeProgress();
        updateProgress(holder.audioProgressBar, fileInfo);
        resetView(holder.progressWheel);
        hideViewAndClear(holder.resumeButton);
        hideView(holder.acceptButton);
        clearViewClick(holder.cancelButton);
        setAudioStatusVisible(holder.fileSizeText, holder.audioProgressBar, holder.audioTimeView);

        setupPlayButton(holder.playPauseButton, fileInfo);
        setFileNameText(holder.audioTimeView, fileInfo);

        // Registers for player callbacks only when the shared player is on this file, so a row
        // rebound while playing keeps receiving stop, pause and buffer events.
        if (SingletonHolder.getInstance().isActive(fileInfo.getId())) {
            SingletonHolder.getInstance().addListener(this);
        }
    }

    /**
     * Setup play/pause button.
     *
     * @param view     The button
     * @param fileInfo The file information
     */
    private void setupPlayButton(final ImageView view, final FileTransferInfo fileInfo) {
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);

        // Direction dependent icon
        view.setImageResource(fileInfo.isIncoming() ? ThemeManager.INSTANCE.getResourceId(
                R.attr.iconPlayPauseLeft) : ThemeManager.INSTANCE.getResourceId(R.attr.iconPlayPauseRight));

        // The activated state follows the shared player only when it is on this file; every other
        // row shows as not playing.
        if (SingletonHolder.getInstance().isActive(fileInfo.getId())) {
            view.setActivated(SingletonHolder.getInstance().isPlaying());
        } else {
            view.setActivated(false);
        }

        // A new listener is built on each setup, capturing this item, the button and the current
        // fileInfo.
        view.setOnClickListener(createPlayClickListener(view, fileInfo));
    }

    /**
     * update the UI for transferring transfer
     *
     * @param holder   AudioViewHolder
     * @param fileInfo Current transfer info.
     */
    private void showTransferringState(final AudioViewHolder holder,
                                       final FileTransferInfo fileInfo) {
        // Transferring, connecting and idle all subscribe to progress and bind the cancel button
        // through bindPreviewAction; they differ only in what they pass to setProgressState.
        subscribeProgress();
        setProgressState(holder.progressWheel, getStatusColor(fileInfo));
        hideViewAndClear(holder.resumeButton);
        hideView(holder.acceptButton);
        bindPreviewAction(holder.cancelButton, holder.progressWheel, fileInfo);
        setAudioLabel(holder.audioTimeView);
    }

    /**
     * update the UI for failed transfer
     *
     * @param holder   AudioViewHolder
     * @param fileInfo Current transfer info.
     * @param position the position of the item within the adapter's data set
     */
    private void showFailedState(final AudioViewHolder holder, final FileTransferInfo fileInfo,
                                 final int position) {
        unsubscribeProgress();
        resetView(holder.progressWheel);
        hideView(holder.acceptButton);
        clearViewClick(holder.cancelButton);
        setAudioLabel(holder.audioTimeView);

        // bindFileAction reports whether it set up the resume button; if it did, the play button
        // is hidden, otherwise it stays visible but disabled.
        if (bindFileAction(holder.resumeButton, fileInfo, position)) {
            hideButton(holder.playPauseButton);
        } else {
            showDisabledButton(holder.playPauseButton);
        }
    }


    /**
     * Create a play button click listener.
     *
     * @param view     The image button
     * @param fileInfo File information
     * @return Returns a new onClickListener object.
     */
    @NonNull
    private View.OnClickListener createPlayClickListener(final ImageView view,
                                                         final FileTransferInfo fileInfo) {
        return new AudioPlayClickListener(this, view, fileInfo);
    }

    /**
     * update the UI for connecting transfer
     *
     * @param holder   AudioViewHolder
     * @param fileInfo Current transfer info.
     */
    private void showConnectingState(final AudioViewHolder holder,
                                     final FileTransferInfo fileInfo) {
        subscribeProgress();
        // Connecting passes the transfer percent from FileTransferUtils, while idle and
        // transferring pass getStatusColor.
        setProgressState(holder.progressWheel, FileTransferUtils.getProgressPercent(fileInfo));
        hideViewAndClear(holder.resumeButton);
        hideView(holder.acceptButton);
        bindPreviewAction(holder.cancelButton, holder.progressWheel, fileInfo);
        setAudioLabel(holder.audioTimeView);
    }

    /**
     * update the UI for idle, queued or pre-processing transfer
     *
     * @param holder   AudioViewHolder
     * @param fileInfo Current transfer info.
     */
    private void showIdleState(AudioViewHolder holder, final FileTransferInfo fileInfo) {
        subscribeProgress();
        setProgressState(holder.progressWheel, getStatusColor(fileInfo));
        hideViewAndClear(holder.resumeButton);
        bindPreviewAction(holder.cancelButton, holder.progressWheel, fileInfo);
        hideView(holder.acceptButton);
        setAudioLabel(holder.audioTimeView);
    }

    /**
     * update the UI for pending accept transfer
     *
     * @param holder   AudioViewHolder
     * @param fileInfo Current transfer info.
     * @param position the position of the item within the adapter's data set.
     */
    private void showPendingAcceptState(final AudioViewHolder holder,
                                        final FileTransferInfo fileInfo, final int position) {
        resetView(holder.progressWheel);
        hideViewAndClear(holder.resumeButton);
        clearViewClick(holder.cancelButton);
        setAudioLabel(holder.audioTimeView);
        // Progress is not subscribed in this state; bindProgressAction gets the accept button
        // together with the wheel and the cancel button.
        bindProgressAction(holder.acceptButton, holder.progressWheel, holder.cancelButton, fileInfo, position);
    }

    /**
     * update the UI for pending resume transfer
     *
     * @param holder   AudioViewHolder
     * @param fileInfo Current transfer info.
     * @param position the position of the item within the adapter's data set.
     */
    private void showPendingResumeState(final AudioViewHolder holder,
                                        final FileTransferInfo fileInfo, final int position) {
        resetView(holder.progressWheel);
        // Unlike showFailedState, the result of bindFileAction is ignored and the play button is
        // always hidden; the time label keeps the text written by setFileNameText.
        bindFileAction(holder.resumeButton, fileInfo, position);
        hideView(holder.acceptButton);
        clearViewClick(holder.cancelButton);
        hideButton(holder.playPauseButton);
    }

    /**
     * set the audio label
     *
     * @param fileNameView audio label
     */
    private void setAudioLabel(final TextView fileNameView) {
        fileNameView.setText(R.string.audio);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, and removing the listener
     * means a tap does nothing.
     */
    private void hideButton(final ImageView playButton) {
        playButton.setVisibility(View.INVISIBLE);
        playButton.setOnClickListener(null);
    }

    /**
     * Shown but disabled with no click listener; setupPlayButton enables it again and sets a
     * listener when the transfer reaches a completed state.
     */
    private void showDisabledButton(final ImageView playButton) {
        playButton.setVisibility(View.VISIBLE);
        playButton.setEnabled(false);
        playButton.setOnClickListener(null);
    }

    private void setFileNameText(TextView fileName, FileTransferInfo fileInfo) {
        // A nonzero position of the active file wins; a position of 0 cannot be told apart from
        // not yet started, so it falls through to the full duration read from the stored file.
        if (SingletonHolder.getInstance().isActive(fileInfo.getId())) {
            final int currentTime = SingletonHolder.getInstance().getPosition();
            if (currentTime != 0) {
                fileName.setText(MediaUtils.formatDuration(currentTime));
                return;
            }
        }
        fileName.setText(MediaUtils.getMediaDuration(FileStore.fullpath(fileInfo.getFilePath())));
    }

    /**
     * Update progress bar according to the current playback position
     *
     * @param progressBar Progress bar to update
     * @param fileInfo    File information
     */
    private void updateProgress(final ProgressBar progressBar, final FileTransferInfo fileInfo) {
        // Any row whose file is not the one the player is on shows 0.
        if (!SingletonHolder.getInstance().isActive(fileInfo.getId())) {
            progressBar.setProgress(0);
            return;
        }

        final int total = SingletonHolder.getInstance().getDuration();
        // The zero check avoids dividing by zero; otherwise the value is position times 100 over
        // duration in integer math, e.g. position 45000 and duration 180000 give 4500000 / 180000
        // = 25.
        if (total == 0) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(
                    SingletonHolder.getInstance().getPosition() * 100 / total);
        }
    }

    @Override
    public void onPlayStopped(int progress, int ftHellId) {

        final FileTransferInfo fileInfo = getFileTransferInfo();
        // Stop events for other transfers are ignored, so the shared player stopping a different
        // file leaves this row untouched.
        if (fileInfo == null || fileInfo.getId() != ftHellId) return;

        final AudioViewHolder holder = getHolder();
        if (holder == null) {
            return;
        }

        holder.playPauseButton.setActivated(false);
        // The time label shows the formatted stop position passed in while the bar returns to 0,
        // and the item then stops listening until showCompletedState registers it again.
        holder.audioTimeView.setText(MediaUtils.formatDuration(progress));
        holder.audioProgressBar.setProgress(0);

        SingletonHolder.getInstance().removeListener(this);
    }

    @Override
    public void onBufferChanged(int total, int progress) {
        final AudioViewHolder holder = getHolder();
        if (holder == null) {
            return;
        }

        // Integer percent of progress over total, truncated; total 200 and progress 50 give 25,
        // and a total of 0 or less gives 0.
        final int percent = total > 0 ? (progress * 100) / total : 0;

        holder.audioProgressBar.setProgress(percent);
        holder.audioTimeView.setText(MediaUtils.formatDuration(progress));
    }

    @Override
    public Date getDate() {
        return null;
    }

}
