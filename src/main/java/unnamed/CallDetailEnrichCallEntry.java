/*
 * Shows one call in the call details list together with its enriched-calling extras: a pre-call
 * composer (subject, importance flag, picture, location), a post-call note with an optional voice
 * note, and shared map or sketch snapshots. The constructor sorts the extra history entries into
 * those three slots, and bindView later fills a composer view holder from them. Voice-note
 * playback goes through the shared player from SingletonHolder, which this entry listens to while
 * its file is the current one. Transfer progress arrives through a filtered subscription on the
 * generic file transfer API. Several callbacks return early while viewHolder is still null, that
 * is, before the first bind.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dortatra.wcl.HistoryDefinitions;
import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.calls.ui.CallDetailsAdapter;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.location.LocationManager;
import com.calmetra.wmc.location.LocationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallDetailEnrichCallEntry extends CallDetailEntry implements MediaCallback,
        GenericFileTransferAPI.ProgressCallback {

    /**
     * Created from the screen's activity and used only to inflate one thumbnail view per shared
     * module.
     */
    private LayoutInflater inflater;

    /**
     * Null when the call had no composer entry; if several exist, the one that sorts last replaces
     * the earlier ones.
     */
    EnrichedCallingCallComposerFT callComposer;
    /**
     * Null when there is no post-call entry; the one that sorts last wins, as with callComposer.
     */
    EnrichedCallingPostCallFT postCall;
    /**
     * Map and sketch entries, kept in the sorted timestamp order and shown in that order.
     */
    private List<EnrichedCallingSharedModuleData> sharedModules;

    /**
     * Reassigned on every bindView and read by the playback and transfer callbacks, which skip UI
     * work while it is null.
     */
    CallDetailsAdapter.ComposerViewHolder viewHolder;

    public CallDetailEnrichCallEntry(HistoryEntryData<Call> entry, List<HistoryEntry> entryEnrichCall,
                              BaseFragment screen) {
        super(entry, screen);
        tag = "CallDetailEnrichCallEntry";
        inflater = LayoutInflater.from(screen.getActivity());
        sharedModules = new ArrayList<>();

        // Sorts the caller's list in place. Entry types other than the four handled below are
        // ignored.
        Collections.sort(entryEnrichCall, EntryTimestampComparator.INSTANCE);
        for (HistoryEntry enrichEntry : entryEnrichCall) {
            switch (enrichEntry.getHistoryId().getEntryType()) {
                case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
                    callComposer = (EnrichedCallingCallComposerFT) ((HistoryEntryData) enrichEntry).getData();
                    break;
                case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL:
                    postCall = (EnrichedCallingPostCallFT) ((HistoryEntryData) enrichEntry).getData();
                    break;
                case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDMAP:
                case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_SHAREDSKETCH:
                    sharedModules.add(((HistoryEntryData<EnrichedCallingSharedModuleData>) enrichEntry).getData());
                    break;
            }
        }
    }

    @Override
    public int getType() {
        // The enum ordinal serves as the adapter view type for this row.
        return CallEntryType.ENRICH_CALL.ordinal();
    }

    public EnrichedCallingPostCallFT getPostCall() {
        return postCall;
    }

    public void setPostCall(EnrichedCallingPostCallFT postCall) {
        this.postCall = postCall;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        // The cast is reached only after the base comparison has passed.
        final CallDetailEnrichCallEntry that = (CallDetailEnrichCallEntry) o;
        // A composer present on one side only, or a post call present on one side only, makes the
        // entries unequal.
        if (this.callComposer == null && that.callComposer != null ||
                this.callComposer != null && that.callComposer == null) {
            return false;
        }
        if (this.postCall == null && that.postCall != null ||
                this.postCall != null && that.postCall == null) {
            return false;
        }
        if (this.callComposer != null && that.callComposer != null) {
            if (this.callComposer.isImportant() != that.callComposer.isImportant()) {
                return false;
            }
            if (!TextUtils.equals(this.callComposer.getSubject(), that.callComposer.getSubject())) {
                return false;
            }
            if (this.callComposer.getPreCallFileId() != that.callComposer.getPreCallFileId()) {
                return false;
            }
            // The transfer id is compared only when both sides have a transfer; if just one side
            // has one, that is not treated as a difference. Locations are handled the same way.
            if (this.callComposer.getFileTransfer() != null && that.callComposer.getFileTransfer() != null) {
                if (this.callComposer.getFileTransfer().getId() != that.callComposer.getFileTransfer().getId()) {
                    return false;
                }
            }
            if (this.callComposer.getLocation() != null && that.callComposer.getLocation() != null) {
                if (this.callComposer.getLocation().getLatitude() != that.callComposer.getLocation().getLatitude() ||
                        this.callComposer.getLocation().getLongitude() != that.callComposer.getLocation().getLongitude()) {
                    return false;
                }
            }
        }
        // Post calls are compared by reason text and voice-note file id only.
        if (this.postCall != null && that.postCall != null) {
            if (!TextUtils.equals(this.postCall.getReason(), that.postCall.getReason())) {
                return false;
            }
            if (this.postCall.getVoiceNoteFileId() != that.postCall.getVoiceNoteFileId()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes in the fields that equals compares except the importance flag. Coordinates are
        // truncated to int, so a latitude of 38.7 contributes 38.
        int result = super.hashCode();
        if (this.callComposer != null) {
            result = 31 * result + (callComposer.getSubject() != null ? callComposer.getSubject().hashCode() : 0);
            result = 31 * result + callComposer.getPreCallFileId();
            result = 31 * result + (callComposer.getFileTransfer() != null ? callComposer.getFileTransfer().getId() : 0);
            result = 31 * result + (callComposer.getLocation() != null ? (int) callComposer.getLocation().getLatitude() : 0);
            result = 31 * result + (callComposer.getLocation() != null ? (int) callComposer.getLocation().getLongitude() : 0);
        }
        if (this.postCall != null) {
            result = 31 * result + (postCall.getReason() != null ? postCall.getReason().hashCode() : 0);
            result = 31 * result + postCall.getVoiceNoteFileId();
        }
        return result;
    }

    @Override
    public void onPlayFailed() {
        // The snackbar is anchored to the activity's content view.
        SnackbarUtils.showShortRes(screen.getActivity()
                        .findViewById(android.R.id.content),
                R.string.audio_play_error_occur);
        // Unsubscribe
        SingletonHolder.getInstance().removeListener(this);
        // UI
        if (viewHolder == null) {
            return;
        }
        // Restores the idle look: the button is not activated, the text shows the voice note's
        // duration, and the progress bar is empty.
        viewHolder.audioPlayPauseButton.setActivated(false);
        showFileName(postCall.getFileTransfer());
        viewHolder.audioProgressBar.setProgress(0);
    }

    @Override
    public void onPlayPaused() {
        // Acts only when the button currently shows the playing state, so repeated pause events do
        // nothing. The UI update is passed to screen.runWhenReady.
        if (viewHolder == null || !viewHolder.audioPlayPauseButton.isActivated()) {
            return;
        }
        screen.runWhenReady(new PlaybackPausedTask(this, screen));
    }

    @Override
    public void onPlayStarted() {
        // Mirror of onPlayPaused: acts only when the button is not yet activated.
        if (viewHolder == null || viewHolder.audioPlayPauseButton.isActivated()) {
            return;
        }
        screen.runWhenReady(new ActivatedCallback(this, screen));
    }

    /**
     * Starting registers this entry as a listener before play, so it hears the first events. The
     * transfer id passed to play lets onPlayStopped match the stop to this file. Stopping only
     * removes the listener here.
     */
    public void togglePlayback(boolean start) {
        if (start) {
            FileTransferInfo info = postCall.getFileTransfer();
            SingletonHolder.getInstance().addListener(this);
            SingletonHolder.getInstance().play(FileStore.fullpath(info.getFilePath()), info.getId());
        } else {
            SingletonHolder.getInstance().removeListener(this);
        }
    }

    @Override
    public void onBufferChanged(int duration, int progress) {
        if (viewHolder == null) {
            return;
        }
        viewHolder.audioTimeText.setText(MediaUtils.formatDuration(progress));

        // A zero duration shows 0 and avoids division by zero. Otherwise progress 15000 of
        // duration 60000 gives (15000*100)/60000 = 25.
        if (duration == 0) {
            viewHolder.audioProgressBar.setProgress(0);
        } else {
            viewHolder.audioProgressBar.setProgress((progress * 100) / duration);
        }
    }

    @Override
    public void bindView(CallDetailsAdapter.SimpleViewHolder holder, int position) {
        super.bindView(holder, position);
        // The cast assumes the adapter created a ComposerViewHolder for this entry's view type.
        viewHolder = (CallDetailsAdapter.ComposerViewHolder) holder;
        bindCallComposer();
        bindPostCall();
        bindSharedModules();
    }

    private void bindCallComposer() {
        // With no composer, both the composer block and the urgent icon are hidden.
        if (callComposer == null) {
            viewHolder.composerLayout.setVisibility(View.GONE);
            viewHolder.urgentIcon.setVisibility(View.GONE);
        } else {
            viewHolder.composerLayout.setVisibility(View.VISIBLE);
            viewHolder.urgentIcon.setVisibility(callComposer.isImportant() ? View.VISIBLE : View.GONE);

            if (TextUtils.isEmpty(callComposer.getSubject())) {
                viewHolder.composerText.setVisibility(View.GONE);
            } else {
                viewHolder.composerText.setText(callComposer.getSubject());
                viewHolder.composerText.setVisibility(View.VISIBLE);
                viewHolder.composerText.setSelected(true);
            }

            // Sets photoView visibility, which the divider check below reads, so it must run
            // before that check.
            bindSketchImage(callComposer, callComposer.getFileTransfer());

            View locationLayout = (View) viewHolder.locationIcon.getParent();
            // The location row is shown only for a valid location; showLocation then loads the
            // snapshot and the address.
            if (callComposer.getLocation().isValid()) {
                showLocation(callComposer.getLocation());
                locationLayout.setVisibility(View.VISIBLE);
            } else {
                locationLayout.setVisibility(View.GONE);
            }

            // The divider appears only when both the photo and the location row are visible.
            viewHolder.composerDivider.setVisibility(viewHolder.photoView.getVisibility() == View.VISIBLE &&
                    locationLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    private void bindPostCall() {
        if (postCall == null) {
            viewHolder.postCallLayout.setVisibility(View.GONE);
        } else {
            viewHolder.postCallLayout.setVisibility(View.VISIBLE);
            viewHolder.postCallLayout.setSelected(true);

            if (TextUtils.isEmpty(postCall.getReason())) {
                viewHolder.postCallMessage.setVisibility(View.GONE);
            } else {
                viewHolder.postCallMessage.setText(postCall.getReason());
                viewHolder.postCallMessage.setVisibility(View.VISIBLE);
            }

            // A voice-note file id of -1 means the post call has no audio, so the audio controls
            // are hidden.
            if (postCall.getVoiceNoteFileId() == -1) {
                viewHolder.audioControls.setVisibility(View.GONE);
            } else {
                viewHolder.audioControls.setVisibility(View.VISIBLE);
                final FileTransferInfo info = postCall.getFileTransfer();

                // Start listener
                if (SingletonHolder.getInstance().isCurrentFile(info.getId())) {
                    SingletonHolder.getInstance().addListener(this);
                }
                // Resets the button to enabled, invisible and without a click handler. Only the
                // completed and pending paths below change it again.
                viewHolder.audioPlayPauseButton.setEnabled(true);
                viewHolder.audioPlayPauseButton.setVisibility(View.INVISIBLE);
                viewHolder.audioPlayPauseButton.setOnClickListener(null);
                // Fills the audio progress bar from the player before the state switch; completed
                // transfers repeat this.
                updateProgress(info);

                // Waiting states show progress and an action button. Done states show the play
                // button. Failed, expired or cancelled states reset the row. Any other state
                // clears the text and disables the play button.
                switch (info.getState()) {
                    case FT_STATE_PRE_PROCESSING:
                    case FT_STATE_IDLE:
                    case FT_STATE_TRANSFER_QUEUE:
                        showIdleTransfer(info);
                        break;
                    case FT_STATE_CONNECTING:
                        showConnectingTransfer(info);
                        break;
                    case FT_STATE_PENDING_ACCEPT:
                        showPendingAcceptTransfer(info);
                        break;
                    case FT_STATE_TRANSFERRING:
                        showInProgressTransfer(info);
                        break;
                    case FT_STATE_TRANSFERRED:
                    case FT_STATE_POST_PROCESSING:
                    case FT_STATE_SENDING:
                        showCompletedTransfer(info);
                        break;
                    case FT_STATE_FAILED:
                    case FT_STATE_EXPIRED:
                    case FT_STATE_CANCELLED_LOCALLY:
                    case FT_STATE_CANCELLED_REMOTELY:
                        resetTransferState();
                        break;
                    default:
                        clearFileName();
                        hidePlayButton();
                        break;
                }
            }
        }
    }

    private void bindSharedModules() {
        // Old thumbnails are removed first so that a rebind does not add duplicates.
        viewHolder.sketchMapContainer.removeAllViews();
        if (sharedModules.isEmpty()) {
            viewHolder.sketchMapContainer.setVisibility(View.GONE);
        } else {
            viewHolder.sketchMapContainer.setVisibility(View.VISIBLE);
            for (EnrichedCallingSharedModuleData module : sharedModules) {
                ImageView imageView = (ImageView) inflater.inflate(R.layout.call_details_shared_sketch_map_item,
                        viewHolder.sketchMapContainer, false);
                // Each inflated thumbnail gets a freshly generated id.
                imageView.setId(CompatibilityUtils.generateViewIdCompat());
                imageView.setOnClickListener(createSketchListener(module));

                String path = FileStore.fullpath(module.getFinalSnapshotPath());
                // Glide loads the module's final snapshot, center-cropped, with the themed sample
                // image as placeholder.
                RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(path);
                request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
                request.centerCrop();
                request.into(imageView);

                viewHolder.sketchMapContainer.addView(imageView);
            }
        }
    }

    private void bindSketchImage(EnrichedCallingCallComposerFT entry, FileTransferInfo newFileTransferInfo) {
        // The picture is shown only when EnrichedCallUtils reports a pre-call file transfer.
        if (!EnrichedCallUtils.hasPreCallFileTransfer(entry)) {
            viewHolder.photoView.setVisibility(View.GONE);
        } else {
            viewHolder.photoView.setVisibility(View.VISIBLE);

            // Clearing the drawable keeps a recycled view from showing the previous picture while
            // Glide loads.
            viewHolder.photoView.setImageDrawable(null);
            String path = FileStore.fullpath(newFileTransferInfo.getFilePath());

            RequestBuilder<Drawable> request = Glide.with(viewHolder.photoView.getContext()).load(path);
            request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
            request.centerCrop();
            request.into(viewHolder.photoView);
            viewHolder.photoView.setOnClickListener(createPlayPauseListener());
        }
    }

    private void showLocation(GeoURI geoURI) {
        // A null location leaves the row untouched.
        if (geoURI == null) {
            return;
        }

        loadMapSnapshot(geoURI);
        loadLocationAddress(geoURI);
    }

    private void loadLocationAddress(GeoURI location) {
        // The old click handler is dropped and the info view hidden until
        // LocationSelectionCallback receives the resolved address.
        viewHolder.locationIcon.setOnClickListener(null);
        viewHolder.locationInfo.setVisibility(View.GONE);

        LocationManager.getInstance().resolveAddress(location.getLatitude(),
                location.getLongitude(), new LocationSelectionCallback(this, location));
    }

    private void loadMapSnapshot(GeoURI location) {
        // define view size of the snapshot
        SizeDeterminer.create().getSizeWithOptions(viewHolder.locationIcon, true,
                new LocationMapSizeCallback(this, location));
    }

    private View.OnClickListener createPlayPauseListener() {
        return new CallComposerMediaClickListener(this);
    }

    private View.OnClickListener createSketchListener(EnrichedCallingSharedModuleData module) {
        int messageId;
        int entryType;
        // A shared map uses entryType 262144 with messageId 12; any other service type uses 524288
        // with 11. Both values are handed to SharedModuleClickListener.
        if (module.getServiceType() == EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDMAP) {
            entryType = 262144;
            messageId = 12;
        } else {
            entryType = 524288;
            messageId = 11;
        }
        return new SharedModuleClickListener(this, module, entryType, messageId);
    }

    View.OnClickListener createLocationListener(String place, GeoURI location) {
        // The lambda captures place and location, so a tap shares the coordinates that were
        // resolved when the listener was built.
        return view -> LocationUtils.shareLocationCoordinates(screen, place, location.getLatitude(), location.getLongitude());
    }

    final void showActionButton(FileTransferInfo info) {
        viewHolder.fileTransferCancelButton.setVisibility(View.VISIBLE);
        // The view named fileTransferCancelButton gets the listener from createOpenListener, which
        // is a FileTransferCancelListener.
        viewHolder.fileTransferCancelButton.setOnClickListener(createOpenListener(info));
    }

    private void hideActionButton() {
        if (viewHolder.fileTransferCancelButton == null) {
            return;
        }
        viewHolder.fileTransferCancelButton.setVisibility(View.GONE);
        viewHolder.fileTransferCancelButton.setOnClickListener(null);
    }

    private boolean showCancelButton(FileTransferInfo info) {
        // Returns false when the layout has no accept button, so the caller can fall back to a
        // disabled play button.
        if (viewHolder.fileTransferAcceptButton == null) {
            return false;
        }
        viewHolder.fileTransferAcceptButton.setVisibility(View.VISIBLE);
        // The accept-button view gets createCancelListener's result, a FileTransferAcceptListener.
        viewHolder.fileTransferAcceptButton.setOnClickListener(createCancelListener(info));

        return true;
    }

    private View.OnClickListener createOpenListener(FileTransferInfo info) {
        return new FileTransferCancelListener(this, info);
    }

    private View.OnClickListener createCancelListener(FileTransferInfo info) {
        return new FileTransferAcceptListener(this, info);
    }

    final void hideProgress() {
        if (viewHolder.fileTransferProgress == null) {
            return;
        }
        viewHolder.fileTransferProgress.setVisibility(View.GONE);
    }

    final void hideCancelButton() {
        if (viewHolder.fileTransferAcceptButton == null) {
            return;
        }

        viewHolder.fileTransferAcceptButton.setVisibility(View.GONE);
        viewHolder.fileTransferAcceptButton.setOnClickListener(null);
    }

    final void showTransferProgress(int progress) {
        if (viewHolder.fileTransferProgress == null) {
            return;
        }
        viewHolder.fileTransferProgress.setVisibility(View.VISIBLE);
        // A progress of 0 only makes the bar visible and keeps its current indeterminate mode. Any
        // other value switches it to a determinate value out of 100.
        if (progress == 0) {
            return;
        }
        viewHolder.fileTransferProgress.setIndeterminate(false);
        viewHolder.fileTransferProgress.setProgress(progress, 100);
    }

    private void showPlayPauseButton(FileTransferInfo info) {
        int drawableId;
        // Incoming and outgoing files use different themed play/pause icons.
        if (info.isIncoming()) {
            drawableId = ThemeAttributes.INSTANCE.getResourceId(R.attr.iconPlayPauseLeft);
        } else {
            drawableId = ThemeAttributes.INSTANCE.getResourceId(R.attr.iconPlayPauseRight);
        }
        viewHolder.audioPlayPauseButton.setImageResource(drawableId);
        viewHolder.audioPlayPauseButton.setVisibility(View.VISIBLE);

        // The activated state follows the player only when this file is the current one; otherwise
        // the button shows stopped.
        if (SingletonHolder.getInstance().isCurrentFile(info.getId())) {
            viewHolder.audioPlayPauseButton.setActivated(SingletonHolder.getInstance().isPlaying());
        } else {
            viewHolder.audioPlayPauseButton.setActivated(false);
        }
        viewHolder.audioPlayPauseButton.setEnabled(true);
        viewHolder.audioPlayPauseButton.setOnClickListener(new PlayPauseClickListener(this));
    }

    private void hidePlayButton() {
        // Leaves the button visible but disabled and without a click handler.
        viewHolder.audioPlayPauseButton.setVisibility(View.VISIBLE);
        viewHolder.audioPlayPauseButton.setEnabled(false);
        viewHolder.audioPlayPauseButton.setOnClickListener(null);
    }

    @Override
    public void onFileTransferProgress(final int transferId, long bytes, long total) {
        UiLog.debug(tag, "onFileTransferProgress | " +
                "id=" + transferId + " | transferred=" + bytes + " | total=" + total);
        // Uses long arithmetic before narrowing: 512 of 2048 bytes gives 25. A total of 0 gives 0,
        // which leaves the bar's mode as it was.
        screen.runWhenReady(() -> showTransferProgress(total > 0 ? (int) (bytes * 100 / total) : 0));
    }

    @Override
    public void onPlayStopped(int percent, int ftId) {
        if (viewHolder == null) {
            return;
        }

        // Stops reported for other files are ignored, so only this row's voice note updates this
        // row.
        final long id = postCall.getFileTransfer().getId();
        if (id != ftId) {
            return;
        }
        // ProgressItemBinder receives the final percent; the entry then stops listening to the
        // player.
        screen.runWhenReady(new ProgressItemBinder(this, screen, percent));

        // Unsubscribe
        SingletonHolder.getInstance().removeListener(this);
    }

    private void showConnectingTransfer(FileTransferInfo info) {
        // Connecting, in-progress and idle transfers all follow the same steps: subscribe to
        // progress, show the current percent, show the action button, hide the accept button, and
        // clear the time text.
        subscribeProgress(info.getId());

        int progress = FileTransferUtils.getProgressPercent(info);
        showTransferProgress(progress);

        hideCancelButton();
        showActionButton(info);

        clearFileName();
    }

    private void showPendingAcceptTransfer(FileTransferInfo info) {
        // A transfer waiting for acceptance shows neither progress nor the action button, only the
        // accept button.
        subscribeProgress(info.getId());

        hideProgress();
        hideActionButton();
        clearFileName();
        if (!showCancelButton(info)) {
            // Can't perform actions
            viewHolder.audioPlayPauseButton.setVisibility(View.VISIBLE);
            viewHolder.audioPlayPauseButton.setEnabled(false);
        }
    }

    private void showInProgressTransfer(FileTransferInfo info) {
        subscribeProgress(info.getId());

        int progress = FileTransferUtils.getProgressPercent(info);
        showTransferProgress(progress);

        hideCancelButton();
        showActionButton(info);

        clearFileName();
    }

    private void showIdleTransfer(FileTransferInfo info) {
        subscribeProgress(info.getId());

        int progress = FileTransferUtils.getProgressPercent(info);
        showTransferProgress(progress);

        showActionButton(info);
        hideCancelButton();

        clearFileName();
    }

    private void showCompletedTransfer(FileTransferInfo info) {
        // A finished transfer stops listening to the transfer API and switches the row to
        // playback.
        unsubscribeProgress();
        updateProgress(info);
        hideProgress();
        hideCancelButton();
        hideActionButton();
        showPlayPauseButton(info);
        showFileName(info);
        // Attach listener
        if (SingletonHolder.getInstance().isCurrentFile(info.getId())) {
            SingletonHolder.getInstance().addListener(this);
        }
    }

    private void updateProgress(FileTransferInfo info) {
        // Only the player's current file shows real progress; any other file shows 0. For example,
        // position 30000 of duration 120000 gives 25.
        if (!SingletonHolder.getInstance().isCurrentFile(info.getId())) {
            viewHolder.audioProgressBar.setProgress(0);
            return;
        }

        int duration = SingletonHolder.getInstance().getDuration();
        if (duration == 0) {
            viewHolder.audioProgressBar.setProgress(0);
        } else {
            int progress = SingletonHolder.getInstance().getPosition();
            viewHolder.audioProgressBar.setProgress((progress * 100) / duration);
        }
    }

    private void resetTransferState() {
        // Used for failed, expired and cancelled transfers. It clears every transfer control and
        // leaves a disabled play button.
        unsubscribeProgress();
        hideProgress();
        hideCancelButton();
        hideActionButton();
        clearFileName();
        hidePlayButton();
    }

    private void showFileName(FileTransferInfo info) {
        final String path = FileStore.fullpath(info.getFilePath());
        // The time text shows the audio duration that AudioMetadataHelper reads from the file's
        // full path.
        viewHolder.audioTimeText.setText(AudioMetadataHelper.INSTANCE.getDurationText(path));
    }

    private void clearFileName() {
        // Passing null asks AudioMetadataHelper for the text used when there is no file.
        viewHolder.audioTimeText.setText(AudioMetadataHelper.INSTANCE.getDurationText(null));
    }

    private void subscribeProgress(int id) {
        GenericFileTransferAPI fileTransferAPI = AccountApiProvider.getGenericFileTransferApi();
        // Without a transfer API, progress events are simply not subscribed and nothing fails.
        if (fileTransferAPI == null) {
            return;
        }

        // The subscription is filtered by transfer id, so onFileTransferProgress only receives
        // this file's events.
        fileTransferAPI.subscribeProgressFilteredEvent(this, id);
    }

    private void unsubscribeProgress() {
        GenericFileTransferAPI fileTransferAPI = AccountApiProvider.getGenericFileTransferApi();
        if (fileTransferAPI == null) {
            return;
        }

        // Unsubscribes this listener without an id, removing its progress subscription.
        fileTransferAPI.unsubscribeProgressFilteredEvent(this);
    }
}
