/*
 * Presents an incoming sticker file-transfer entry in a chat list row. bindContent works out the
 * caption (a full-screen animation path) and the sticker file path, fills the row, then shows a
 * placeholder, the loaded sticker or a resume action according to the transfer state. Animated
 * stickers are GifDrawables: startAnimation plays them for three loops, and refreshAnimation
 * rewinds them and can reload the image. setShowStatus sets needsRefresh, which the next
 * bindContent consumes. loadThumbnail reads filePath, so it depends on bindContent having run.
 */
package unnamed;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;


import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.sdk.filestore.FileStore;

import java.util.Date;

/**
 * Handle incoming sticker file transfer entries.
 *
 * @param <T> {@link StickerViewHolder} instance
 */
@SuppressWarnings("unchecked")
public class StickerIncomingFileTransfer<T extends StickerIncomingFileTransfer.StickerViewHolder> extends MessageEntryPresenter<T> {

    /**
     * A non-empty caption makes the fallback paths play the full-screen animation instead of
     * opening the media.
     */
    private String caption;
    private String filePath;
    private boolean needsRefresh;
    /**
     * This class only ever sets it to true, in showThumbnail when the transfer has not been
     * displayed yet.
     */
    boolean animateOnLoad;

    public StickerIncomingFileTransfer(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        logTag = "MessageEntryFileTransferStickerIncoming";
    }

    private boolean hasCaption() {
        return !TextUtils.isEmpty(caption);
    }

    /**
     * Gives other classes access to the drawable; returns null when the view does not hold a
     * GifDrawable.
     */
    static GifDrawable getAnimatedDrawableOf(StickerIncomingFileTransfer presenter, ImageView view) {
        return presenter.getAnimatedDrawable(view);
    }

    protected FileTransferInfo getFileTransferInfo() {
        // Assumes the entry is a HistoryEntryData whose data is a FileTransferInfo; otherwise the
        // cast throws.
        return (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        // The next bind will also rewind the animation. With a bound holder, the sticker is
        // rewound and reloaded now; when status is hidden, the image is then cleared, which
        // cancels that reload.
        needsRefresh = true;
        StickerViewHolder viewHolder = (StickerViewHolder) getHolder();

        if (viewHolder != null) {
            refreshAnimation(viewHolder, true);

            if (!showStatus) {
                // Clear the sticker image
                Glide.with(viewHolder.stickerView).clear(viewHolder.stickerView);
            }
        }

        super.setShowStatus(showStatus);
    }

    @Override
    public ImageView getAvatarView() {
        StickerViewHolder viewHolder = (StickerViewHolder) getHolder();
        return viewHolder == null ? null : viewHolder.avatarView;
    }

    @Override
    public ImageView getStatusIcon() {
        StickerViewHolder viewHolder = (StickerViewHolder) getHolder();
        return viewHolder == null ? null : viewHolder.statusView;
    }

    public void setAnimateOnLoad(boolean highlighted) {
        this.animateOnLoad = highlighted;
    }

    @Override
    public TextView getTimeView() {
        StickerViewHolder viewHolder = (StickerViewHolder) getHolder();
        return viewHolder == null ? null : viewHolder.timeView;
    }

    @Override
    public void onAttach() {
        // This acts only while the transfer is in progress, and only on a bound row.
        if (!FileTransferUtils.isTransferring(getFileTransferInfo())) {
            return;
        }

        StickerViewHolder viewHolder = (StickerViewHolder) getHolder();
        if (viewHolder == null) {
            return;
        }

        startStickerAnimation(viewHolder.stickerView);
    }

    @Override
    public void onRecycle() {
        // When a transfer is in progress and there is no caption, a recycled row reloads its
        // sticker and opens the media full screen.
        if (FileTransferUtils.isTransferring(getFileTransferInfo()) && !hasCaption()) {
            if (chatScreen != null) {
                updateAnimation(true);
                MediaExchangeUtils.openFullscreenMedia(chatScreen.getActivity(), historyEntry);
            }
        }
    }

    @Override
    protected Drawable getStatusDrawable(int messageStatus) {
        // Status code 10 gets the themed pending-animation drawable; every other code uses the
        // parent's mapping.
        return messageStatus == 10 ? CompatibilityUtils.getDrawableCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewPendingAnimationLeft)) : super.getStatusDrawable(messageStatus);
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    private void updateAnimation(boolean forceReload) {
        refreshAnimation((StickerViewHolder) getHolder(), forceReload);
    }

    static void startAnimationOf(StickerIncomingFileTransfer presenter, Drawable item) {
        presenter.startAnimation(item);
    }

    private void startStickerAnimation(ImageView stickerView) {
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }

        boolean isAnimated = hasCaption();
        GifDrawable messageItem = getAnimatedDrawable(stickerView);

        // The fallback runs when there is no GIF, the GIF has one frame, or it is already running.
        // Otherwise the GIF is started; a caption then also plays the full-screen animation. For
        // example, a GIF with frameCount 1 takes the fallback.
        if (messageItem == null || !(messageItem.getFrameCount() > 1) || messageItem.isRunning()) {
            if (isAnimated) {
                chatScreen.playFullscreenAnimation(caption);
            } else {
                updateAnimation(true);
                MediaExchangeUtils.openFullscreenMedia(chatScreen.getActivity(), historyEntry);
            }
        } else {
            startAnimation(messageItem);

            if (isAnimated) {
                chatScreen.playFullscreenAnimation(caption);
            }
        }
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.chat_balloon_left_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void bindContent(T viewHolder, int position) {
        FileTransferInfo fileTransferInfo = getFileTransferInfo();
        // Recomputed on every bind, so the caption follows the transfer's current data.
        caption = StoreUtils.getFullScreenAnimationPath(fileTransferInfo);

        if (StoreUtils.isAssetPath(fileTransferInfo.getFilePath())) {
            filePath = fileTransferInfo.getFilePath().getPath().replace("asset://", "file:///android_asset/");
        } else {
            filePath = FileStore.fullpath(fileTransferInfo.getFilePath());
        }

        // Consumed once. The rewind here skips the reload because the state switch below loads the
        // image itself.
        if (needsRefresh) {
            needsRefresh = false;
            updateAnimation(false);
        }

        applyPaddingTop(viewHolder.balloonWrapper);

        // Clears any view animation left on a recycled row and turns off its click sound.
        viewHolder.balloonWrapper.setSoundEffectsEnabled(false);
        viewHolder.balloonWrapper.clearAnimation();

        setSelectedState(viewHolder.balloonContainer, viewHolder.getAdapterPosition());
        setIncomingFileStatus(fileTransferInfo, viewHolder.sentStatusView);
        setTextAndVisibility(viewHolder.timeView, formatTransferTime(fileTransferInfo));
        updateSimIcon(viewHolder.avatarView, fileTransferInfo.getPeer());
        setStatusIcon(viewHolder.statusView, MessageStatusMapper.fileTransferStatusCode(fileTransferInfo), fileTransferInfo.getPeer());
        bindBalloonListeners(viewHolder.balloonContainer);

        // In-progress states show only the placeholder. Transferred, sending and post-processing
        // states load the sticker. All other states show the placeholder and bind the resume
        // button's file action.
        switch (fileTransferInfo.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_CONNECTING:
            case FT_STATE_TRANSFERRING:
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_PENDING_ACCEPT:
            case FT_STATE_PRE_PROCESSING:
                resetPlaceholder(viewHolder);
                break;

            case FT_STATE_TRANSFERRED:
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
                showThumbnail(viewHolder, fileTransferInfo);
                break;

            default:
                showDefaultState(viewHolder, fileTransferInfo, position);
                break;
        }
    }

    @Override
    protected void setSelectedState(View historyEntryView, int position) {
        // Does nothing when the row lacks the overlay; otherwise the overlay is shown with the
        // file balloon background only when the chat reports this position as selected.
        View messageSelectedLayout = historyEntryView.findViewById(R.id.v_selected_message);

        if (messageSelectedLayout == null) {
            return;
        }

        if (chatScreen != null && chatScreen.isItemSelected2(position)) {
            applyFileBalloonBackground(messageSelectedLayout);
            messageSelectedLayout.setVisibility(View.VISIBLE);
        } else {
            messageSelectedLayout.setVisibility(View.GONE);
        }
    }

    private void resetPlaceholder(StickerViewHolder viewHolder) {
        // Hide resume button
        hideViewAndClear(viewHolder.resumeButton);

        viewHolder.stickerView.setImageResource(R.drawable.joyn_wit_white_sticker_placeholder);
    }

    private void showThumbnail(StickerViewHolder viewHolder, FileTransferInfo fileTransferInfo) {
        // A sticker not yet displayed is flagged to animate once it loads.
        if (!fileTransferInfo.isDisplayed()) {
            setAnimateOnLoad(true);
        }

        // Hide resume button
        hideViewAndClear(viewHolder.resumeButton);
        loadThumbnail(viewHolder.stickerView, fileTransferInfo);
    }

    private void showDefaultState(StickerViewHolder viewHolder, FileTransferInfo fileTransferInfo, int position) {
        viewHolder.stickerView.setImageResource(R.drawable.joyn_wit_white_sticker_placeholder);
        bindFileAction(viewHolder.resumeButton, fileTransferInfo, position);
    }

    void startAnimation(Drawable drawable) {
        // A drawable that is not a GIF, or a GIF already running, is left alone; a new start plays
        // three loops.
        GifDrawable item = drawable instanceof GifDrawable ? (GifDrawable) drawable : null;
        if (item == null || item.isRunning()) {
            return;
        }

        item.setLoopCount(3);
        item.start();
    }

    private void refreshAnimation(StickerViewHolder viewHolder, boolean forceReload) {
        if (viewHolder == null) {
            return;
        }

        stopAnimation(viewHolder, getAnimatedDrawable(viewHolder.stickerView), forceReload);
    }

    private void stopAnimation(StickerViewHolder viewHolder, GifDrawable messageItem, boolean forceReload) {
        if (messageItem != null) {
            messageItem.stop();
            try {
                // Rewinding and stopping again leaves the GIF showing its first frame instead of
                // the frame where it stopped.
                messageItem.startFromFirstFrame();
                messageItem.stop();
            } catch (IllegalArgumentException e) {
                // Rows showing the same sticker share one frame loader, which can't be rewound
                // while another of them plays.
            }
        }

        // The reload goes through loadThumbnail, so nothing loads when the fragment is unusable.
        if (forceReload) {
            // Reload the sticker image
            loadThumbnail(viewHolder.stickerView, getFileTransferInfo());
        }
    }

    private void loadThumbnail(ImageView stickerView, FileTransferInfo fileTransferInfo) {
        if (chatScreen == null || !chatScreen.isFragmentUsable()) {
            return;
        }

        // The full sticker loads from filePath with its source data cached on disk. The thumbnail
        // file loads alongside and shows until the full image arrives.
        RequestBuilder<Drawable> imageLoader = Glide.with(stickerView.getContext()).load(filePath);
        imageLoader.diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestBuilder<Drawable> thumbnailLoader = Glide.with(stickerView.getContext()).load(FileStore.fullpath(fileTransferInfo.getThumbnailPath()));
        thumbnailLoader.dontAnimate();
        imageLoader.thumbnail(thumbnailLoader);

        // The placeholder covers the view before either image arrives. dontAnimate on both
        // requests swaps images with no transition.
        imageLoader.placeholder(R.drawable.joyn_wit_white_sticker_placeholder);
        // StickerImageListener gets this presenter, the view and the transfer info for the load's
        // outcome.
        imageLoader.listener(new StickerImageListener(this, stickerView, fileTransferInfo));
        imageLoader.dontAnimate();
        imageLoader.into(stickerView);
    }

    GifDrawable getAnimatedDrawable(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();

        if (drawable instanceof GifDrawable) {
            return (GifDrawable) drawable;
        }

        return null;
    }

    @Override
    public int getViewType() {
        return 33;
    }

    /**
     * View holder of the incoming sticker balloon.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout balloonWrapper;
        public MessageEntryBalloonContainerView balloonContainer;
        public ImageView stickerView;
        public View selectedView;
        public LinearLayout infoContainer;
        public ImageView statusView;
        public ImageView avatarView;
        public FontTextView timeView;
        public FontTextView sentStatusView;
        public ImageView resumeButton;

        /**
         * Each field is looked up by id once, so binds reuse the same views; an id missing from
         * the layout leaves its field null.
         */
        public StickerViewHolder(View itemView) {
            super(itemView);
            balloonWrapper = itemView.findViewById(R.id.rl_balloon_wrapper);
            balloonContainer = itemView.findViewById(R.id.ll_message_wrapper);
            stickerView = itemView.findViewById(R.id.iv_file_transfer_sticker);
            selectedView = itemView.findViewById(R.id.v_selected_message);
            infoContainer = itemView.findViewById(R.id.ll_message_info_container);
            statusView = itemView.findViewById(R.id.tv_message_status);
            avatarView = itemView.findViewById(R.id.tv_message_sim_card_info);
            timeView = itemView.findViewById(R.id.tv_message_time);
            sentStatusView = itemView.findViewById(R.id.tv_message_sent_status);
            resumeButton = itemView.findViewById(R.id.bt_file_transfer_resume);
        }

    }

}
