package unnamed;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MaskRelativeLayout;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.glide.GlideUtils;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;
import com.calmetra.wmc.social.SocialInviteUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.MediaTypeUtils;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Date;
import java.util.HashMap;

/**
 * This class represents the Message Entry of incoming file transfer.
 */
public class FileTransferIncomingEntry<T extends FileTransferIncomingEntry.FileTransferViewHolder> extends MessageEntryPresenter<T> implements FileTransferAPI.EventFileTransferProgressCallback {


    /**
     * Shared by every entry and keyed by file transfer id. Because of this, a later binding of a
     * recycled view can end an animation that an earlier entry started on that view.
     */
    static HashMap<Integer, AnimatorSet> shareStatusAnimators = new HashMap<>();
    // Progress subscription
    private EventSubscription progressSubscription;
    // Full path of the local file
    private String localPath;
    // Handler
    private Handler handler;

    // Preview overlay resource
    private int previewAttrRes;
    // Apply crop on thumbnail
    boolean useCrop;

    /**
     * Constructor.
     *
     * @param fragment The fragment.
     * @param entry    The HistoryEntry.
     */
    public FileTransferIncomingEntry(ChatBaseFragment fragment, HistoryEntry entry) {
        super(fragment, entry);
        logTag = "MessageEntryFileTransferIncoming";
        // Main-looper handler for the delayed GIF update. Its callbacks are always cleared all at
        // once with removeCallbacksAndMessages(null), so at most one of this entry's updates is
        // meant to stay pending.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int getViewType() {
        // Fixed view type for this entry. PostCallOutgoingEntry uses 11.
        return 6;
    }

    /**
     * Returns the FileTransferInfo stored in the history entry. The entry must be a
     * HistoryEntryData carrying a FileTransferInfo, or the casts throw.
     */
    protected FileTransferInfo createContainerClickListener() {
        return (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
    }

    /**
     * Ends the progress subscription and nulls the field. subscribeProgress only subscribes while
     * the field is null, so this must run before a new subscription can be made.
     */
    protected void createChatMessageClickListener() {
        EventUnsubscriber.unsubscribeFileTransfer(progressSubscription);
        progressSubscription = null;
    }

    @Override
    public ImageView getAvatarView() {
        FileTransferViewHolder h = (FileTransferViewHolder) getHolder();
        return h == null ? null : h.simCardIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        FileTransferViewHolder h = (FileTransferViewHolder) getHolder();
        return h == null ? null : h.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        FileTransferViewHolder h = (FileTransferViewHolder) getHolder();
        return h == null ? null : h.timeText;
    }

    /**
     * Clears the entry state and the progress subscription.
     */
    @Override
    public void clearState() {
        super.clearState();

        // Drops the progress subscription after the base state is cleared.
        createChatMessageClickListener();
    }

    @Override
    public void onAttach() {
        FileTransferInfo ft = createContainerClickListener();
        // Does nothing unless the transfer is sent or transferred (isTransferring).
        if (!FileTransferUtils.isTransferring(ft)) {
            return;
        }

        FileTransferViewHolder holder = (FileTransferViewHolder) getHolder();
        if (holder == null) {
            return;
        }

        GifDrawable gifDrawable = getGifDrawable(holder.preview);
        // GIF playback starts only for an animated drawable that is not yet running and whose
        // transfer is completed. Otherwise the preview is reset and the file is opened.
        if (gifDrawable != null && (gifDrawable.getFrameCount() > 1) && !gifDrawable.isRunning() && FileTransferUtils.isCompleted(createContainerClickListener())) {
            startGifPlayback(holder, gifDrawable);
        } else {
            stopGif(holder, gifDrawable, true);
            openFile(createContainerClickListener());
        }
    }

    @Override
    public void onRecycle() {
        FileTransferInfo ft = createContainerClickListener();
        // Does nothing unless the transfer is in progress.
        if (!FileTransferUtils.isTransferring(ft)) {
            return;
        }

        FileTransferViewHolder holder = (FileTransferViewHolder) getHolder();
        if (holder != null) {
            // Stops any GIF and reloads the static preview before opening the file.
            refreshPreview(holder, true);
        }
        openFile(createContainerClickListener());
    }

    /**
     * Function that will handle the transfer progress updates
     *
     * @param id          the file transfer id
     * @param transferred how much was already transferred
     * @param total       how much should be transferred
     * @param step        file transfer step
     * @param chunk       current transferred chunk
     */
    @Override
    public void onEventFileTransferProgress(int id, long transferred, long total, FileTransferDefinitions.FileTransferProgressStep step, Pair<Long, Long> chunk) {
        // If the fragment is null unsubscribe:
        if (chatScreen == null) {
            createChatMessageClickListener();
            return;
        }

        UiLog.debug(logTag, "onEventFileTransferProgress | id=" + id + " transferred=" + transferred + " total=" + total);

        final long transfer = transferred;
        final long figure = total;

        // Binding work is not done in this callback. It is posted through the fragment's handler
        // with the transferred and total values.
        chatScreen.postToHandler(new ComputeAndBindTask(this, chatScreen, transfer, figure, chunk));
    }

    private void bindIdleState(FileTransferViewHolder h, FileTransferInfo ft) {
        // Active states subscribe to progress. Repeated binds keep a single subscription because
        // subscribeProgress checks the field first.
        subscribeProgress(ft.getId());

        // Set progress wheel state
        final int status = getStatusColor(ft);
        setProgressState(h.progressWheel, status);

        // Set resume button
        hideViewAndClear(h.resumeButton);

        // Set cancel button
        bindCancelAction(h.cancelButton, h.progressWheel, ft);

        // Set accept button
        hideView(h.acceptButton);

        // Use crop from start
        useCrop = true;

        // Load preview
        loadPreview(h, ft);
    }

    private void bindPendingAccept(FileTransferViewHolder h, FileTransferInfo ft, int position) {
        // Set progress wheel state
        resetView(h.progressWheel);

        // Set resume button
        hideViewAndClear(h.resumeButton);

        // Set cancel button
        clearViewClick(h.cancelButton);

        // Set accept button
        bindProgressAction(h.acceptButton, h.progressWheel, h.cancelButton, ft, position);

        // Use crop from start
        useCrop = true;

        // Load preview
        loadPreview(h, ft);
    }

    private void bindPendingResume(FileTransferViewHolder h, FileTransferInfo ft, int position) {
        // Set progress wheel state
        resetView(h.progressWheel);

        // Set resume visibility
        bindFileAction(h.resumeButton, ft, position);

        // Set accept button visibility
        hideView(h.acceptButton);

        // Set cancel button
        clearViewClick(h.cancelButton);

        // Use crop from start
        useCrop = true;

        // Load preview
        loadPreview(h, ft);
    }

    private void bindFailed(FileTransferViewHolder h, FileTransferInfo ft, int position) {
        // End states drop the progress subscription. The idle, connecting and transferring binds
        // subscribe again.
        createChatMessageClickListener();

        // Set progress wheel state
        resetView(h.progressWheel);

        // Set accept button visibility
        hideView(h.acceptButton);

        // Set cancel button visibility
        clearViewClick(h.cancelButton);

        // Use crop from start
        useCrop = true;

        // Load preview
        loadPreview(h, ft);

        // Set resume button and hide the preview overlay if it was bound
        if (bindFileAction(h.resumeButton, ft, position)) {
            // The preview overlay is hidden only when a resume action was actually bound, that is,
            // when bindFileAction returned true.
            h.previewOverlay.setVisibility(View.GONE);
        }
    }

    private void bindTransferred(FileTransferViewHolder h, FileTransferInfo ft) {
        // A transferred file needs no more progress events, so the subscription is dropped.
        createChatMessageClickListener();

        // Set progress wheel state
        resetView(h.progressWheel);

        // Set resume button
        hideViewAndClear(h.resumeButton);

        // Set accept button visibility
        hideView(h.acceptButton);

        // Set cancel button visibility
        clearViewClick(h.cancelButton);

        // Remove the crop
        useCrop = false;

        // Load preview
        loadPreview(h, ft);
    }

    private void bindConnecting(FileTransferViewHolder h, FileTransferInfo ft) {
        subscribeProgress(ft.getId());

        // Set progress wheel progress
        setProgressState(h.progressWheel, FileTransferUtils.getProgressPercent(ft));

        // Hide resume button
        hideViewAndClear(h.resumeButton);

        // Set accept button visibility
        hideView(h.acceptButton);

        // Set cancel button
        bindCancelAction(h.cancelButton, h.progressWheel, ft);

        // Use crop from start
        useCrop = true;

        // Load preview
        loadPreview(h, ft);
    }

    private void bindTransferring(FileTransferViewHolder h, FileTransferInfo ft) {
        subscribeProgress(ft.getId());

        // Set progress wheel progress
        setProgressState(h.progressWheel, getStatusColor(ft));

        // Hide resume button
        hideViewAndClear(h.resumeButton);

        // Hide accept button
        hideView(h.acceptButton);

        // Set cancel button
        bindCancelAction(h.cancelButton, h.progressWheel, ft);

        // Use crop from start
        useCrop = true;

        // Load preview
        loadPreview(h, ft);
    }

    void bindPreviewVisibility(ImageView giphyLogo, FileTransferInfo ft) {
        if (MediaTypeUtils.isGiphyMedia(ft.getFileType())) {
            giphyLogo.setVisibility(View.VISIBLE);
        } else {
            giphyLogo.setVisibility(View.GONE);
        }
    }

    private void loadPreview(FileTransferViewHolder h, final FileTransferInfo ft) {
        // Nothing is loaded once the fragment is gone or unusable.
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }

        if (!isPreviewable(ft)) {
            // Types that cannot be previewed show the file icon. bindGifPreview then shows the
            // overlay only for completed transfers with an overlay resource.
            h.preview.setImageResource(getPlaceholderRes(ft));
            bindGifPreview(h.previewOverlay, ft);
        } else {
            // Loads the field localPath, so bindContent must have set it for this transfer first.
            RequestBuilder<Drawable> request = Glide.with(h.preview.getContext())
                    .load(localPath);

            // Videos cache the RESULT and all other types cache the SOURCE.
            request.diskCacheStrategy(MediaTypeUtils.isVideo(ft.getFileType()) ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.DATA);
            request.thumbnail(buildThumbnailRequest(h, ft));
            request.listener(new FileTransferPreviewLoadListener(this, h, ft));
            request.placeholder(getPlaceholderRes(ft));
            request.centerCrop();
            // useCrop only controls the blur. centerCrop is always applied.
            if (useCrop) {
                request.transform(new BlurTransformation());
            }
            request.into(h.preview);
        }
    }

    private int getPlaceholderRes(FileTransferInfo ft) {
        return FileTransferUtils.getFileIconRes(ft.getFileName(), ft.getFileType());
    }

    /**
     * Function that will handle and do the subscription for file transfer progress event
     *
     * @param fileTransferId the fileTransferId of the file transfer we want to receive events
     */
    protected void subscribeProgress(int fileTransferId) {
        // Subscribes at most once per subscription. If the API is unavailable nothing is stored,
        // and the next active bind tries again.
        if (progressSubscription == null) {
            FileTransferAPI api = AccountApiProvider.getFileTransferApi();
            if (api != null) {
                // The subscription is filtered, so only events for this transfer id reach this
                // entry.
                progressSubscription = api.subscribeFilteredFileTransferProgressEvent(this, fileTransferId);
            }
        }
    }

    private RequestBuilder<Drawable> buildThumbnailRequest(FileTransferViewHolder h, FileTransferInfo ft) {
        // Thumbnail request built from the stored thumbnail path. It follows the same blur rule as
        // the main request.
        RequestBuilder<Drawable> request = Glide.with(h.preview.getContext())
                .load(FileStore.fullpath(ft.getThumbnailPath()));
        request.centerCrop();
        if (useCrop) {
            request.transform(new BlurTransformation());
        }

        return request;
    }

    @Override
    public void setShowStatus(boolean show) {
        FileTransferViewHolder h = (FileTransferViewHolder) getHolder();
        if (h != null) {
            // Stops any running GIF and reloads the static preview.
            refreshPreview(h, true);
            if (!show) {
                // When the status is hidden, the preview's pending and loaded image is cleared.
                Glide.with(h.preview).clear(h.preview);
            }
        }

        super.setShowStatus(show);

        // Hiding or showing the status always drops the progress subscription.
        createChatMessageClickListener();
    }

    private void bindFileName(TextView title, FileTransferInfo ft) {
        // The file name is shown only when FileTransferUtils.needsThumbnail holds for this
        // transfer.
        if (FileTransferUtils.needsThumbnail(ft)) {
            title.setText(ft.getFileName());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
    }

    private void cancelShareAnimation(View preview, FileTransferInfo ft) {
        // The view tag holds the id of the transfer whose share animation last ran on this
        // recycled view.
        Integer previousId = (Integer) preview.getTag(R.id.iv_file_transfer_social_share_status_overlay);
        // Only an animation from a different transfer is ended. end() jumps it to its final
        // values, so the reused view does not keep animating.
        if (previousId != null && previousId != ft.getId()) {
            AnimatorSet animation = shareStatusAnimators.get(previousId);

            if (animation != null) {
                animation.end();
            }
        }
    }

    private void playShareStatusAnimation(View preview, View playOverlay, FileTransferInfo ft) {
        int ftId = ft.getId();

        // Only handle a pending share state of this file transfer
        if (SocialInviteUtils.helper.getWidth() != ftId || SocialInviteUtils.helper.getHeight() == 0) {
            return;
        }

        UiLog.debug(logTag, "checkShareStatus | Current state in cache: " + SocialInviteUtils.helper.getHeight() + " | ftId: " + ftId);

        // Any state other than 2 only clears the pending state
        if (SocialInviteUtils.helper.getHeight() != 2) {
            // Any state other than 2 is consumed without animating, so it is not handled again on
            // a later bind.
            SocialInviteUtils.helper.setWidth(-1);
            SocialInviteUtils.helper.setHeight(0);

            return;
        }

        // Fade the overlay in and out
        ObjectAnimator animIn = ObjectAnimator.ofFloat(preview, "alpha", 0f, 1f);
        animIn.setDuration(300);

        ObjectAnimator animOut = ObjectAnimator.ofFloat(preview, "alpha", 1f, 0f);
        animOut.setDuration(300);

        // Play animations
        AnimatorSet animation = new AnimatorSet();
        if (MediaTypeUtils.isVideoFile(ft.getFileName())) {
            // Hide video play button
            ObjectAnimator animPlayOut = ObjectAnimator.ofFloat(playOverlay, "alpha", 0f);
            animPlayOut.setDuration(300);

            // Show play button again
            ObjectAnimator animPlayIn = ObjectAnimator.ofFloat(playOverlay, "alpha", 0f, 1f);
            animPlayIn.setDuration(300);

            // Fade in, show view for 2s, fade out
            animation.play(animPlayIn).after(animOut).after(2000).after(animIn).after(animPlayOut);
        } else {
            // Fade in, show view for 2s, fade out
            animation.play(animOut).after(2000).after(animIn);
        }

        // The listener receives the id so it can tell which transfer's animation finished.
        animation.addListener(new OverlayAnimationListener(this, preview, ftId));

        // Keep the animation so it can be ended when the view is reused
        shareStatusAnimators.put(ftId, animation);
        // Tagging the view lets cancelShareAnimation find this animation when the view is bound to
        // another transfer.
        preview.setTag(R.id.iv_file_transfer_social_share_status_overlay, ftId);
        animation.start();

        // Reset cache checker
        SocialInviteUtils.helper.setWidth(-1);
        SocialInviteUtils.helper.setHeight(0);
    }

    /**
     * Open file
     *
     * @param ft The file
     */
    private void openFile(FileTransferInfo ft) {
        if (chatScreen == null) {
            return;
        }

        // Get file path and name
        FileStorePath path = ft.getFilePath();
        // This local shadows the field and holds the file name, not the full path.
        String localPath = ft.getFileName();

        // View properties
        if (!ft.isIncoming()) {
            // Only non-incoming transfers switch the path to the ORIGINAL view.
            path.setView(FileStorePath.View.ORIGINAL);
        }

        // Open media types in the fullscreen viewer
        if (MediaTypeUtils.isImageFile(localPath) || MediaTypeUtils.isImage(ft.getFileType()) ||
                MediaTypeUtils.isVideoFile(localPath) || MediaTypeUtils.isVideo(ft.getFileType())) {
            // Images and videos, matched by name or by type, open in the fullscreen viewer with
            // the whole history entry. Everything else goes to AppUtils.openFile with the file
            // type string.
            MediaExchangeUtils.openFullscreenMedia(chatScreen.getActivity(), this.historyEntry);
        } else {
            AppUtils.openFile(chatScreen.getActivity(), chatScreen, path, ft.getFileType().toString());
        }
    }

    void bindGifPreview(ImageView previewOverlay, FileTransferInfo ft) {
        // previewAttrRes is 0 when bindContent found neither video nor GIF. The overlay also stays
        // hidden until the transfer completes.
        if (previewAttrRes == 0 || !FileTransferUtils.isCompleted(ft)) {
            previewOverlay.setVisibility(View.GONE);
            return;
        }

        previewOverlay.setImageResource(previewAttrRes);
        previewOverlay.setVisibility(View.VISIBLE);
    }

    private boolean isPreviewable(FileTransferInfo ft) {
        // A null transfer counts as not previewable.
        if (ft == null) {
            return false;
        }

        return MediaTypeUtils.isImageFile(ft.getFileName())
                || MediaTypeUtils.isImage(ft.getFileType())
                || MediaTypeUtils.isVideoFile(ft.getFileName())
                || MediaTypeUtils.isVideo(ft.getFileType());
    }

    /**
     * Get gif drawable from image
     *
     * @param view ImageView
     * @return gif or null
     */
    private GifDrawable getGifDrawable(ImageView view) {
        Drawable d = view.getDrawable();
        // Returns null when the preview has no drawable or holds a non-GifDrawable drawable.
        if (d instanceof GifDrawable) {
            return (GifDrawable) d;
        }
        return null;
    }

    private void refreshPreview(FileTransferViewHolder h, boolean showThumb) {
        if (h == null) {
            // Without a holder, only the pending GIF update is cancelled.
            handler.removeCallbacksAndMessages(null);
            return;
        }

        GifDrawable gifDrawable = getGifDrawable(h.preview);
        stopGif(h, gifDrawable, showThumb);
    }

    void stopGif(FileTransferViewHolder h, GifDrawable gifDrawable, boolean loadThumbnail) {
        // Pending updates are cancelled even when the fragment is unusable, but the preview is not
        // reloaded.
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            handler.removeCallbacksAndMessages(null);
            return;
        }

        // Cancel delayed animation update
        handler.removeCallbacksAndMessages(null);

        // Clearing things up
        if (gifDrawable != null) {
            gifDrawable.stop();
            // Glide releases the drawable after it has been stopped.
            Glide.with(h.preview).clear(h.preview);
        }

        if (loadThumbnail) {
            // Reloads the preview so a static image replaces the stopped GIF.
            loadPreview(h, createContainerClickListener());
        }
    }

    @Override
    protected void setSelectedState(View messageContainer, int position) {
        View selected = messageContainer.findViewById(R.id.v_selected_message);
        // Returns early if the container has no selection view.
        if (selected == null) {
            return;
        }

        if (chatScreen != null && chatScreen.isItemSelected2(position)) {
            applyFileBalloonBackground(selected);
            selected.setVisibility(View.VISIBLE);
        } else {
            selected.setVisibility(View.GONE);
        }
    }

    private void startGifPlayback(FileTransferViewHolder h, GifDrawable gifDrawable) {
        if (h == null || gifDrawable == null) {
            return;
        }

        // If the same gif is still running, do nothing
        if (gifDrawable.isRunning()) {
            return;
        }

        // The Giphy logo and overlay are hidden while the GIF plays.
        h.giphyLogo.setVisibility(View.GONE);

        // Hide overlay
        h.previewOverlay.setVisibility(View.GONE);

        // Set how many times the Gif should loop
        gifDrawable.setLoopCount(3);
        gifDrawable.start();

        // Schedule an update after the third loop
        int duration = GlideUtils.getGifDuration(gifDrawable);
        // A duration of zero or less schedules no update, and the GIF is then left to its loop
        // count.
        if (duration > 0) {
            handler.removeCallbacksAndMessages(null);
            // Fires after the three loops. For example, an 800 ms GIF gives 2400 ms. Earlier
            // pending updates are removed first.
            handler.postDelayed(new DelayedUpdateRunnable(this, h, gifDrawable), duration * 3);
        }
    }

    /**
     * Inflates the view of this entry layout and creates its ViewHolder.
     *
     * @param inflater The LayoutInflater
     * @param parent   The parent view
     * @return RecyclerView.ViewHolder The ViewHolder
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View itemView = inflater.inflate(R.layout.chat_balloon_left_file_transfer, parent, false);
        return new FileTransferViewHolder(itemView);
    }

    @Override
    public void bindContent(T holder, final int position) {
        FileTransferInfo ft = createContainerClickListener();
        // Must be set before any state bind, because loadPreview loads this path.
        localPath = FileStore.fullpath(ft.getFilePath());

        // Set preview overlay resource based on content type
        if (MediaTypeUtils.isVideoFile(ft.getFileName()) || MediaTypeUtils.isVideo(ft.getFileType())) {
            // A video check wins over a GIF check when both match.
            previewAttrRes = ThemeAttributes.INSTANCE.getResourceId(R.attr.fileTransferVideoPreview);
        } else if (MediaTypeUtils.isGif(ft.getFileType())) {
            previewAttrRes = ThemeAttributes.INSTANCE.getResourceId(R.attr.fileTransferGifPreview);
        } else {
            previewAttrRes = 0;
        }

        // Stops any GIF left from the previous binding without reloading. The state bind below
        // loads the preview.
        refreshPreview(holder, false);

        applyPaddingTop(holder.balloonWrapper);
        setMaskId(holder.messageWrapper);

        holder.balloonWrapper.setSoundEffectsEnabled(false);
        holder.balloonWrapper.clearAnimation();
        setSelectedState(holder.messageInflate, holder.getAdapterPosition());
        // Ends a share animation left on this view by another transfer before one may start below.
        cancelShareAnimation(holder.shareStatusOverlay, ft);

        // Set file name
        bindFileName(holder.fileName, ft);

        // Set Giphy logo visibility
        bindPreviewVisibility(holder.giphyLogo, ft);

        // Set file status
        setIncomingFileStatus(ft, holder.sentStatusText);

        // Set time view
        setTextAndVisibility(holder.timeText, formatTransferTime(ft));

        // Set sim card icon
        updateSimIcon(holder.simCardIcon, ft.getPeer());

        // Set status icon
        setStatusIcon(holder.statusIcon, MessageStatusMapper.fileTransferStatusCode(ft), ft.getPeer());

        // Set state description
        setFileStateText(holder.messageText, ft);

        MessageEntryBalloonContainerView balloon = (MessageEntryBalloonContainerView) holder.messageWrapper;
        bindBalloonListeners(balloon);

        // Each case sets the wheel, the buttons, useCrop and the preview for that state. Unlisted
        // states bind none of these.
        switch (ft.getState()) {
            case FT_STATE_EXPIRED:
            case FT_STATE_FAILED:
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
                bindFailed(holder, ft, position);
                break;
            case FT_STATE_TRANSFERRED:
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
                bindTransferred(holder, ft);
                // The share status animation is only played for transferred, sending and
                // post-processing states.
                playShareStatusAnimation(holder.shareStatusOverlay, holder.previewOverlay, ft);
                break;
            case FT_STATE_CONNECTING:
                bindConnecting(holder, ft);
                break;
            case FT_STATE_TRANSFERRING:
                bindTransferring(holder, ft);
                break;
            case FT_STATE_IDLE:
            case FT_STATE_PRE_PROCESSING:
            case FT_STATE_TRANSFER_QUEUE:
                bindIdleState(holder, ft);
                break;
            case FT_STATE_PENDING_ACCEPT:
                bindPendingAccept(holder, ft, position);
                break;
            case FT_STATE_PENDING_RESUME:
                bindPendingResume(holder, ft, position);
                break;
            default:
                break;
        }
    }

    /**
     * ViewHolder class with each content view from this entry
     */
    public static class FileTransferViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout balloonWrapper;
        public RelativeLayout messageInflate;
        public MaskRelativeLayout messageWrapper;
        public ImageView preview;
        public ImageView shareStatusOverlay;
        public ImageView previewOverlay;
        public FontTextView fileName;
        public ImageView acceptButton;
        public ImageView cancelButton;
        public ProgressWheel progressWheel;
        public ImageView resumeButton;
        public View selectedOverlay;
        public LinearLayout infoContainer;
        public ImageView simCardIcon;
        public ImageView statusIcon;
        public FontTextView timeText;

        public FontTextView messageText;
        public FontTextView sentStatusText;
        public ImageView giphyLogo;


        public FileTransferViewHolder(View v) {
            // All views are looked up once here. Any of them may be null if the layout lacks that
            // id.
            super(v);

            balloonWrapper = v.findViewById(R.id.rl_balloon_wrapper);
            messageInflate = v.findViewById(R.id.ll_message_inflate);
            messageWrapper = v.findViewById(R.id.ll_message_wrapper);
            preview = v.findViewById(R.id.iv_file_transfer_preview);
            shareStatusOverlay = v.findViewById(R.id.iv_file_transfer_social_share_status_overlay);
            previewOverlay = v.findViewById(R.id.iv_file_transfer_preview_overlay);
            fileName = v.findViewById(R.id.tv_filename);
            acceptButton = v.findViewById(R.id.bt_file_transfer_accept);
            cancelButton = v.findViewById(R.id.bt_file_transfer_cancel);
            progressWheel = v.findViewById(R.id.pb_ft_progressbar);
            resumeButton = v.findViewById(R.id.bt_file_transfer_resume);
            selectedOverlay = v.findViewById(R.id.v_selected_message);
            infoContainer = v.findViewById(R.id.ll_message_info_container);
            simCardIcon = v.findViewById(R.id.tv_message_sim_card_info);
            statusIcon = v.findViewById(R.id.tv_message_status);
            timeText = v.findViewById(R.id.tv_message_time);

            messageText = v.findViewById(R.id.tv_file_transfer_message);
            sentStatusText = v.findViewById(R.id.tv_message_sent_status);
            giphyLogo = v.findViewById(R.id.iv_giphy_logo_overlay);
        }
    }
}
