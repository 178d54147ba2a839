/*
 * Presents a sticker sent as a file transfer inside a chat and drives its GIF animation.
 * bindContent resolves the full-screen animation path and the image path from the
 * FileTransferInfo. It loads the image with Glide, showing a thumbnail and a placeholder first,
 * fills the time, read status and status icons, then sets the resume button by transfer state.
 * Animation state lives in the view: the ImageView's current GifDrawable is stopped, started for
 * three loops or replaced by a reload. setShowStatus and setShouldAnimate raise flags that a later
 * bind consumes, and fullPath is set only by bindContent.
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
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.Date;

/**
 * Class responsible for handling the presentation and logic behind file transfer sticker message items.
 *
 */
public class FileTransferStickerItem<T extends FileTransferStickerItem.StickerViewHolder> extends MessageEntryPresenter<T> {

    /**
     * Looks up the balloon views once when the holder is created, so each later bind reuses the
     * references.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout balloonWrapper;
        public LinearLayout messageInfoContainer;
        public FontTextView timeView;
        public FontTextView readStatusView;
        public ImageView statusView;
        public ImageView simCardView;
        public ImageView stickerView;
        public MessageEntryBalloonContainerView balloonContainer;
        public ImageView resumeButton;
        public View selectedView;

        public StickerViewHolder(View view) {
            super(view);
            balloonWrapper = view.findViewById(R.id.rl_balloon_wrapper);
            messageInfoContainer = view.findViewById(R.id.ll_message_info_container);
            timeView = view.findViewById(R.id.tv_message_time);
            statusView = view.findViewById(R.id.tv_message_status);
            simCardView = view.findViewById(R.id.tv_message_sim_card_info);
            balloonContainer = view.findViewById(R.id.ll_message_wrapper);
            stickerView = view.findViewById(R.id.iv_file_transfer_sticker);
            resumeButton = view.findViewById(R.id.bt_file_transfer_resume);
            selectedView = view.findViewById(R.id.v_selected_message);
            readStatusView = view.findViewById(R.id.tv_message_read_status);
        }
    }

    /**
     * Full-screen animation path from the last bind; empty or null makes hasSticker false.
     */
    private String stickerUri;
    /**
     * Image source for every loadSticker call, including reloads from refreshAnimation, so reloads
     * use the path from the latest bind.
     */
    private String fullPath;
    /**
     * Set by setShowStatus and consumed by the next bindContent, which stops the running GIF.
     */
    private boolean pendingRefresh;
    /**
     * One-shot request: bindCompleted starts the GIF once and clears it.
     */
    boolean shouldAnimate;

    public FileTransferStickerItem(ChatBaseFragment baseFragment, HistoryEntry entry) {
        super(baseFragment, entry);
        logTag = "MessageEntryFileTransferSticker";
    }

    @Override
    public ImageView getAvatarView() {
        StickerViewHolder holder = getHolder();
        return (holder != null) ? holder.simCardView : null;
    }

    @Override
    public ImageView getStatusIcon() {
        StickerViewHolder holder = getHolder();
        return (holder != null) ? holder.statusView : null;
    }

    @Override
    public TextView getTimeView() {
        StickerViewHolder holder = getHolder();
        return (holder != null) ? holder.timeView : null;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        // The flag is raised even without a holder, so the next bind still stops the old
        // animation. With a holder the GIF is stopped and reloaded, and when showStatus is false
        // the view's Glide request is then cleared.
        pendingRefresh = true;
        StickerViewHolder holder = getHolder();
        if (holder != null) {
            refreshAnimation(true);
            if (!showStatus) Glide.with(holder.stickerView).clear(holder.stickerView);
        }
        super.setShowStatus(showStatus);
    }

    private void refreshAnimation(boolean startAnimation) {
        // The parameter decides whether the sticker is reloaded after stopping: true reloads
        // through loadSticker, false only stops the GIF.
        StickerViewHolder holder = getHolder();
        if (holder == null) return;

        stopAnimation(holder, getAnimatedDrawable(holder.stickerView), startAnimation);
    }

    public void setShouldAnimate(boolean animate) {
        shouldAnimate = animate;
    }

    @Override
    protected void setSelectedState(View parentView, int position) {
        final View selectedView = parentView.findViewById(R.id.v_selected_message);
        if(selectedView == null) return;

        // Selected rows reuse the file balloon background for the overlay; a missing chatScreen
        // counts as not selected.
        if (chatScreen != null && chatScreen.isItemSelected2(position)) {
            applyFileBalloonBackground(selectedView);
            selectedView.setVisibility(View.VISIBLE);
        } else {
            selectedView.setVisibility(View.GONE);
        }
    }

    private FileTransferInfo getFileTransferInfo() {
        // Precondition: the history entry is a HistoryEntryData holding a FileTransferInfo;
        // otherwise the casts throw ClassCastException.
        return (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
    }

    GifDrawable getAnimatedDrawable(ImageView imageView) {
        Drawable currentDrawable = imageView.getDrawable();

        // Placeholders, thumbnails and static images give null, which every caller treats as
        // nothing to animate.
        if (currentDrawable instanceof GifDrawable)
            return (GifDrawable) currentDrawable;
        else
            return null;
    }

    // Life cycle

    @Override
    public void onAttach() {
        FileTransferInfo info = getFileTransferInfo();
        // Acts only while the transfer is in progress, and only when a holder is bound.
        if (!FileTransferUtils.isTransferring(info)) return;

        StickerViewHolder holder = getHolder();
        if (holder == null) return;

        toggleAnimation(holder.stickerView);
    }

    @Override
    public void onRecycle() {
        FileTransferInfo info = getFileTransferInfo();

        // Acts only while transferring, and only when the last bind found no full-screen animation
        // path.
        if (FileTransferUtils.isTransferring(info) && !hasSticker()) {
            if (chatScreen != null)
                MediaExchangeUtils.openFullscreenMedia(chatScreen.getActivity(), historyEntry);
        }
    }

    @Override
    protected Drawable getStatusDrawable(int status) {
        switch (status) {
            // Status 10 gets a drawable taken from the theme; every other status keeps the base
            // drawable.
            case 10:
                return CompatibilityUtils.getDrawableCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewPendingAnimationLeft));
            default:
                return super.getStatusDrawable(status);
        }
    }

    void startAnimation(Drawable drawable) {
        GifDrawable messageItem = drawable instanceof GifDrawable ? (GifDrawable) drawable : null;
        // Null, non-GIF and already running drawables are ignored; a start plays the GIF three
        // times.
        if (messageItem != null && !messageItem.isRunning()) {
            messageItem.setLoopCount(3);
            messageItem.start();
        }
    }

    private void stopAnimation(StickerViewHolder holder, GifDrawable messageItem, boolean removeCache) {
        if (messageItem != null) {
            messageItem.stop();
        }

        // removeCache reloads the sticker, which replaces the drawable that was just stopped.
        if (removeCache) loadSticker(holder.stickerView, getFileTransferInfo());
    }

    private void toggleAnimation(ImageView imageView) {
        if (chatScreen == null || !chatScreen.isFragmentUsable()) return;

        boolean hasSticker = hasSticker();
        GifDrawable messageItem = getAnimatedDrawable(imageView);

        // A multi-frame GIF at rest is started; a single-frame or running one falls to the else
        // branch. In both branches a sticker with a full-screen animation path shows that
        // animation. Without one, the else branch stops and reloads the GIF and opens the media
        // full screen.
        if (messageItem != null && (messageItem.getFrameCount() > 1) && !messageItem.isRunning()) {
            startAnimation(messageItem);
            if (hasSticker) chatScreen.showFullScreenAnimation(stickerUri);
        } else {
            if (hasSticker) chatScreen.showFullScreenAnimation(stickerUri);
            else {
                refreshAnimation(true);
                MediaExchangeUtils.openFullscreenMedia(chatScreen.getActivity(), historyEntry);
            }
        }
    }

    // View Holder binding

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup root) {
        // Inflated without attaching; RecyclerView adds the holder's view itself.
        View view = inflater.inflate(R.layout.chat_balloon_right_sticker, root, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void bindContent(T holder, int position) {
        FileTransferInfo fileTransferInfo = getFileTransferInfo();

        // Sticker

        stickerUri = StoreUtils.getFullScreenAnimationPath(fileTransferInfo);

        if (StoreUtils.isAssetPath(fileTransferInfo.getFilePath())) {
            fullPath = fileTransferInfo.getFilePath().getPath().replace("asset://", "file:///android_asset/");
        } else
            fullPath = FileStore.fullpath(fileTransferInfo.getFilePath());

        // Consumed here, after fullPath is set, with false because loadSticker below reloads the
        // image anyway.
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshAnimation(false);
        }

        applyPaddingTop(holder.balloonWrapper);

        // Disable the click sound on the balloon wrapper and clear its animation
        holder.balloonWrapper.setSoundEffectsEnabled(false);
        // A reused holder may still run an animation from the item it showed before.
        holder.balloonWrapper.clearAnimation();

        // Status icon clicks
        holder.statusView.setOnClickListener(createHistoryClickListener(historyEntry));

        // Item image selector
        setSelectedState(holder.balloonContainer, holder.getAdapterPosition());

        // Glide's into replaces any earlier request on this reused view.
        loadSticker(holder.stickerView, fileTransferInfo);

        setOutgoingFileStatus(fileTransferInfo, holder.readStatusView);

        // Time label

        setTextAndVisibility(holder.timeView, formatTransferTime(fileTransferInfo));

        // Status icons

        updateSimIcon(holder.simCardView, fileTransferInfo.getPeer());
        setStatusIcon(holder.statusView, MessageStatusMapper.fileTransferStatusCode(fileTransferInfo), fileTransferInfo.getPeer());

        // State animations

        hideView(holder.balloonContainer);
        // In-progress and completed states hide the resume button, while failed, cancelled and
        // expired ones bind it as a retry action. Any other state leaves the button as the
        // previous bind set it.
        switch (fileTransferInfo.getState()) {
            // Progressing
            case FT_STATE_TRANSFERRING:
            case FT_STATE_IDLE:
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_PENDING_ACCEPT:
            case FT_STATE_PRE_PROCESSING:
            case FT_STATE_PENDING_RESUME:
            case FT_STATE_CONNECTING:
                bindInProgress(holder);
                break;
            case FT_STATE_TRANSFERRED:
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
                bindCompleted(holder);
                break;
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_FAILED:
            case FT_STATE_EXPIRED:
                bindCancelled(holder, fileTransferInfo, position);
                break;
            default:
                break;
        }
    }

    // Binding utils

    private void bindInProgress(StickerViewHolder holder) {
        hideViewAndClear(holder.resumeButton);
    }

    private void bindCompleted(StickerViewHolder holder) {
        hideViewAndClear(holder.resumeButton);
        // Start the animation once when requested
        if (shouldAnimate) {
            // Cleared before starting, so later rebinds do not restart the GIF.
            shouldAnimate = false;
            GifDrawable animatedFg = getAnimatedDrawable(holder.stickerView);
            startAnimation(animatedFg);
        }
    }

    private void bindCancelled(StickerViewHolder holder, FileTransferInfo fileTransferInfo, int position) {
        // Retry
        bindFileAction(holder.resumeButton, fileTransferInfo, position);
    }

    private boolean hasSticker() {
        // TextUtils.isEmpty treats null as empty, so no path means no sticker.
        return !TextUtils.isEmpty(stickerUri);
    }

    // Image loading

    private void loadSticker(ImageView imageView, FileTransferInfo fileTransferInfo) {
        // Skips loading once the fragment is gone or unusable.
        if (chatScreen == null || !chatScreen.isFragmentUsable()) return;

        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(fullPath);
        // DATA caches the original file on disk rather than transformed results.
        request.diskCacheStrategy(DiskCacheStrategy.DATA);
        // The thumbnail from the transfer's thumbnail path shows until the full sticker loads; the
        // placeholder covers the time before either arrives.
        RequestBuilder<Drawable> thumbnail = Glide.with(imageView.getContext()).load(FileStore.fullpath(fileTransferInfo.getThumbnailPath()));
        thumbnail.dontAnimate();
        request.thumbnail(thumbnail);
        request.placeholder(R.drawable.joyn_wit_white_sticker_placeholder);
        request.listener(new StickerLoadListener(this, imageView, fileTransferInfo));
        // dontAnimate drops Glide's transition, so the image swaps in without a fade.
        request.dontAnimate();
        request.into(imageView);
    }

    @Override
    public int getViewType() {
        return 34;
    }
}
