/*
 * Presents an outgoing file transfer as a chat balloon in a RecyclerView, binding a
 * FileTransferViewHolder from the FileTransferInfo held by the history entry. bindContent fills
 * the common balloon views and derives fullPath, thumbnailPath and previewResId. It then switches
 * on the transfer state to one show method, which sets the progress wheel, the cancel and resume
 * buttons and the blur flag, and finally calls loadPreview, which reads those fields. While the
 * transfer is in progress the presenter holds one progress subscription, and each event is posted
 * to the chat fragment's handler as a task. A main-looper Handler schedules GIF replay work, and
 * finishGifAnimation cancels everything pending on it.
 */
package unnamed;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;


import com.bumptech.glide.load.resource.gif.GifDrawable;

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

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MaskRelativeLayout;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.glide.GlideUtils;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.Date;

/**
 * Presenter for Outgoing File Transfers Entries.
 */
public class FileTransferOutgoingEntry<T extends FileTransferOutgoingEntry.FileTransferViewHolder>
    extends MessageEntryPresenter<T>
    implements FileTransferAPI.EventFileTransferProgressCallback {

  /**
   * Progress subscription for this entry's transfer, or null when none is held. subscribeProgress
   * only subscribes while this is null, and unsubscribeProgress unsubscribes and clears it, so at most
   * one subscription exists at a time.
   */
  private EventSubscription progressSubscription;

  /**
   * Overlay drawable resolved in bindContent: the themed video preview for video files, the themed
   * GIF preview for GIF types, otherwise 0, which showPreview treats as no overlay.
   */
  private int previewResId;
  /**
   * Main-looper handler for the delayed GIF reload runnables; it is created in the constructor,
   * and removeCallbacksAndMessages(null) on it cancels every pending one.
   */
  private Handler handler;
  /**
   * Absolute path of the transferred file, recomputed on each bind; loadPreview loads it unless
   * the transfer is terminated.
   */
  private String fullPath;
  /**
   * Raw path string of the transfer's file store path, not passed through FileStore.fullpath;
   * loadPreview uses it for terminated transfers.
   */
  private String thumbnailPath;
  /**
   * Each show method sets this just before loadPreview: pending, queued, connecting, transferring
   * and resumable states set it, while transferred and failed states clear it. When it is true,
   * both the main and the thumbnail Glide requests get a BlurTransformation, and a later reload
   * from finishGifAnimation reuses the last value.
   */
  boolean transformEnabled;

  public FileTransferOutgoingEntry(ChatBaseFragment chatFragment, HistoryEntry historyEntry) {
    super(chatFragment, historyEntry);
    logTag = "MessageEntryFileTransferOutgoing";
    // Bound to the main looper so the delayed GIF runnables always run on the UI thread.
    handler = new Handler(Looper.getMainLooper());
  }

  @NonNull
  private FileTransferInfo getFileTransferInfo() {
    // Assumes the history entry is a HistoryEntryData whose payload is a FileTransferInfo; any
    // other entry or payload type throws ClassCastException.
    return (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
  }

  /**
   * Show status when the current transfer is idle, queued or being prepared.
   *
   * @param viewHolder View holder as reference.
   * @param ftInfo File transfer information.
   */
  private void showSent(@NonNull FileTransferViewHolder viewHolder,
                               @NonNull FileTransferInfo ftInfo) {
    // Safe to call on every rebind, because subscribeProgress does nothing while a subscription is
    // already held, so listeners don't stack.
    subscribeProgress(ftInfo.getId());
    setProgressState(viewHolder.progressWheel, getStatusColor(ftInfo));
    hideViewAndClear(viewHolder.resumeButton);
    bindPreviewAction(viewHolder.cancelButton, viewHolder.progressWheel, ftInfo);
    transformEnabled = true;
    loadPreview(viewHolder, ftInfo);
  }

  /**
   * Show status when the current transfer is PENDING ACCEPT.
   *
   * @param viewHolder View holder as reference.
   * @param ftInfo File transfer information.
   */
  private void showPendingAccept(@NonNull FileTransferViewHolder viewHolder,
                               @NonNull FileTransferInfo ftInfo) {
    // Unlike the other in-progress states, no progress subscription is taken here, and the wheel
    // is set indeterminate instead of from the status color.
    showIndeterminate(viewHolder.progressWheel);
    hideViewAndClear(viewHolder.resumeButton);
    bindPreviewAction(viewHolder.cancelButton, viewHolder.progressWheel, ftInfo);
    transformEnabled = true;
    loadPreview(viewHolder, ftInfo);
  }

  /**
   * Show status when the current transfer is CONNECTING.
   *
   * @param viewHolder View holder as reference.
   * @param ftInfo File transfer information.
   */
  private void showConnecting(@NonNull FileTransferViewHolder viewHolder,
                               @NonNull FileTransferInfo ftInfo) {
    subscribeProgress(ftInfo.getId());
    setProgressState(viewHolder.progressWheel, getStatusColor(ftInfo));
    hideViewAndClear(viewHolder.resumeButton);
    bindPreviewAction(viewHolder.cancelButton, viewHolder.progressWheel, ftInfo);
    transformEnabled = true;
    loadPreview(viewHolder, ftInfo);
  }

  /**
   * Show status when the current transfer is TRANSFERRING.
   *
   * @param viewHolder View viewHolder as reference.
   * @param ftInfo File transfer information.
   */
  private void showTransferring(@NonNull FileTransferViewHolder viewHolder,
                                       @NonNull FileTransferInfo ftInfo) {
    subscribeProgress(ftInfo.getId());
    setProgressState(viewHolder.progressWheel, getStatusColor(ftInfo));
    hideViewAndClear(viewHolder.resumeButton);
    bindPreviewAction(viewHolder.cancelButton, viewHolder.progressWheel, ftInfo);
    // Blur stays on while the transfer is still moving, so the preview is drawn blurred.
    transformEnabled = true;
    loadPreview(viewHolder, ftInfo);
  }

  /**
   * Show status when the current transfer is in a terminated state
   *
   * @param viewHolder View viewHolder as reference.
   * @param ftInfo File transfer information.
   */
  private void showFailed(@NonNull FileTransferViewHolder viewHolder,
                                           @NonNull FileTransferInfo ftInfo, int position) {
    // Releases the progress subscription and resets the wheel; the cancel button loses its click,
    // while the resume button gets the file action for this adapter position.
    unsubscribeProgress();
    resetView(viewHolder.progressWheel);
    clearViewClick(viewHolder.cancelButton);
    bindFileAction(viewHolder.resumeButton, ftInfo, position);

    // Blur is off, and loadPreview picks thumbnailPath instead of fullPath when
    // FileTransferUtils.isTerminated reports this transfer as terminated.
    transformEnabled = false;
    loadPreview(viewHolder, ftInfo);
  }

  /**
   * Show status when the current transfer is TRANSFERRED, SENDING or POST PROCESSING.
   *
   * @param viewHolder View viewHolder as reference.
   * @param ftInfo File transfer information.
   */
  private void showTransferred(@NonNull FileTransferViewHolder viewHolder,
                               @NonNull FileTransferInfo ftInfo) {
    // Once the transfer is sent, the subscription is dropped, the resume button is hidden and the
    // cancel click is cleared, so no action stays on the balloon.
    unsubscribeProgress();
    resetView(viewHolder.progressWheel);
    hideViewAndClear(viewHolder.resumeButton);
    clearViewClick(viewHolder.cancelButton);

    transformEnabled = false;
    loadPreview(viewHolder, ftInfo);
  }

  /**
   * Show status when the current transfer PENDING RESUME.
   *
   * @param viewHolder View viewHolder as reference.
   * @param ftInfo File transfer information.
   */
  private void showResumable(@NonNull FileTransferViewHolder viewHolder,
                                      @NonNull FileTransferInfo ftInfo, int position) {
    // The progress subscription is left untouched, so one taken in an earlier state stays held
    // while the transfer waits to resume; blur stays on.
    resetView(viewHolder.progressWheel);
    clearViewClick(viewHolder.cancelButton);
    bindFileAction(viewHolder.resumeButton, ftInfo, position);

    transformEnabled = true;
    loadPreview(viewHolder, ftInfo);
  }

  /**
   * Bind the data to the current view.
   *
   * @param holder ViewHolder to be updated.
   * @param position Adapter position.
   */
  @Override
  public void bindContent(@NonNull T holder, int position) {
    final FileTransferInfo ftInfo = getFileTransferInfo();

    // Both paths are recomputed on every bind from the current transfer info, and loadPreview,
    // reached through the state switch below, reads them.
    fullPath = FileStore.fullpath(ftInfo.getFilePath());
    thumbnailPath = getFilePathString(ftInfo);

    // A video match by name or type wins over the GIF check; a file that is neither gets 0, which
    // makes showPreview hide the overlay.
    if (MediaTypeUtils.isVideoFile(ftInfo.getFileName()) || MediaTypeUtils.isVideo(ftInfo.getFileType())) {
      previewResId = ThemeAttributes.INSTANCE.getResourceId(R.attr.fileTransferVideoPreview);
    } else {
      previewResId = MediaTypeUtils.isGif(ftInfo.getFileType())
          ? ThemeAttributes.INSTANCE.getResourceId(R.attr.fileTransferGifPreview) : 0;
    }

    // Stops any running GIF and cancels pending reloads left from an earlier bind of this holder.
    // Because stopAnimation is false, the preview is not reloaded here, since the state switch
    // below loads it.
    stopPreviewAnimation(holder, false);

    applyPaddingTop(holder.balloonWrapper);
    clearViewClick(holder.messageWrapper);
    holder.balloonWrapper.setSoundEffectsEnabled(false);
    holder.balloonWrapper.clearAnimation();

    holder.statusIcon.setOnClickListener(createHistoryClickListener(historyEntry));
    // The selection check uses the holder's current adapter position, not the position argument.
    setSelectedState(holder.inflateContainer, holder.getAdapterPosition());
    setFileNameLabel(holder.fileNameText, ftInfo);
    setPreviewVisible(holder.giphyLogo, ftInfo);
    setOutgoingFileStatus(ftInfo, holder.readStatusText);
    setTextAndVisibility(holder.timeText, formatTransferTime(ftInfo));
    updateSimIcon(holder.simCardIcon, ftInfo.getPeer());
    int statusCode = MessageStatusMapper.fileTransferStatusCode(ftInfo);
    setStatusIcon(holder.statusIcon, statusCode, ftInfo.getPeer());
    setFileStateText(holder.messageText, ftInfo);
    bindBalloonListeners((MessageEntryBalloonContainerView) holder.messageWrapper);

    // Each listed state maps to exactly one show method; a state not listed here leaves the
    // progress views and the preview as the previous bind left them.
    switch (ftInfo.getState()) {
      case FT_STATE_IDLE:
      case FT_STATE_TRANSFER_QUEUE:
      case FT_STATE_PRE_PROCESSING:
        showSent(holder, ftInfo);
        break;
      case FT_STATE_PENDING_ACCEPT:
        showPendingAccept(holder, ftInfo);
        break;
      case FT_STATE_PENDING_RESUME:
        showResumable(holder, ftInfo, position);
        break;
      case FT_STATE_CONNECTING:
        showConnecting(holder, ftInfo);
        break;
      case FT_STATE_TRANSFERRING:
        showTransferring(holder, ftInfo);
        break;
      case FT_STATE_TRANSFERRED:
      case FT_STATE_SENDING:
      case FT_STATE_POST_PROCESSING:
        showTransferred(holder, ftInfo);
        break;
      case FT_STATE_CANCELLED_LOCALLY:
      case FT_STATE_CANCELLED_REMOTELY:
      case FT_STATE_EXPIRED:
      case FT_STATE_FAILED:
        showFailed(holder, ftInfo, position);
        break;
    }
  }

  @Override
  public int getViewType() {
    return 7;
  }

  @Override
  public Date getDate() {
    return getDisplayTimestamp();
  }

  /**
   * Looks up the selection overlay under the given view and does nothing if the layout has none.
   * When the fragment reports the position as selected, the overlay gets the file balloon
   * background and is shown; otherwise, including when chatScreen is null, it is hidden.
   */
  @Override
  protected void setSelectedState(View view, int adapterPosition) {
    final View viewSelected = view.findViewById(R.id.v_selected_message);
    if (viewSelected == null) {
      return;
    }

    if (chatScreen != null && chatScreen.isItemSelected2(adapterPosition)) {
      applyFileBalloonBackground(viewSelected);
      viewSelected.setVisibility(View.VISIBLE);
    } else {
      viewSelected.setVisibility(View.GONE);
    }
  }

  /**
   * Create a new instance of the ViewHolder associated with this factory.
   *
   * @param inflater Layout inflater
   * @param parent Parent view
   * @return New instance of RecyclerView.ViewHolder
   */
  public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot is false because the RecyclerView adds the item view itself.
    View view = inflater.inflate(R.layout.chat_balloon_right_file_transfer, parent, false);
    return new FileTransferViewHolder(view);
  }

  @Override
  public ImageView getAvatarView() {
    // The SIM card icon fills the avatar slot; null when no holder is bound.
    final FileTransferViewHolder holder = getHolder();
    if (null == holder) {
      return null;
    }
    return holder.simCardIcon;
  }

  @Override
  public TextView getTimeView() {
    final FileTransferViewHolder holder = getHolder();
    if (null == holder) {
      return null;
    }
    return holder.timeText;
  }

  @Override
  public void setShowStatus(boolean showStatus) {
    final FileTransferViewHolder holder = getHolder();
    if (holder != null) {
      // While bound, this stops the GIF and reloads the preview (stopAnimation true). When the
      // status is hidden, the Glide request on the preview is then cleared, which also drops that
      // reload.
      stopPreviewAnimation(holder, true);
      if (!showStatus) {
        Glide.with(holder.previewImage).clear(holder.previewImage);
      }
    }

    super.setShowStatus(showStatus);
    // The subscription is released even when showStatus is true; a later bind in an in-progress
    // state subscribes again.
    unsubscribeProgress();
  }

  /**
   * Unsubscribe from the file transfer progress callbacks.
   */
  protected void unsubscribeProgress() {
    // Also called when no subscription is held, so EventUnsubscriber can receive null; clearing
    // the field lets subscribeProgress take a new one.
    EventUnsubscriber.unsubscribeFileTransfer(progressSubscription);
    progressSubscription = null;
  }

  @Override
  public void clearState() {
    // Besides clearing the base state, this drops the progress subscription so the next
    // subscribeProgress starts fresh.
    super.clearState();
    unsubscribeProgress();
  }

  @Override
  public ImageView getStatusIcon() {
    final FileTransferViewHolder holder = getHolder();
    if (null == holder) {
      return null;
    }
    return holder.statusIcon;
  }

  @Override
  public void onRecycle() {
    FileTransferInfo ftInfo = getFileTransferInfo();
    // Acts only while FileTransferUtils.isTransferring is true: it stops the GIF, reloads the
    // preview, then opens the file through openFile.
    if (FileTransferUtils.isTransferring(ftInfo)) {
      refreshBalloon(true);
      openFile(ftInfo);
    }
  }

  @Override
  public void onEventFileTransferProgress(int fileTransferId, long offset, long size,
                                          FileTransferDefinitions.FileTransferProgressStep step,
                                          Pair<Long, Long> progress) {
    // An event that arrives after the presenter has lost its fragment cancels the subscription
    // instead of touching views.
    if (null == chatScreen) {
      unsubscribeProgress();
      return;
    }

    UiLog.debug(logTag, "onEventFileTransferProgress"
        + " | id=" + fileTransferId
        + " transferred=" + offset
        + " total=" + size);
    // chatScreen is copied to a local so the same fragment is used both to post the task and
    // inside it, even if the field changes after the null check.
    final BaseFragment localChatScreen = chatScreen;
    // View updates happen in SecondaryTransferTask, posted through the fragment's handler with the
    // event's offset, size and progress pair.
    localChatScreen.postToHandler(new SecondaryTransferTask(this, localChatScreen, offset, size, progress));
  }

  @Override
  public void onAttach() {
    // Nothing happens unless the transfer is in progress and a holder is bound.
    if (!FileTransferUtils.isTransferring(getFileTransferInfo())) {
      return;
    }

    FileTransferViewHolder holder = getHolder();
    if (holder == null) {
      return;
    }

    FileTransferInfo ftInfo = getFileTransferInfo();
    GifDrawable drawable = findGifDrawable(holder.previewImage);
    // Starts the GIF only when the preview is a multi-frame GifDrawable that is not running and
    // the transfer counts as completed. Otherwise any GIF is stopped, the preview is reloaded and
    // the file is opened.
    if (drawable != null && (drawable.getFrameCount() > 1) && !drawable.isRunning() && FileTransferUtils.isCompleted(ftInfo)) {
      startGifAnimation(holder, drawable);
    } else {
      finishGifAnimation(holder, drawable, true);
      openFile(ftInfo);
    }
  }

  @NonNull
  private String getFilePathString(@NonNull FileTransferInfo ftInfo) {
    FileStorePath filePath = ftInfo.getFilePath();
    // A null file store path yields an empty string rather than null.
    return filePath != null ? filePath.getPath() : "";
  }

  private void loadPreview(@NonNull final FileTransferViewHolder holder, @NonNull final FileTransferInfo ftInfo) {
    // Skips all loading when the fragment is missing or not usable, leaving the current image in
    // place.
    if (chatScreen == null || !chatScreen.isFragmentUsable()) {
      return;
    }

    // Images and videos, matched by name or type, go through Glide; any other file shows its
    // file-type icon plus the overlay chosen by showPreview.
    if (isPreviewable(ftInfo)) {
      RequestBuilder<Drawable> request = Glide.with(holder.previewImage.getContext())
          .load(FileTransferUtils.isTerminated(ftInfo) ? thumbnailPath : fullPath);
      // Videos cache the transformed result on disk, while other previews cache the original
      // source data.
      request.diskCacheStrategy(MediaTypeUtils.isVideo(ftInfo.getFileType())
          ? DiskCacheStrategy.RESOURCE 
          : DiskCacheStrategy.DATA);
      // The thumbnail request, with the same crop and blur, can show before the main request
      // finishes; the file-type icon is the placeholder until either one delivers.
      request.thumbnail(loadThumbnail(holder, ftInfo));
      request.listener(new ThumbnailLoadListener(this, holder, ftInfo));
      request.placeholder(getPreviewResId(ftInfo));
      request.centerCrop();

      if (transformEnabled) {
        request.transform(new BlurTransformation());
      }

      request.into(holder.previewImage);
    } else {
      holder.previewImage.setImageResource(getPreviewResId(ftInfo));
      showPreview(holder.previewOverlay, ftInfo);
    }
  }

  private boolean isPreviewable(@NonNull FileTransferInfo ftInfo) {
    return MediaTypeUtils.isImageFile(ftInfo.getFileName()) || MediaTypeUtils.isImage(ftInfo.getFileType())
        || MediaTypeUtils.isVideoFile(ftInfo.getFileName()) || MediaTypeUtils.isVideo(ftInfo.getFileType());
  }

  @Nullable
  private GifDrawable findGifDrawable(ImageView view) {
    Drawable drawable = view.getDrawable();
    // Only GifDrawable drawables are treated as GIFs; any other drawable gives null.
    return drawable instanceof GifDrawable ? (GifDrawable) drawable : null;
  }

  private void openFile(@NonNull FileTransferInfo ftInfo) {
    if (chatScreen == null) {
      return;
    }

    // For outgoing transfers, the FileStorePath view is set to ORIGINAL before any open call.
    FileStorePath fsp = ftInfo.getFilePath();
    String filename = ftInfo.getFileName();
    if (!ftInfo.isIncoming()) {
      fsp.setView(FileStorePath.View.ORIGINAL);
    }

    // Images and videos open in the fullscreen media viewer from the history entry; anything else
    // goes to AppUtils.openFile with its path and type string.
    if (MediaTypeUtils.isImageFile(filename) || MediaTypeUtils.isImage(ftInfo.getFileType())
        || MediaTypeUtils.isVideoFile(filename) || MediaTypeUtils.isVideo(ftInfo.getFileType())) {
      MediaExchangeUtils.openFullscreenMedia(chatScreen.getActivity(), historyEntry);
    } else {
      AppUtils.openFile(chatScreen.getActivity(), chatScreen, fsp, ftInfo.getFileType().toString());
    }
  }

  void showPreview(@NonNull ImageView view, @NonNull FileTransferInfo ftInfo) {
    // The overlay appears only when previewResId is non-zero and the transfer is completed; for
    // example, a GIF still transferring keeps it hidden.
    if (previewResId != 0 && FileTransferUtils.isCompleted(ftInfo)) {
      view.setImageResource(previewResId);
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  @DrawableRes
  private int getPreviewResId(@NonNull FileTransferInfo ftInfo) {
    return FileTransferUtils.getFileIconRes(ftInfo.getFileName(), ftInfo.getFileType());
  }

  void setPreviewVisible(@NonNull ImageView view, @NonNull FileTransferInfo ftInfo) {
    // Toggles whatever view it is given; bindContent passes the giphy logo, which is shown only
    // when the type marks Giphy media.
    if (MediaTypeUtils.isGiphyMedia(ftInfo.getFileType())) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  private void setFileNameLabel(@NonNull TextView textName, @NonNull FileTransferInfo ftInfo) {
    // The name label appears only when FileTransferUtils.needsThumbnail is true for this transfer.
    if (FileTransferUtils.needsThumbnail(ftInfo)) {
      textName.setText(ftInfo.getFileName());
      textName.setVisibility(View.VISIBLE);
    } else {
      textName.setVisibility(View.GONE);
    }
  }

  /**
   * Subscribe to file transfer progress callbacks.
   *
   * @param fileTransferId File transfer ID.
   */
  protected void subscribeProgress(int fileTransferId) {
    // A call with a different id is also ignored while a subscription is held, so the held
    // subscription keeps its original transfer id.
    if (null == progressSubscription) {

      FileTransferAPI api = AccountApiProvider.getFileTransferApi();
      // Without an API, no subscription is taken and the field stays null, so the next call tries
      // again.
      if (null == api) {
        return;
      }

      progressSubscription = api.subscribeFilteredFileTransferProgressEvent(this, fileTransferId);
    }
  }

  private RequestBuilder<Drawable> loadThumbnail(@NonNull FileTransferViewHolder holder, @NonNull FileTransferInfo ftInfo) {
    // Built but not started here; loadPreview attaches it as the main request's thumbnail, so it
    // runs alongside that request.
    RequestBuilder<Drawable> request = Glide.with(holder.previewImage.getContext())
        .load(FileStore.fullpath(ftInfo.getThumbnailPath()));
    request.centerCrop();
    if (transformEnabled) {
      request.transform(new BlurTransformation());
    }

    return request;
  }

  private void stopPreviewAnimation(@Nullable FileTransferViewHolder holder, boolean stopAnimation) {
    // With no holder there is no drawable to stop, so only the pending GIF runnables are cancelled
    // and the preview is not reloaded.
    if (holder == null) {
      handler.removeCallbacksAndMessages(null);
      return;
    }

    GifDrawable drawable = findGifDrawable(holder.previewImage);
    finishGifAnimation(holder, drawable, stopAnimation);
  }

  private void startGifAnimation(@Nullable final FileTransferViewHolder holder, @Nullable GifDrawable drawable) {
    if (holder == null || drawable == null || drawable.isRunning()) {
      return;
    }

    // The Giphy logo and the overlay are hidden while the GIF plays.
    holder.giphyLogo.setVisibility(View.GONE);
    holder.previewOverlay.setVisibility(View.GONE);

    drawable.setLoopCount(0x3);
    drawable.start();

    // The reload runs after three loop durations, matching the three loops set above; for example,
    // a duration of 800 gives a postDelayed delay of 2400 ms.
    final int loopDuration = GlideUtils.getGifDuration(drawable);
    handler.postDelayed(new DeferredReloadRunnable(this, holder, drawable), loopDuration * 3);
  }

  void finishGifAnimation(@Nullable FileTransferViewHolder holder, @Nullable GifDrawable drawable,
                                  boolean stopAnimation) {
    // Pending runnables are cancelled on both branches; without a usable fragment, the drawable is
    // left running and nothing is reloaded.
    if (chatScreen == null || !chatScreen.isFragmentUsable()) {
      handler.removeCallbacksAndMessages(null);
      return;
    }

    handler.removeCallbacksAndMessages(null);
    if (drawable != null && drawable.isRunning()) {
      drawable.stop();
    }

    // Only a stopAnimation call reloads the preview, using the current transfer info and the last
    // blur flag.
    if (stopAnimation) {
      loadPreview(holder, getFileTransferInfo());
    }
  }

  private void refreshBalloon(boolean stopAnimation) {
    // Passes the bound holder, which may be null, in which case only the pending runnables are
    // cancelled.
    stopPreviewAnimation(getHolder(), stopAnimation);
  }


  /**
   * View holder which is associated with the current entry layout.
   */
  public static class FileTransferViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout balloonWrapper;
    public LinearLayout messageContainer;
    public FontTextView messageText;
    public LinearLayout infoContainer;
    public FontTextView timeText;
    public ImageView statusIcon;
    public ImageView simCardIcon;
    public RelativeLayout inflateContainer;
    public MaskRelativeLayout messageWrapper;
    public ImageView previewImage;
    public FontTextView fileNameText;
    public ImageView cancelButton;
    public ImageView resumeButton;
    public ProgressWheel progressWheel;
    public FontTextView readStatusText;
    public ImageView previewOverlay;
    public ImageView giphyLogo;
    public View selectedView;

    /**
     * Each child is looked up once when the holder is created; a view missing from the layout
     * leaves its field null, and a view of another class throws ClassCastException.
     */
    public FileTransferViewHolder(View view) {
      super(view);
      balloonWrapper = (RelativeLayout) view.findViewById(R.id.rl_balloon_wrapper);
      messageContainer = (LinearLayout) view.findViewById(R.id.ll_message_container);
      messageText = (FontTextView) view.findViewById(R.id.tv_file_transfer_message);
      infoContainer = (LinearLayout) view.findViewById(R.id.ll_message_info_container);
      timeText = (FontTextView) view.findViewById(R.id.tv_message_time);
      statusIcon = (ImageView) view.findViewById(R.id.tv_message_status);
      simCardIcon = (ImageView) view.findViewById(R.id.tv_message_sim_card_info);
      inflateContainer = (RelativeLayout) view.findViewById(R.id.ll_message_inflate);
      messageWrapper = (MaskRelativeLayout) view.findViewById(R.id.ll_message_wrapper);
      previewImage = (ImageView) view.findViewById(R.id.iv_file_transfer_preview);
      fileNameText = (FontTextView) view.findViewById(R.id.tv_filename);
      previewOverlay = (ImageView) view.findViewById(R.id.iv_file_transfer_preview_overlay);
      cancelButton = (ImageView) view.findViewById(R.id.bt_file_transfer_cancel);
      progressWheel = (ProgressWheel) view.findViewById(R.id.pb_ft_progressbar);
      resumeButton = (ImageView) view.findViewById(R.id.bt_file_transfer_resume);
      selectedView = view.findViewById(R.id.v_selected_message);
      readStatusText = (FontTextView) view.findViewById(R.id.tv_message_read_status);
      giphyLogo = (ImageView) view.findViewById(R.id.iv_giphy_logo_overlay);
    }
  }
}
