package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;


import com.bumptech.glide.Glide;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduHeaders;


import com.calmetra.wmc.components.ValueHolder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MaskRelativeLayout;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.Date;
import java.util.List;

/**
 * Balloon for an incoming MMS delivered as a file transfer. At most one progress subscription is
 * held, in mSubsProgress. It is dropped by clearState, by setShowStatus, by the cancelled binding,
 * by a failed non-xMS transfer, and by the progress callback once the chat screen is gone.
 */
public class MmsIncomingFileTransferBalloon<T extends MmsIncomingFileTransferBalloon.ViewHolder> extends ChatLinksEntry<T>
        implements FileTransferAPI.EventFileTransferProgressCallback {

    /*
     * Attributes
     */
    private EventSubscription mSubsProgress;
    /**
     * mFilePath and mFileExists are refreshed at the start of every bindData, so they describe the
     * file only as it was at the last bind.
     */
    protected String mFilePath;
    protected boolean mFileExists;

    /**
     * Constructor
     *
     * @param screen  Chat screen where the message will be shown
     * @param message Message to show
     */
    public MmsIncomingFileTransferBalloon(ChatBaseFragment screen, HistoryEntry message) {
        super(screen, message);
        logTag = "MessageEntryMMSIncoming";
    }

    @Override
    public int getViewType() {
        // View type for this balloon. Each balloon class with its own layout needs its own value.
        return 12;
    }

    /**
     * Click listener for the MMS parts.
     *
     * @return Part click listener
     */
    private View.OnClickListener createItemClickListener() {
        // Each part gets its own listener instance, all bound to this balloon.
        return new MediaExchangeClickListener(this);
    }

    /**
     * Used for FT_STATE_PENDING_RESUME. Accept and progress are hidden and cancel is shown. Resume
     * is offered only for non-xMS tech. Any existing progress subscription is left as it is.
     */
    private void bindTransferringState(ViewHolder holder, FileTransferInfo fileTransfer, int position) {
        hideView(holder.acceptButton);
        hideView(holder.progressBar);
        showPlain(holder.cancelButton);
        if (TechUtils.isXmsFileTransferTech(fileTransfer.getTech())) {
            // no resume action for xMS transfers
            hideViewAndClear(holder.resumeButton);
        } else {
            // bind resume action
            bindFileAction(holder.resumeButton, fileTransfer, position);
        }
    }

    /**
     * Unsubscribes the file transfer progress events
     */
    protected void unsubscribeProgress() {
        // This also runs when nothing is subscribed, for example from clearState. Nulling the
        // field lets the next subscribeProgress create a new subscription.
        EventUnsubscriber.unsubscribeFileTransfer(mSubsProgress);
        mSubsProgress = null;
    }

    /**
     * Subscribes to file transfer progress events
     *
     * @param id File transfer id to subscribe progress
     */
    protected void subscribeProgress(int id) {
        // subscribe to file transfer progress event
        if (mSubsProgress == null) {
            // If a subscription already exists, this call is ignored even when the id differs. If
            // the API is unavailable, nothing is stored, so the next bind tries again.
            final FileTransferAPI fileTransferAPI = AccountApiProvider.getFileTransferApi();
            if (fileTransferAPI != null) {
                mSubsProgress = fileTransferAPI.subscribeFilteredFileTransferProgressEvent(this, id);
            }
        }
    }

    @Override
    public ImageView getAvatarView() {
        // getHolder is null when the entry is not bound. These view getters then return null.
        ViewHolder holder = (ViewHolder) getHolder();
        return holder != null ? holder.simCardInfo : null;
    }

    @Override
    public ImageView getStatusIcon() {
        ViewHolder holder = (ViewHolder) getHolder();
        return holder != null ? holder.messageStatus : null;
    }

    @Override
    public Date getDate() {
        // Uses the display timestamp. The group YouTube balloon uses the entry timestamp instead.
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        ViewHolder holder = (ViewHolder) getHolder();
        return holder != null ? holder.messageTime : null;
    }

    @Override
    public void clearState() {
        // Base state is cleared first, then progress is dropped so a recycled holder stops
        // receiving progress for this transfer.
        super.clearState();
        unsubscribeProgress();
    }

    /*
     * Binding state methods
     */
    @Override
    public void bindContent(T holder, int bindIndex) {
        // historyEntry must be a HistoryEntryData carrying a FileTransferInfo; any other type
        // throws ClassCastException here.
        FileTransferInfo fileTransfer = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();

        // file data
        FileStorePath fullPath = fileTransfer.getFilePath();
        mFilePath = FileStore.fullpath(fullPath);
        mFileExists = FileStore.exists(fullPath);

        applyPaddingTop(holder.messageContainer);

        setMaskId(holder.messageWrapper);
        holder.messageContainer.setSoundEffectsEnabled(false);
        holder.messageContainer.clearAnimation();
        // Selection uses the holder's adapter position, not bindIndex.
        setSelectedState(holder.messageInflate, holder.getAdapterPosition());
        // set file status message
        setIncomingFileStatus(fileTransfer, holder.sentStatus);
        // message time
        setTextAndVisibility(holder.messageTime, formatTransferTime(fileTransfer));
        // dual sim information
        updateSimIcon(holder.simCardInfo, fileTransfer.getPeer());
        // set file transfer status
        setStatusIcon(holder.messageStatus, MessageStatusMapper.fileTransferStatusCode(fileTransfer),
                fileTransfer.getPeer());
        // state text message
        setFileStateText(holder.fileTransferMessage, fileTransfer);
        // The wrapper found in the layout must also be a MessageEntryBalloonContainerView for this
        // cast to succeed.
        bindBalloonListeners((MessageEntryBalloonContainerView) holder.messageWrapper);

        // Content is bound before the state switch. The switch then sets the action views and the
        // progress subscription.
        bindMessageContent(holder.mmsBody, holder.mmsSubject, holder.messageWrapper, holder.messageStatus,
                holder.fileTransferMessage, fileTransfer);

        // set actions accordingly to file transfer state
        switch (fileTransfer.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_PRE_PROCESSING:
                bindPendingState(holder, fileTransfer);
                break;

            case FT_STATE_PENDING_ACCEPT:
                bindPendingAcceptState(holder, fileTransfer, bindIndex);
                break;

            case FT_STATE_PENDING_RESUME:
                bindTransferringState(holder, fileTransfer, bindIndex);
                break;

            // Shares the cancelled binding: progress updates stop and only the cancel button stays
            // visible.
            case FT_STATE_TRANSFERRED:
                bindCancelledState(holder);
                break;

            case FT_STATE_CONNECTING:
                bindReceivedState(holder, fileTransfer);
                break;

            case FT_STATE_TRANSFERRING:
                bindSendingState(holder, fileTransfer);
                break;

            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_EXPIRED:
            case FT_STATE_FAILED:
                bindFailedState(holder, fileTransfer, bindIndex);
                break;

            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
                bindCancelledState(holder);
                break;
        }

        // bindLinks runs last, after bindMessageContent, which is where parseLinks receives the
        // text parts.
        super.bindLinks(holder, bindIndex);
    }

    /*
    * The following methods will handle the state binding
    */

    private void bindPendingState(ViewHolder holder, FileTransferInfo fileTransfer) {
        // Non-xMS transfers subscribe to progress and show the current value. xMS transfers only
        // hide the wheel.
        hideView(holder.acceptButton);
        hideViewAndClear(holder.resumeButton);
        showPlain(holder.cancelButton);
        if (TechUtils.isXmsFileTransferTech(fileTransfer.getTech())) {
            hideView(holder.progressBar);
        } else {
            subscribeProgress(fileTransfer.getId());
            setProgressState(holder.progressBar, getStatusColor(fileTransfer));
        }
    }

    private void bindPendingAcceptState(ViewHolder holder, FileTransferInfo fileTransfer, int position) {
        // hideProgress and showView run after bindProgressAction, so their settings win on the
        // views they share.
        bindProgressAction(holder.acceptButton, holder.progressBar, holder.cancelButton, fileTransfer, position);
        hideView(holder.progressBar);
        hideViewAndClear(holder.resumeButton);
        showPlain(holder.cancelButton);
    }

    private void bindSendingState(ViewHolder holder, FileTransferInfo fileTransfer) {
        // For non-xMS transfers, cancel-button visibility is left to bindCancelAction, unlike the
        // xMS path, which shows the button directly.
        hideView(holder.acceptButton);
        hideViewAndClear(holder.resumeButton);
        if (TechUtils.isXmsFileTransferTech(fileTransfer.getTech())) {
            hideView(holder.progressBar);
            showPlain(holder.cancelButton);
        } else {
            subscribeProgress(fileTransfer.getId());
            setProgressState(holder.progressBar, getStatusColor(fileTransfer));
            bindCancelAction(holder.cancelButton, holder.progressBar, fileTransfer);
        }
    }

    /**
     * Icon shown in place of the MMS content
     *
     * @param fileInfo FileTransferInfo to get the transfer state
     * @return Default file icon resource, or 0 when no icon applies
     */
    private int getDefaultFileIcon(FileTransferInfo fileInfo) {
        // xMS transfers always get the default icon. Other techs get it only for the listed state
        // ordinals, and 0 otherwise. Ordinals follow the enum's declaration order, so reordering
        // that enum changes which states match.
        if (!TechUtils.isXmsFileTransferTech(fileInfo.getTech())) {
            switch (fileInfo.getState().ordinal()) {
                case 3:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    break;
                default:
                    return 0;
            }
        }
        // Callers pass the result to setImageResource, where 0 leaves the view with no image.
        return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewFileDefaultIcon);
    }

    /**
     * Inflates a video preview bubble, using the media payload to load the video thumbnail
     *
     * @param container ViewGroup where balloon will be inflated
     * @param id        File transfer id (to be used by the listener)
     * @param payload   Payload has video to load the thumbnail image
     */
    private void addVideoPreview(ViewGroup container, FileTransferInfo id, Payload payload) {
        // Make sure we have the chat screen
        Fragment screen = chatScreen;
        // Without a chat screen nothing is inflated or added.
        if (screen == null) {
            return;
        }

        // Setup the view
        RelativeLayout item = (RelativeLayout) LayoutInflater.from(screen.getActivity()).inflate(R.layout.chat_mms_video, container, false);

        // Make the part clickable when allowed
        if (FileTransferUtils.isTransferring(id)) {
            // Parts are clickable only while FileTransferUtils.isTransferring holds for the
            // transfer.
            item.setOnClickListener(createItemClickListener());
        }

        // setup the thumbnail and the video icon
        ImageView thumb = (ImageView) item.findViewById(R.id.iv_mms_video_preview);
        View overlay = item.findViewById(R.id.iv_mms_video_overlay);

        // The payload name is used as the load source. The listener receives the play overlay and
        // the transfer.
        RequestBuilder<Drawable> request = Glide.with(thumb.getContext()).load(payload.getName());
        request.listener(new TransferGlideListener(this, overlay, id));
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        request.centerCrop();
        request.into(thumb);

        // Add the view
        container.addView(item);
    }

    /**
     * Create a listener for the status indicator
     *
     * @param messageText    TextView with the failure reason
     * @param fileInfoNative FileTransferInfo with information about the file transfer
     * @return OnClickListener listener
     */
    private View.OnClickListener createStatusClickListener(TextView messageText, FileTransferInfo fileInfoNative) {
        return new RetryFileTransferClickListener(this, messageText, fileInfoNative);
    }

    /**
     * Inflates a file bubble
     *
     * @param container ViewGroup where balloon will be inflated
     * @param id        File transfer id (to be used by the listener)
     * @param payload   File part
     */
    private void addFileBubble(ViewGroup container, FileTransferInfo id, AudioPart payload, boolean pIsIncoming) {
        // Make sure we have the chat screen
        Fragment screen = chatScreen;
        if (screen == null) {
            return;
        }

        // Setup the view
        LayoutInflater inflater = LayoutInflater.from(screen.getActivity());
        // pIsIncoming picks the left or right layout. The icon is always the generic file icon,
        // and payload is not read.
        RelativeLayout item = (RelativeLayout) inflater.inflate(pIsIncoming ? R.layout.chat_mms_file_left : R.layout.chat_mms_file_right, container, false);
        ImageView image = (ImageView) item.findViewById(R.id.iv_mms_image);
        image.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewFileDefaultIcon));

        // Make the part clickable when allowed
        if (FileTransferUtils.isTransferring(id)) {
            item.setOnClickListener(createItemClickListener());
        }

        // Add the view
        container.addView(item);
    }

    private void bindReceivedState(ViewHolder holder, FileTransferInfo fileTransfer) {
        // Same as bindSendingState, except the progress value comes from
        // FileTransferUtils.getProgressPercent.
        hideView(holder.acceptButton);
        hideViewAndClear(holder.resumeButton);
        if (TechUtils.isXmsFileTransferTech(fileTransfer.getTech())) {
            hideView(holder.progressBar);
            showPlain(holder.cancelButton);
        } else {
            subscribeProgress(fileTransfer.getId());
            setProgressState(holder.progressBar, FileTransferUtils.getProgressPercent(fileTransfer));
            bindCancelAction(holder.cancelButton, holder.progressBar, fileTransfer);
        }
    }

    /**
     * Update necessary resources to reflect item selection state
     *
     * @param view     View needed to apply selected state
     * @param position Position in the adapter
     */
    @Override
    protected void setSelectedState(View view, int position) {
        View vTarget = view.findViewById(R.id.v_selected_message);
        // Layouts without a selection overlay skip selection styling entirely.
        if (vTarget == null)
            return;

        ChatBaseFragment screen = chatScreen;
        if (screen != null && screen.isItemSelected2(position)) {
            applyFileBalloonBackground(vTarget);
            vTarget.setVisibility(View.VISIBLE);
        } else {
            // Set to GONE explicitly so a recycled holder does not keep a previous selection.
            vTarget.setVisibility(View.GONE);
        }
    }

    private void bindCancelledState(ViewHolder holder) {
        // stop progress updates
        unsubscribeProgress();
        hideView(holder.progressBar);
        // hide actions
        hideViewAndClear(holder.resumeButton);
        hideView(holder.acceptButton);
        showPlain(holder.cancelButton);
    }

    private void bindFailedState(ViewHolder holder, FileTransferInfo fileTransfer, int position) {
        hideView(holder.acceptButton);
        hideView(holder.progressBar);
        showPlain(holder.cancelButton);
        // Only non-xMS transfers unsubscribe here; an xMS transfer keeps any existing
        // subscription.
        if (TechUtils.isXmsFileTransferTech(fileTransfer.getTech())) {
            // no resume action for xMS transfers
            hideViewAndClear(holder.resumeButton);
        } else {
            // stop progress updates
            unsubscribeProgress();
            // bind resume action
            bindFileAction(holder.resumeButton, fileTransfer, position);
        }
    }

    /*
     * The following methods will handle the message (text + media) binding
     */

    /**
     * Bind the MMS message content. The media, if available, will be shown. Otherwise, if only text
     * is present, it will be added to the text view.
     *
     * @param container   LinearLayout that serves as a container for the MMS parts
     * @param message     TextView for the subject or text
     * @param interactive View that receives the click actions
     * @param avatar      Status icon view
     * @param labelText   TextView with the file transfer message
     * @param fileInfo    FileTransferInfo to get transfer status
     */
    private void bindMessageContent(ViewGroup container, TextView message, View interactive, ImageView avatar, TextView labelText, FileTransferInfo fileInfo) {
        // Make sure we have the chat screen
        if (chatScreen == null) {
            // Returns before clearing, so views from an earlier bind stay in the container.
            return;
        }

        // Holders are recycled, so old parts and the old click action are removed before any
        // branch adds new ones.
        container.removeAllViews();
        interactive.setOnClickListener(null);

        // Only completed transfers go on to the cached PDU. Everything else shows the default icon
        // with the text hidden.
        if (!FileTransferUtils.isCompleted(fileInfo)) {
            addFallbackIcon(container, message, fileInfo);
            return;
        }

        // Get the cached MMS entry
        EntryPair pair = chatScreen.getMmsEntryCache().getEntry(fileInfo.getId());
        if (pair == null) {
            addFallbackIcon(container, message, fileInfo);
            return;
        }

        // Verify if the PDU data is available before continuing
        if (pair.getOwner() == null) {
            addFallbackIconWithPeer(container, message, avatar, fileInfo);
            return;
        }

        GenericPdu pdu = pair.getOwner();

        // Get the message parts when available
        switch (fileInfo.getState()) {

            case FT_STATE_PENDING_ACCEPT:
                // Show the default file icon
                addLoadingIcon(fileInfo, container);
                // Show the subject if it was set. Empty subjects should be hidden.
                if (pdu.getMessageType() == PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND) {
                    NotificationInd notify = (NotificationInd) pdu;
                    if (notify.getSubject() != null) {
                        message.setText(notify.getSubject().getString());
                        message.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_CONNECTING:
            case FT_STATE_TRANSFERRING:
                // Show the default file icon
                addLoadingIcon(fileInfo, container);

                // Let a click retry the download
                if (!NetworkObserver.get().isRoaming()) {
                    setPartClickListener(interactive, labelText, fileInfo);
                }
                break;
            case FT_STATE_PENDING_RESUME:
                // Show the preview icon/thumbnail
                addFallbackIconWithPeer(container, message, avatar, fileInfo);
                break;

            case FT_STATE_EXPIRED:
            case FT_STATE_FAILED:
                // Show a placeholder icon
                addFallbackIconWithPeer(container, message, avatar, fileInfo);
                break;
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_TRANSFERRED:
                // A notification PDU shows only its subject. Any other PDU type is rendered part
                // by part on the incoming side.
                if (pdu.getMessageType() == PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND) {
                    NotificationInd notify = (NotificationInd) pdu;
                    if (notify.getSubject() != null) {
                        message.setText(notify.getSubject().getString());
                        message.setVisibility(View.VISIBLE);
                    } else {
                        message.setVisibility(View.GONE);
                    }
                } else {
                    bindTextAndParts(container, message, interactive, avatar, fileInfo, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fallback ladder: no cache entry, no PDU, no parser, or a parser in the FAILED state. Parser
     * load states other than FAILED proceed to the parts.
     */
    private void bindTextAndParts(ViewGroup container, TextView message, View interactive, ImageView avatar, FileTransferInfo fileInfo, boolean isIncoming) {
        // Make sure we have the chat screen
        if (chatScreen == null) {
            return;
        }

        container.removeAllViews();
        interactive.setOnClickListener(null);

        // Get the cached MMS entry
        EntryPair pair = chatScreen.getMmsEntryCache().getEntry(fileInfo.getId());
        if (pair == null) {
            addFallbackIcon(container, message, fileInfo);
            return;
        }

        // Verify if the PDU data is available before continuing
        if (pair.getOwner() == null) {
            addFallbackIconWithPeer(container, message, avatar, fileInfo);
            return;
        }
        MmsPartParser mParser = pair.getDetails();
        if (mParser == null) {
            addFallbackIconWithPeer(container, message, avatar, fileInfo);
            return;
        }
        if (mParser.getState() == MmsPartParser.LoadState.FAILED) {
            addFallbackIconWithPeer(container, message, avatar, fileInfo);
            return;
        }

        // Setup the text
        final String text = mParser.getSubject();
        // Null, empty or whitespace-only text hides the view.
        if (text == null || text.trim().length() == 0) {
            // Hide this when we don't have text to show
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            message.setText(text);
        }

        // Collects the text parts, each followed by a space, for parseLinks. For example, parts
        // "hi" and "see x" give "hi see x ".
        StringBuilder sbText = new StringBuilder();

        // Go through the parts so we can display them
        Object part;
        List<Object> parts = mParser.getParts();
        // Views are added in parser order, and the index i becomes the contact part's position.
        for (int i = 0; i < parts.size(); i++) {
            part = parts.get(i);
            if (part instanceof ValueHolder) {
                ValueHolder textPart = (ValueHolder) part;
                addTextPart(container, textPart, isIncoming);
                sbText.append(textPart.getValue());
                sbText.append(" ");
            } else if (part instanceof Payload) {
                // A Payload with a value is shown as an image; one without a value is shown as a
                // video preview.
                if (((Payload) part).hasValue()) {
                    addImagePart(container, fileInfo, (Payload) part);
                } else {
                    addVideoPreview(container, fileInfo, (Payload) part);
                }
            } else if (part instanceof AudioPart) {
                AudioPart ap = (AudioPart) part;
                if (ap.isAudio()) {
                    addAudioPart(container, fileInfo, ap, isIncoming);
                } else {
                    addFileBubble(container, fileInfo, ap, isIncoming);
                }
            } else if (part instanceof VCardPart) {
                addContactPart(container, (VCardPart) part, i, isIncoming);
            }
        }

        // Only text parts feed parseLinks; the parser's top-level text shown above does not.
        parseLinks(sbText.toString());
    }

    /**
     * Inflates a text only ViewLayout instance and adds it to the parent
     *
     * @param container ViewGroup where balloon will be inflated
     * @param text      ValueHolder with the text data
     */
    private void addTextPart(ViewGroup container, ValueHolder text, boolean isIncoming) {
        // Make sure we have the chat screen
        Fragment screen = chatScreen;
        if (screen == null) {
            return;
        }

        // Setup the view
        LayoutInflater inflater = LayoutInflater.from(screen.getActivity());
        final TextView item = (TextView) inflater.inflate(isIncoming ? R.layout.chat_mms_text_left : R.layout.chat_mms_text_right, container, false);
        item.setText((String) text.getValue());
        // Spans are applied after setText so they act on the final text.
        applySpannable(item);

        // Add the view
        container.addView(item);
    }

    /**
     * Inflates an image bubble
     *
     * @param container ViewGroup where balloon will be inflated
     * @param id        File transfer id (to be used by the listener)
     * @param payload   Payload with the image path
     */
    private void addImagePart(ViewGroup container, FileTransferInfo id, Payload payload) {
        // Make sure we have the chat screen
        Fragment screen = chatScreen;
        if (screen == null) {
            return;
        }

        // Setup the view
        ImageView thumbImage = (ImageView) LayoutInflater.from(screen.getActivity()).inflate(R.layout.chat_mms_image, container, false);

        // Make the part clickable when allowed
        if (FileTransferUtils.isTransferring(id)) {
            thumbImage.setOnClickListener(createItemClickListener());
        }

        loadImage(thumbImage, payload.getName());

        // Add the view
        container.addView(thumbImage);
    }

    /**
     * Loads an image file into the view
     *
     * @param thumbImage Where to place the image
     * @param path       Path to read the file from
     */
    private void loadImage(ImageView thumbImage, String path) {
        // Verify if the file path exists
        if (TextUtils.isEmpty(path)) {
            // A null or empty path leaves the inflated view without a placeholder or load.
            UiLog.errorMessage(logTag, "setImage. Invalid image file path!");
            return;
        }

        // Process based on the file type
        if (MediaTypeUtils.isGif(MediaTypeUtils.getMediaTypeFromPath(path))) {
            // GIFs get their own listener and skip the disk cache; other images only get the
            // placeholder.
            RequestBuilder<Drawable> request = Glide.with(thumbImage.getContext()).load(path);
            request.listener(new GifLoadListener(this, thumbImage));
            request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.centerCrop();
            request.into(thumbImage);
        } else {
            RequestBuilder<Drawable> request = Glide.with(thumbImage.getContext()).load(path);
            request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
            request.centerCrop();
            request.into(thumbImage);
        }
    }

    /**
     * Inflates a audio bubble
     *
     * @param container ViewGroup where balloon will be inflated
     * @param id        File transfer id (to be used by the listener)
     * @param payload   Audio part
     */
    private void addAudioPart(ViewGroup container, FileTransferInfo id, AudioPart payload, boolean isIncoming) {
        // Make sure we have the chat screen
        Fragment screen = chatScreen;
        if (screen == null) {
            return;
        }

        // Setup the view
        LayoutInflater inflate = LayoutInflater.from(screen.getActivity());
        RelativeLayout item = (RelativeLayout) inflate.inflate(isIncoming ? R.layout.chat_mms_audio_left : R.layout.chat_mms_audio_right, container, false);
        ImageView fileTransferImg = (ImageView) item.findViewById(R.id.iv_mms_image);
        fileTransferImg.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewAudioIcon));

        // Make the part clickable when allowed
        if (FileTransferUtils.isTransferring(id)) {
            item.setOnClickListener(createItemClickListener());
        }

        // Add the view
        container.addView(item);
    }

    /**
     * Process the contact part, passing along its position
     *
     * @param container ViewGroup where balloon will be inflated
     * @param part      VCard part
     * @param position  Position of the part
     */
    private void addContactPart(ViewGroup container, VCardPart part, int position, boolean isIncoming) {
        // Check if the part was already cached
        if (!VCardLoader.getInstance().hasVCard(part.getValue())) {
            // Not yet cached, show an empty vcard
            addVCardPart(container, isIncoming);
        }

        // Load the VCard portions
        VCardLoader.getInstance().loadVCard(part.getValue(), new VCardListCallback(this, container, isIncoming, part, position));
    }

    /**
     * Inflates a vcard bubble, so it can receive the contact part when available
     *
     * @param container ViewGroup where the balloon will be inflated
     */
    private void addVCardPart(ViewGroup container, boolean isIncoming) {
        // Setup the view
        LayoutInflater inflater = LayoutInflater.from(chatScreen.getActivity());
        RelativeLayout item = (RelativeLayout) inflater.inflate(isIncoming ? R.layout.chat_mms_vcard_left : R.layout.chat_mms_vcard_right, container, false);
        TextView contactName = (TextView) item.findViewById(R.id.tv_vcard_contact_name);
        TextView contactPhone = (TextView) item.findViewById(R.id.tv_vcard_phone_number);
        TextView contactEmail = (TextView) item.findViewById(R.id.tv_vcard_email);

        // Set empty text at start
        contactName.setText(R.string.empty_vcard);

        // Hide the phone and email
        contactPhone.setVisibility(View.GONE);
        contactEmail.setVisibility(View.GONE);

        // Add the photo
        ImageView contactPhoto = (ImageView) item.findViewById(R.id.iv_vcard_photo);
        contactPhoto.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewVCardShareBalloonIcon));

        // Setup the click listener to null so it can't be opened
        item.setOnClickListener(null);

        // Add the view
        container.addView(item);
    }

    /**
     * Requires chatScreen to be non-null; the callers check it before calling. The text view is
     * hidden.
     */
    private void addFallbackIcon(ViewGroup container, TextView message, FileTransferInfo fileInfo) {
        // setup the file icon
        ImageView image = (ImageView) LayoutInflater.from(chatScreen.getActivity()).
                inflate(R.layout.chat_mms_image, container, false);

        image.setImageResource(getDefaultFileIcon(fileInfo));

        // Add the view
        container.addView(image);

        message.setVisibility(View.GONE);
    }

    private void addFallbackIconWithPeer(ViewGroup container, TextView message, ImageView avatar, FileTransferInfo fileInfo) {
        // setup the file icon
        ImageView image = (ImageView) LayoutInflater.from(chatScreen.getActivity()).
                inflate(R.layout.chat_mms_image, container, false);
        image.setImageResource(getDefaultFileIcon(fileInfo));

        // Add the view
        container.addView(image);

        setStatusIcon(avatar, 7, fileInfo.getPeer());
        message.setVisibility(View.GONE);
    }

    @Override
    protected void setFileStateText(TextView view, FileTransferInfo fileTransfer) {
        // Incoming transfers in these states show the downloading text while roaming and the retry
        // text otherwise. Outgoing transfers fall through to 0, which hides the view.
        int textId;
        switch (fileTransfer.getState()) {
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_CONNECTING:
            case FT_STATE_TRANSFERRING:
            case FT_STATE_SENDING:
                if (fileTransfer.isIncoming()) {
                    if (NetworkObserver.get().isRoaming()) {
                        textId = R.string.dialog_downloading_image;
                        break;
                    }
                    textId = R.string.dialog_retry_download_image;
                    break;
                }
                // outgoing transfers show no text
            default:
                textId = 0;
                break;
        }

        // findViewById returns the view itself when its own id matches, so passing the message
        // TextView directly works.
        TextView messageView = (TextView) view.findViewById(R.id.tv_file_transfer_message);
        if (textId != 0) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(textId);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    private void setPartClickListener(View interactive, TextView labelText, FileTransferInfo fileInfo) {
        interactive.setOnClickListener(createStatusClickListener(labelText, fileInfo));
    }

    View.OnClickListener createOpenListener(FileStorePath path) {
        return new OpenFileClickListener(this, path);
    }

    /**
     * Like addFallbackIcon but leaves the text view alone, so a subject set afterwards can still
     * show.
     */
    private void addLoadingIcon(FileTransferInfo fileInfo, ViewGroup container) {
        // setup the file icon
        ImageView image = (ImageView) LayoutInflater.from(chatScreen.getActivity()).
                inflate(R.layout.chat_mms_image, container, false);
        image.setImageResource(getDefaultFileIcon(fileInfo));

        // Add the view
        container.addView(image);
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        // When the status is hidden, pending image loads on direct children of mmsBody are
        // cleared. The video container is searched for its preview.
        if (!showStatus) {
            ViewHolder holder = (ViewHolder) getHolder();
            if (holder != null) {
                for (int i = 0; i < holder.mmsBody.getChildCount(); i++) {
                    View childView = holder.mmsBody.getChildAt(i);
                    if (childView != null) {
                        // get id
                        int id = childView.getId();

                        // check which view we have
                        if (id == R.id.iv_mms_image) {
                            Glide.with(childView).clear(childView);
                        } else if (id == R.id.rl_mms_video_container) {
                            Glide.with(childView.findViewById(R.id.iv_mms_video_preview)).clear((View) childView.findViewById(R.id.iv_mms_video_preview));
                        }
                    }
                }
            }
        }
        super.setShowStatus(showStatus);
        // Progress is dropped whether the status is shown or hidden.
        unsubscribeProgress();
    }

    /*
     * Interface implementation
     */

    @Override
    public void onEventFileTransferProgress(final int id, final long received, final long expected,
                                            FileTransferDefinitions.FileTransferProgressStep step, Pair<Long, Long> pair) {
        // Once the chat screen is gone, the subscription is dropped and the update is discarded.
        if (chatScreen == null) {
            unsubscribeProgress();
            return;
        }

        UiLog.debug(logTag, "onEventFileTransferProgress | id=" + id + " | transferred=" + received + " | total=" + expected);

        // run when ready
        BaseFragment screen = chatScreen;
        // The screen is read once into a local, and the view update is deferred until the screen
        // is ready.
        screen.runWhenReady(new PairLoadTask(this, screen, received, expected, pair));
    }

    /**
     * Create a View Holder which holds the inflated elements
     *
     * @param inflater Inflater to create the view
     * @param parent   Parent where the inflated view will be held
     * @return Inflated view
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflate the view and create the holder
        final View view = inflater.inflate(R.layout.chat_balloon_left_mms, parent, false);

        // Holds the balloon container
        return new ViewHolder(view);
    }

    /**
     * Views are looked up once per holder and reused across binds of any entry.
     */
    public static class ViewHolder extends ChatLinksEntry.LinksHolder {
        // main elements
        public View messageContainer;
        public View messageInflate;
        // custom mask layout
        public MaskRelativeLayout messageWrapper;
        // Mms subject (Title)
        public FontTextView mmsSubject;
        // Mms body (contains the text and img if it has)
        public LinearLayout mmsBody;
        // Accept button
        public ImageView acceptButton;
        // Cancel button
        public ImageView cancelButton;
        public ProgressWheel progressBar;
        // Resume button
        public ImageView resumeButton;
        // selected overlay
        public View selectedOverlay;
        // File transfer text message
        public FontTextView fileTransferMessage;
        // Message status weight view (status + sim information)
        public View messageInfoContainer;
        // Message status
        public ImageView messageStatus;
        // SIM information
        public ImageView simCardInfo;
        // Message time
        public FontTextView messageTime;
        // Sent status
        public FontTextView sentStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            this.messageContainer = itemView.findViewById(R.id.ll_message_container);
            this.messageInflate = itemView.findViewById(R.id.ll_message_inflate);

            // mask layout
            this.messageWrapper = itemView.findViewById(R.id.ll_message_wrapper);
            this.messageWrapper.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // mms subject
            this.mmsSubject = itemView.findViewById(R.id.tv_mms_subject);
            // mms body
            this.mmsBody = itemView.findViewById(R.id.ll_mms_body);

            // Accept button
            this.acceptButton = itemView.findViewById(R.id.bt_file_transfer_accept);
            // Cancel button
            this.cancelButton = itemView.findViewById(R.id.bt_file_transfer_cancel);
            // progress bar
            this.progressBar = itemView.findViewById(R.id.pb_ft_progressbar);
            // resume button
            this.resumeButton = itemView.findViewById(R.id.bt_file_transfer_resume);
            // The same id setSelectedState looks up for the selection overlay.
            this.selectedOverlay = itemView.findViewById(R.id.v_selected_message);

            this.fileTransferMessage = itemView.findViewById(R.id.tv_file_transfer_message);

            this.messageInfoContainer = itemView.findViewById(R.id.ll_message_info_container);
            this.messageStatus = itemView.findViewById(R.id.tv_message_status);
            this.simCardInfo = itemView.findViewById(R.id.tv_message_sim_card_info);
            this.messageTime = itemView.findViewById(R.id.tv_message_time);
            this.sentStatus = itemView.findViewById(R.id.tv_message_sent_status);
        }
    }

}
