/*
 * Binds an outgoing multimedia message balloon in the chat list and keeps its transfer controls up
 * to date. bindContent reads the FileTransferInfo behind the history entry and sets the shared
 * balloon parts. bindBody then builds one child view per part from the MmsPartParser stored in the
 * chat screen's entry pairs. Finally a state switch shows or hides the progress wheel, the cancel
 * button and the resume button. One progress subscription is held in progressSubscription: the
 * queued, connecting and transferring states open it, and the transferred and failed states,
 * clearState, setShowStatus and a missing chat screen drop it. Progress events are passed to the
 * chat screen's handler as ResultUpdateTask objects.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.ValueHolder;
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
 * T lets subclasses bind their own holder type through the same bindContent code.
 */
public class MmsOutgoing<T extends MmsOutgoing.MmsOutgoingHolder> extends ChatLinksEntry<T> implements FileTransferAPI.EventFileTransferProgressCallback {

    /**
     * Both values are recomputed from the transfer's FileStorePath on every bindContent call, so
     * they reflect the latest bind only.
     */
    protected boolean fileExists;
    protected String localPath;
    /**
     * A non-null value means this entry is already subscribed; subscribeProgress then does
     * nothing, so repeated binds never stack subscriptions.
     */
    private EventSubscription progressSubscription;

    /**
     * Class constructor.
     *
     * @param chatScreen   Screen where user sent the message.
     * @param historyEntry Information of the entry that comes with the message.
     */
    public MmsOutgoing(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        logTag = "MessageEntryMMSOutgoing";
    }

    /**
     * Create the ViewHolder of the entry.
     *
     * @param layoutInflater ViewHolder's LayoutInflater.
     * @param parent         ViewHolder's parent.
     * @return The Created ViewHolder;
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new MmsOutgoingHolder(layoutInflater.inflate(R.layout.chat_balloon_right_mms, parent, false));
    }

    @Override
    public void clearState() {
        // Dropping the subscription here stops progress events from reaching an entry whose state
        // has been cleared.
        super.clearState();
        unsubscribeProgress();
    }

    @Override
    public ImageView getStatusIcon() {
        // The cast assumes the bound holder is an MmsOutgoingHolder; with no holder bound, all
        // three view getters return null.
        MmsOutgoingHolder entryHolder = (MmsOutgoingHolder) getHolder();
        if (entryHolder == null) {
            return null;
        }

        // The base class's status-icon slot is served by the SIM card info view.
        return entryHolder.simCardInfoView;
    }

    @Override
    public ImageView getAvatarView() {
        MmsOutgoingHolder entryHolder = (MmsOutgoingHolder) getHolder();
        if (entryHolder == null) {
            return null;
        }

        // The avatar slot is served by statusView, the same view bindContent gives the status icon
        // and history click listener.
        return entryHolder.statusView;
    }

    @Override
    public TextView getTimeView() {
        MmsOutgoingHolder entryHolder = (MmsOutgoingHolder) getHolder();
        if (entryHolder == null) {
            return null;
        }

        return entryHolder.timeView;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public int getViewType() {
        return 13;
    }

    @Override
    public void onEventFileTransferProgress(final int transferId, final long transferredBytes,
                                            final long totalBytes, final FileTransferDefinitions.FileTransferProgressStep step, final Pair<Long, Long> progressStep) {
        // With no chat screen there is nowhere to post updates, so the subscription is dropped and
        // the event is ignored.
        if (chatScreen == null) {
            unsubscribeProgress();
            return;
        }

        UiLog.debug(logTag, "onEventFileTransferProgress " +
                "| id=" + transferId +
                " | transferred=" + transferredBytes +
                " | total=" + totalBytes);
        // The callback does not touch views; it hands the byte counts and progress step to the
        // chat screen's handler inside a ResultUpdateTask.
        chatScreen.postToHandler(
                new ResultUpdateTask(MmsOutgoing.this, chatScreen, transferredBytes, totalBytes, progressStep));
    }

    @Override
    protected void setSelectedState(View parentView, int position) {
        View selectedView = parentView.findViewById(R.id.v_selected_message);
        // Layouts without the selection overlay are left unchanged.
        if (selectedView == null) {
            return;
        }

        // The overlay is shown only when the chat screen exists and reports this position as
        // selected; otherwise it is hidden, which also resets a recycled view.
        if (chatScreen != null && chatScreen.isItemSelected2(position)) {
            applyFileBalloonBackground(selectedView);
            selectedView.setVisibility(View.VISIBLE);
        } else {
            selectedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindContent(final T entryHolder, final int position) {
        // The cast assumes the history entry is a HistoryEntryData whose data is a
        // FileTransferInfo; any other entry throws ClassCastException here.
        final FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();

        FileStorePath fileStorePath = fileTransferInfo.getFilePath();
        localPath = FileStore.fullpath(fileStorePath);
        fileExists = FileStore.exists(fileStorePath);

        applyPaddingTop(entryHolder.balloonWrapper);
        setMaskId(entryHolder.messageWrapper);

        // The wrapper is a recycled view, so any animation left from an earlier bind is cleared
        // before this one is applied.
        entryHolder.balloonWrapper.setSoundEffectsEnabled(false);
        entryHolder.balloonWrapper.clearAnimation();

        entryHolder.statusView.setOnClickListener(createHistoryClickListener(historyEntry));
        // The selection check uses the holder's adapter position, not the position argument.
        setSelectedState(entryHolder.messageInflate, entryHolder.getAdapterPosition());
        setOutgoingFileStatus(fileTransferInfo, entryHolder.readStatusView);

        setTextAndVisibility(entryHolder.timeView, formatTransferTime(fileTransferInfo));
        updateSimIcon(entryHolder.simCardInfoView, fileTransferInfo.getPeer());
        setStatusIcon(entryHolder.statusView, MessageStatusMapper.fileTransferStatusCode(fileTransferInfo), fileTransferInfo.getPeer());
        setFileStateText(entryHolder.fileTransferMessage, fileTransferInfo);

        bindBalloonListeners((MessageEntryBalloonContainerView) entryHolder.messageWrapper);

        // Passing false selects the right-hand, outgoing layouts for every part.
        bindBody(entryHolder.mmsBody, entryHolder.subjectView, entryHolder.messageWrapper, entryHolder.statusView, fileTransferInfo, false);

        // bindBody runs first; it ends by giving the text it collected from the parts to
        // parseLinks.
        super.bindLinks(entryHolder, position);

        // For xMS transfers the state switch is skipped: the wheel and cancel button are hidden,
        // no progress subscription is opened and the resume button is left as it was.
        if (TechUtils.isXmsFileTransferTech(fileTransferInfo.getTech())) {
            hideView(entryHolder.progressWheel);
            hideView(entryHolder.cancelButton);
        } else {
            // States not listed here change none of the controls. For example,
            // FT_STATE_PENDING_RESUME hides the wheel and the cancel button and binds the resume
            // button.
            switch (fileTransferInfo.getState()) {
                case FT_STATE_TRANSFER_QUEUE:
                case FT_STATE_PRE_PROCESSING:
                case FT_STATE_IDLE:
                    bindQueued(entryHolder, fileTransferInfo);
                    break;
                case FT_STATE_PENDING_RESUME:
                    bindPendingResume(entryHolder, fileTransferInfo, position);
                    break;
                case FT_STATE_PENDING_ACCEPT:
                    bindPendingAccept(entryHolder, fileTransferInfo);
                    break;
                case FT_STATE_CONNECTING:
                    bindConnecting(entryHolder, fileTransferInfo);
                    break;
                case FT_STATE_TRANSFERRING:
                    bindTransferring(entryHolder, fileTransferInfo);
                    break;
                case FT_STATE_CANCELLED_LOCALLY:
                case FT_STATE_CANCELLED_REMOTELY:
                case FT_STATE_FAILED:
                case FT_STATE_EXPIRED:
                    bindFailed(entryHolder, fileTransferInfo, position);
                    break;
                case FT_STATE_TRANSFERRED:
                case FT_STATE_SENDING:
                case FT_STATE_POST_PROCESSING:
                    bindTransferred(entryHolder);
                    break;
            }
        }
    }

    /**
     * Create a click listener for the MMS body parts.
     *
     * @return A click listener
     */
    private View.OnClickListener createBalloonClickListener() {
        // A new listener is made for each part view.
        return new MediaExchangeClickListener(this);
    }

    /**
     * A completed transfer needs no further progress events, so the subscription is dropped and
     * all three controls are hidden.
     */
    private void bindTransferred(MmsOutgoingHolder entryHolder) {
        unsubscribeProgress();
        hideView(entryHolder.progressWheel);
        hideView(entryHolder.resumeButton);
        hideView(entryHolder.cancelButton);
    }

    private void bindQueued(MmsOutgoingHolder entryHolder, FileTransferInfo fileTransferInfo) {
        // Subscribing already while queued lets progress events reach this entry once the transfer
        // starts.
        subscribeProgress(fileTransferInfo.getId());
        setProgressState(entryHolder.progressWheel, getStatusColor(fileTransferInfo));
        hideView(entryHolder.resumeButton);
        bindCancelAction(entryHolder.cancelButton, entryHolder.progressWheel, fileTransferInfo);
    }

    private void bindPendingResume(MmsOutgoingHolder entryHolder, FileTransferInfo fileTransferInfo, int position) {
        hideView(entryHolder.progressWheel);
        hideView(entryHolder.cancelButton);
        bindFileAction(entryHolder.resumeButton, fileTransferInfo, position);
    }

    private void bindPendingAccept(MmsOutgoingHolder entryHolder, FileTransferInfo fileTransferInfo) {
        // Waiting for acceptance shows an indeterminate wheel and opens no subscription, so no
        // byte counts arrive in this state.
        showIndeterminate(entryHolder.progressWheel);
        hideView(entryHolder.resumeButton);
        bindCancelAction(entryHolder.cancelButton, entryHolder.progressWheel, fileTransferInfo);
    }

    private void bindConnecting(MmsOutgoingHolder entryHolder, FileTransferInfo fileTransferInfo) {
        subscribeProgress(fileTransferInfo.getId());
        // Connecting uses FileTransferUtils' percent, not getStatusColor.
        setProgressState(entryHolder.progressWheel, FileTransferUtils.getProgressPercent(fileTransferInfo));
        hideView(entryHolder.resumeButton);
        bindCancelAction(entryHolder.cancelButton, entryHolder.progressWheel, fileTransferInfo);
    }

    private void bindTransferring(MmsOutgoingHolder entryHolder, FileTransferInfo fileTransferInfo) {
        subscribeProgress(fileTransferInfo.getId());
        setProgressState(entryHolder.progressWheel, getStatusColor(fileTransferInfo));
        hideView(entryHolder.resumeButton);
        bindCancelAction(entryHolder.cancelButton, entryHolder.progressWheel, fileTransferInfo);
    }

    /**
     * Cancelled, failed and expired states drop the subscription and offer only the resume button.
     */
    private void bindFailed(MmsOutgoingHolder entryHolder, FileTransferInfo fileTransferInfo, int position) {
        unsubscribeProgress();
        hideView(entryHolder.progressWheel);
        hideView(entryHolder.cancelButton);

        bindFileAction(entryHolder.resumeButton, fileTransferInfo, position);
    }

    /**
     * Returns the default file icon attribute for every xMS transfer, and for other techs only
     * when the state's ordinal is in the listed set; otherwise it returns 0. The cases test
     * ordinals, not constants, so reordering the state enum changes the result.
     */
    private int getFileIconAttr(FileTransferInfo fileTransferInfo) {
        if (!TechUtils.isXmsFileTransferTech(fileTransferInfo.getTech())) {
            switch (fileTransferInfo.getState().ordinal()) {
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

        return ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewFileDefaultIcon);
    }

    private void bindBody(ViewGroup bodyContainer, TextView subjectView, View parentContainer,
                          ImageView statusView, FileTransferInfo fileTransferInfo, boolean incoming) {

        // Without a chat screen the body is not cleared, so a recycled holder keeps its previous
        // parts.
        if (chatScreen == null)
            return;

        // The container is reused across binds, so old part views and the old click listener are
        // removed before new ones are added.
        bodyContainer.removeAllViews();
        parentContainer.setOnClickListener(null);

        // The parsed MMS details are looked up by transfer id; each of the three checks below
        // falls back to a single icon and stops.
        EntryPair entryPair = chatScreen.getEntryPairs().get(fileTransferInfo.getId());

        // Entry owner not yet setup
        if (entryPair == null || entryPair.getOwner() == null) {
            bindFallbackIcon(bodyContainer, subjectView, statusView, fileTransferInfo);
            return;
        }

        MmsPartParser parser = entryPair.getDetails();

        // No parsed details available
        if (parser == null) {
            bindFallbackIcon(bodyContainer, subjectView, statusView, fileTransferInfo);
            return;
        }

        // Load failed, bind fallback icon
        if (parser.getState() == MmsPartParser.LoadState.FAILED) {
            bindFallbackIcon(bodyContainer, subjectView, statusView, fileTransferInfo);
            return;
        }

        // A null or whitespace-only subject hides the subject view.
        String subject = parser.getSubject();
        if (subject == null || subject.trim().length() == 0) {
            subjectView.setVisibility(View.GONE);
        } else {
            subjectView.setVisibility(View.VISIBLE);
            subjectView.setText(subject);
        }

        // Parts are laid out in parser order. entryId counts every part, not only vCards, so for
        // parts [text, image, vCard] the vCard gets entryId 2.
        List<Object> parts = parser.getParts();
        StringBuilder messageBody = new StringBuilder();
        int entryId = 0;
        for (Object o : parts) {
            if (o instanceof ValueHolder) {
                ValueHolder<?> details = (ValueHolder<?>) o;
                addTextPart(bodyContainer, details, incoming);
                // Each text value is followed by a space, so parts "hi" and "see" build "hi see ".
                messageBody.append(details.getValue()).append(" ");
            } else if (o instanceof Payload) {
                Payload details = (Payload) o;
                // A Payload with a value becomes an image view; one without becomes a video
                // preview.
                if (details.hasValue()) {
                    addImagePart(bodyContainer, fileTransferInfo, details);
                } else {
                    addVideoView(bodyContainer, fileTransferInfo, details);
                }
            } else if (o instanceof AudioPart) {
                AudioPart details = (AudioPart) o;

                // An AudioPart that is not audio is shown as a generic file row.
                if (details.isAudio()) {
                    addAudioPart(bodyContainer, fileTransferInfo, details, incoming);
                } else {
                    addFileView(bodyContainer, fileTransferInfo, details, incoming);
                }
            } else if (o instanceof VCardPart) {
                addVcardPart(bodyContainer, (VCardPart) o, entryId, incoming);
            }
            entryId++;
        }

        // Links are parsed once from the joined text of all text parts.
        parseLinks(messageBody.toString());
    }

    private void addTextPart(ViewGroup bodyContainer, ValueHolder<?> details, boolean incoming) {
        if (chatScreen == null) {
            return;
        }

        // The incoming flag picks the left or right text layout; the cast assumes that layout's
        // root is a TextView.
        TextView txt = (TextView) LayoutInflater
                .from(chatScreen.getActivity())
                .inflate(incoming ? R.layout.chat_mms_text_left : R.layout.chat_mms_text_right, bodyContainer, false);
        txt.setText((String) details.getValue());
        applySpannable(txt);
        bodyContainer.addView(txt);
    }

    private void addImagePart(ViewGroup bodyContainer, FileTransferInfo fileTransferInfo, Payload details) {
        if (chatScreen == null) {
            return;
        }

        ImageView imgView = (ImageView) LayoutInflater.from(chatScreen.getActivity()).inflate(R.layout.chat_mms_image, bodyContainer, false);
        // Tapping the image opens nothing unless FileTransferUtils.isTransferring returns true for
        // this transfer.
        if (FileTransferUtils.isTransferring(fileTransferInfo)) {
            imgView.setOnClickListener(createBalloonClickListener());
        }

        // The part's name is used as the image path.
        loadImage(imgView, details.getName());
        bodyContainer.addView(imgView);
    }

    private void loadImage(ImageView target, String path) {
        // An empty path logs a warning and leaves the inflated view with its layout default.
        if (TextUtils.isEmpty(path)) {
            UiLog.warnMessage(logTag, "setImage | Invalid image file path!");
            return;
        }

        com.dortatra.wcl.MediaType mediaTypeFromPath = MediaTypeUtils.getMediaTypeFromPath(path);
        // GIFs get a GifImageTarget listener and skip the disk cache; other images use the default
        // caching. Both show the themed sample placeholder and are center-cropped.
        if (MediaTypeUtils.isGif(mediaTypeFromPath)) {
            RequestBuilder<Drawable> request = Glide.with(target.getContext()).load(path);
            request.listener(new GifImageTarget(this, target));
            request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.centerCrop();
            request.into(target);
        } else {
            RequestBuilder<Drawable> request = Glide.with(target.getContext()).load(path);
            request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
            request.centerCrop();
            request.into(target);
        }
    }

    private void addAudioPart(ViewGroup bodyContainer, FileTransferInfo fileTransferInfo, AudioPart details, boolean incoming) {
        if (chatScreen == null) {
            return;
        }

        RelativeLayout audioLayout = (RelativeLayout) LayoutInflater
                .from(chatScreen.getActivity())
                .inflate(incoming ? R.layout.chat_mms_audio_left : R.layout.chat_mms_audio_right, bodyContainer, false);
        ImageView imgView = audioLayout.findViewById(R.id.iv_mms_image);
        // The part shows a themed audio icon; its content is not loaded here.
        imgView.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewAudioIcon));
        if (FileTransferUtils.isTransferring(fileTransferInfo)) {
            audioLayout.setOnClickListener(createBalloonClickListener());
        }
        bodyContainer.addView(audioLayout);
    }

    private void addVideoView(ViewGroup bodyContainer, FileTransferInfo fileTransferInfo, Payload details) {
        if (chatScreen == null) {
            return;
        }

        RelativeLayout previewLayout = (RelativeLayout) LayoutInflater
                .from(chatScreen.getActivity())
                .inflate(R.layout.chat_mms_video, bodyContainer, false);
        if (FileTransferUtils.isTransferring(fileTransferInfo)) {
            previewLayout.setOnClickListener(createBalloonClickListener());
        }

        ImageView imgView = previewLayout.findViewById(R.id.iv_mms_video_preview);

        View overlay = previewLayout.findViewById(R.id.iv_mms_video_overlay);
        // The video preview is loaded from the part's name, and ThumbnailRequestListener receives
        // the overlay view and the transfer info.
        RequestBuilder<Drawable> request = Glide.with(imgView.getContext()).load(details.getName());
        request.listener(new ThumbnailRequestListener(this, overlay, fileTransferInfo));
        request.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
        request.centerCrop();
        request.into(imgView);

        bodyContainer.addView(previewLayout);
    }

    private void addFileView(ViewGroup bodyContainer, FileTransferInfo fileTransferInfo, AudioPart details, boolean incoming) {
        if (chatScreen == null) {
            return;
        }

        RelativeLayout fileLayout = (RelativeLayout) LayoutInflater
                .from(chatScreen.getActivity())
                .inflate(incoming ? R.layout.chat_mms_file_left : R.layout.chat_mms_file_right, bodyContainer, false);
        ImageView imgView = fileLayout.findViewById(R.id.iv_mms_image);
        imgView.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewFileDefaultIcon));
        if (FileTransferUtils.isTransferring(fileTransferInfo)) {
            fileLayout.setOnClickListener(createBalloonClickListener());
        }
        bodyContainer.addView(fileLayout);
    }

    private void addVcardPart(ViewGroup bodyContainer, VCardPart details, int entryId, boolean incoming) {
        // If the vCard is not known yet, a placeholder row is added first; loadVCard is called
        // either way, with the container, the part and its entryId passed to the callback.
        if (!VCardLoader.getInstance().hasVCard(details.getValue())) {
            addEmptyVcard(bodyContainer, incoming);
        }

        VCardLoader.getInstance().loadVCard(details.getValue(), new MmsVCardLoadCallback(this, bodyContainer,
                incoming, details, entryId));
    }

    private void addEmptyVcard(ViewGroup bodyContainer, boolean incoming) {
        if (chatScreen == null) {
            return;
        }

        RelativeLayout vcardLayout = (RelativeLayout) LayoutInflater
                .from(chatScreen.getActivity())
                .inflate(incoming ? R.layout.chat_mms_vcard_left : R.layout.chat_mms_vcard_right, bodyContainer, false);
        TextView contactNameView = vcardLayout.findViewById(R.id.tv_vcard_contact_name);
        TextView phoneNumberView = vcardLayout.findViewById(R.id.tv_vcard_phone_number);
        TextView emailView = vcardLayout.findViewById(R.id.tv_vcard_email);

        // The placeholder shows only the empty-vCard text; phone and email rows are hidden and the
        // row has no click action.
        contactNameView.setText(R.string.empty_vcard);
        phoneNumberView.setVisibility(View.GONE);
        emailView.setVisibility(View.GONE);

        ImageView imgView = vcardLayout.findViewById(R.id.iv_vcard_photo);
        imgView.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewVCardShareBalloonIcon));

        vcardLayout.setOnClickListener(null);
        bodyContainer.addView(vcardLayout);
    }

    private void bindFallbackIcon(ViewGroup bodyContainer, TextView subjectView, ImageView statusView,
                                  FileTransferInfo fileTransferInfo) {
        if (chatScreen == null) {
            return;
        }

        // The fallback reuses the image part layout with the icon from getFileIconAttr, which can
        // be 0 for some non-xMS states.
        ImageView errorView = (ImageView) LayoutInflater.from(chatScreen.getActivity()).inflate(R.layout.chat_mms_image, bodyContainer, false);
        errorView.setImageResource(getFileIconAttr(fileTransferInfo));
        bodyContainer.addView(errorView);

        // The status icon is forced to code 7 and the subject is hidden whenever the fallback is
        // used.
        setStatusIcon(statusView, 7, fileTransferInfo.getPeer());
        subjectView.setVisibility(View.GONE);
    }

    @Override
    protected void setFileStateText(TextView message, FileTransferInfo info) {
        int resourceId = 0;
        // A message is set only for incoming transfers in the four active states; roaming picks
        // the downloading text and any other network the retry text. Every other case hides the
        // message.
        switch (info.getState()) {
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_CONNECTING:
            case FT_STATE_TRANSFERRING:
            case FT_STATE_SENDING: {
                if (info.isIncoming()) {
                    if (NetworkObserver.get().isRoaming()) {
                        resourceId = R.string.dialog_downloading_image;
                    } else {
                        resourceId = R.string.dialog_retry_download_image;
                    }
                }
                break;
            }
            default:
                break;
        }

        // findViewById also matches the view itself, so passing the tv_file_transfer_message view,
        // as bindContent does, works.
        TextView fileTransferMessage = (TextView) message.findViewById(R.id.tv_file_transfer_message);
        if (resourceId != 0) {
            fileTransferMessage.setVisibility(View.VISIBLE);
            fileTransferMessage.setText(resourceId);
        } else {
            fileTransferMessage.setVisibility(View.GONE);
        }
    }

    View.OnClickListener createPathClickListener(FileStorePath path) {
        return new FilePreviewClickListener(this, path);
    }

    protected void subscribeProgress(int transferId) {
        if (progressSubscription != null) {
            return;
        }

        FileTransferAPI api = AccountApiProvider.getFileTransferApi();
        // If the API is unavailable the field stays null, so a later bind tries again.
        if (api != null)
            progressSubscription = api.subscribeFilteredFileTransferProgressEvent(this, transferId);
    }

    protected void unsubscribeProgress() {
        // The unsubscriber receives whatever is stored, including null, and the field is then
        // reset so the next subscribeProgress can subscribe again.
        EventUnsubscriber.unsubscribeFileTransfer(progressSubscription);
        progressSubscription = null;
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        // When the status is hidden, pending Glide loads on image parts and video previews are
        // cleared so they cannot land on a view that is about to be reused.
        if (!showStatus) {
            MmsOutgoingHolder holder = (MmsOutgoingHolder) getHolder();
            if (holder != null) {
                for (int index = 0; index < holder.mmsBody.getChildCount(); index++) {
                    View child = holder.mmsBody.getChildAt(index);
                    if (child == null) {
                        continue;
                    }

                    switch (child.getId()) {
                        case R.id.iv_mms_image:
                            Glide.with(child).clear(child);
                            break;
                        case R.id.rl_mms_video_container:
                            View preview = child.findViewById(R.id.iv_mms_video_preview);
                            Glide.with(preview).clear(preview);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // The subscription is dropped after the base call whether showStatus is true or false.
        super.setShowStatus(showStatus);

        unsubscribeProgress();
    }

    public static class MmsOutgoingHolder extends LinksHolder {
        public View balloonWrapper;
        public View messageContainer;
        public FontTextView fileTransferMessage;
        public View messageInfoContainer;
        public FontTextView timeView;
        public FontTextView readStatusView;
        public ImageView statusView;
        public ImageView simCardInfoView;
        public RelativeLayout messageInflate;
        public MaskRelativeLayout messageWrapper;
        public FontTextView subjectView;
        public ViewGroup mmsBody;
        public ImageView cancelButton;
        public ProgressWheel progressWheel;
        public ImageView resumeButton;
        public View selectedMessageView;

        /**
         * All views are looked up once, when the holder is created, so each bind reuses the same
         * references.
         */
        public MmsOutgoingHolder(View v) {
            super(v);

            balloonWrapper = v.findViewById(R.id.rl_balloon_wrapper);
            messageContainer = v.findViewById(R.id.ll_message_container);
            fileTransferMessage = v.findViewById(R.id.tv_file_transfer_message);
            messageInfoContainer = v.findViewById(R.id.ll_message_info_container);
            timeView = v.findViewById(R.id.tv_message_time);
            statusView = v.findViewById(R.id.tv_message_status);
            simCardInfoView = v.findViewById(R.id.tv_message_sim_card_info);
            messageInflate = v.findViewById(R.id.ll_message_inflate);
            messageWrapper = v.findViewById(R.id.ll_message_wrapper);
            messageWrapper.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            subjectView = v.findViewById(R.id.tv_mms_subject);
            mmsBody = v.findViewById(R.id.ll_mms_body);
            cancelButton = v.findViewById(R.id.bt_file_transfer_cancel);
            progressWheel = v.findViewById(R.id.pb_ft_progressbar);
            resumeButton = v.findViewById(R.id.bt_file_transfer_resume);
            selectedMessageView = v.findViewById(R.id.v_selected_message);
            readStatusView = v.findViewById(R.id.tv_message_read_status);
        }
    }

}
