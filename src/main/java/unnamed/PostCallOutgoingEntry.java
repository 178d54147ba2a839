/*
 * Shows an outgoing post-call entry in the chat list, in one of two layouts chosen by the
 * post-call data. When the data carries a voice note, binding goes through the outgoing audio item
 * and the media wrapper is shown; otherwise the text balloon shows the call reason, timestamp and
 * SIM icon. Accept, reject, subscribe and unsubscribe calls go to the generic file transfer API
 * and are skipped when no API is available. Progress callbacks are not drawn here but posted to
 * the chat screen's handler as a task.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;

import java.util.Date;

public class PostCallOutgoingEntry extends OutgoingAudioItem<PostCallOutgoingEntry.PostCallViewHolder> implements GenericFileTransferAPI.ProgressCallback {


    public PostCallOutgoingEntry(ChatBaseFragment fragment, HistoryEntry entry) {
        super(fragment, entry);
        logTag = "MessageEntryPostCallOutgoing";
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public void onFileTransferProgress(int id, long transferred, long total) {
        UiLog.debug(logTag, "onFileTransferProgress | id=" + id
                + " | transferred=" + transferred
                + " | total=" + total);

        // Without a chat screen the update is dropped; the progress subscription is left in place.
        if (chatScreen == null) {
            return;
        }
        // Update UI in UI thread
        chatScreen.postToHandler(new PostCallOutgoingProgressTask(this, chatScreen, transferred, total));
    }

    @Override
    protected FileTransferInfo getFileTransferInfo() {
        // Both casts assume the history entry holds post-call data; any other entry type would
        // throw ClassCastException here.
        return ((EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData()).getFileTransfer();
    }

    @Override
    protected void unsubscribeProgress() {
        GenericFileTransferAPI api = AccountApiProvider.getGenericFileTransferApi();
        if (api != null) {
            // Removes this callback from every filtered progress event, so no transfer id is
            // needed.
            api.unsubscribeProgressFilteredEvent(this);
        }
    }

    @Override
    public void bindContent(PostCallViewHolder holder, int position) {
        bindPostCall(holder, position);
    }

    @Override
    protected void acceptFileTransfer(FileTransferInfo fileTransfer) {
        GenericFileTransferAPI api = AccountApiProvider.getGenericFileTransferApi();
        if (api != null) {
            // Acts on the transfer id only; nothing happens when the generic API is unavailable.
            api.accept(fileTransfer.getId());
        }
    }

    @Override
    protected void subscribeProgress(final int fileTransferId) {
        GenericFileTransferAPI api = AccountApiProvider.getGenericFileTransferApi();
        if (api != null) {
            // Filters progress events to the given transfer, so this entry only receives updates
            // for its own id.
            api.subscribeProgressFilteredEvent(this, fileTransferId);
        }
    }

    @Override
    public ImageView getAvatarView() {
        PostCallViewHolder h = getHolder();
        return h == null ? null : h.simCardIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        PostCallViewHolder h = getHolder();
        return h == null ? null : h.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        PostCallViewHolder h = getHolder();
        return h == null ? null : h.timeText;
    }

    @Override
    protected void rejectFileTransfer(FileTransferInfo fileTransfer) {
        GenericFileTransferAPI api = AccountApiProvider.getGenericFileTransferApi();
        if (api != null) {
            // Like accept, rejection is silently skipped when the generic API is unavailable.
            api.reject(fileTransfer.getId());
        }
    }

    public void bindPostCall(PostCallViewHolder holder, int position) {
        EnrichedCallingPostCallFT ftData = (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();

        // A voice note id of 5 selects the audio layout; -1 selects the call details layout.
        if (hasVoiceNote(ftData)) {
            bindViewHolder(holder, position);
        } else {
            bindCallDetails(holder, ftData);
        }

        // Runs in both branches; in the voice note branch the media wrapper also gets listeners in
        // bindViewHolder.
        bindBalloonListeners(holder.balloonContainer);
    }

    private boolean hasVoiceNote(EnrichedCallingPostCallFT ftData) {
        // A value of -1 marks "no voice note"; null data also counts as no voice note.
        return ftData != null && ftData.getVoiceNoteFileId() != -1;
    }

    private void bindCallDetails(PostCallViewHolder holder, EnrichedCallingPostCallFT ftData) {
        applyPaddingTop(holder.balloonWrapper);
        applyTextBalloonBackground(holder.balloonContainer);

        holder.balloonWrapper.setSoundEffectsEnabled(false);
        holder.balloonWrapper.clearAnimation();
        setSelectedState(holder.balloonContainer, holder.getAdapterPosition());

        // The two containers are mutually exclusive; bindViewHolder sets the opposite
        // visibilities.
        holder.balloonContainer.setVisibility(View.VISIBLE);
        holder.mediaWrapper.setVisibility(View.GONE);

        // Timestamp
        setTextAndVisibility(holder.timeText, formatTimestamp(ftData));

        // Sim card icon
        updateSimIcon(holder.simCardIcon, ftData.getPeer());

        // Clear preview
        clearPreview(holder.statusIcon);

        // Set post call reason
        holder.messageText.setText(highlightText(ftData.getReason()));
        // Set style on the label text
        setTextStyle(holder.messageText);
    }

    private String formatTimestamp(EnrichedCallingPostCallFT ftData) {
        // Incoming entries use the history timestamp only when the account enables it, else the
        // raw timestamp; outgoing entries always use the history timestamp.
        if (ftData.isIncoming()) {
            boolean isEnabled = AccountManager.getInstance().getAccount().isHistoryTimestampEnabled();
            return AppUtils.formatTimestamp(isEnabled ? ftData.getHistoryTimestamp() : ftData.getTimestamp(), true);
        }
        return AppUtils.formatTimestamp(ftData.getHistoryTimestamp(), true);
    }

    private void clearPreview(ImageView preview) {
        // The overridden setStatusIcon replaces both arguments, so the icon shown comes from the
        // post-call data's enriched status, not from -1 or null.
        setStatusIcon(preview, -1, null);
    }

    private void bindViewHolder(PostCallViewHolder holder, int position) {
        // The full audio binding runs first, then the container visibilities are switched so the
        // media wrapper is the one shown.
        super.bindContent(holder, position);

        holder.balloonContainer.setVisibility(View.GONE);
        holder.mediaWrapper.setVisibility(View.VISIBLE);

        bindBalloonListeners(holder.mediaWrapper);
        // Uses the bind position passed in, whereas bindCallDetails reads the holder's adapter
        // position.
        setSelectedState(holder.mediaWrapper, position);
    }

    @Override
    protected void setOutgoingFileStatus(FileTransferInfo ft, TextView statusText) {
        // Do nothing
    }

    @Override
    protected void setStatusIcon(ImageView statusIcon, int status, @androidx.annotation.Nullable URI peer) {
        // Both passed-in values are ignored; the status code and peer are always read from this
        // entry's post-call data.
        EnrichedCallingPostCallFT ftData = (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
        super.setStatusIcon(statusIcon, MessageStatusMapper.enrichedFtStatusCode(ftData), ftData.getPeer());
    }

    @Override
    protected void setFileStateText(TextView description, FileTransferInfo ft) {
        // Do nothing
    }

    @Override
    protected boolean bindFileAction(View actionButton, FileTransferInfo ftInfo, int position) {
        // Do nothing
        return false;
    }

    /**
     * Inflates the view of this entry layout and creates its ViewHolder.
     *
     * @param inflater The LayoutInflater
     * @param parent   The parent view
     * @return RecyclerView.ViewHolder The ViewHolder
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.chat_balloon_right_post_call, parent, false);
        return new PostCallViewHolder(itemView);
    }

    /**
     * ViewHolder class with each content view from this entry
     */
    public static class PostCallViewHolder extends OutgoingAudioItem.OutgoingAudioHolder {

        public FontTextView messageText;
        public MessageEntryBalloonContainerView mediaWrapper;

        public PostCallViewHolder(View v) {
            // The base audio holder binds its own views first; this holder adds the media wrapper
            // and the call reason text view.
            super(v);
            mediaWrapper = v.findViewById(R.id.ll_media_wrapper);
            messageText = v.findViewById(R.id.tv_message_text);
        }
    }
}
