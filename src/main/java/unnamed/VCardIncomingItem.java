package unnamed;

import android.text.TextUtils;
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
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.vcard.VCard;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.MessageEntryBalloonContainerView;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

import java.util.Date;

/**
 * Incoming vCard message presenter. Displays a vCard balloon on the left side with the contact's
 * name, phone number, e-mail and photo, and the controls of the underlying file transfer.
 */
public class VCardIncomingItem<T extends VCardIncomingItem.VCardItemHolder>
        extends MessageEntryPresenter<T> implements FileTransferAPI.EventFileTransferProgressCallback {

    /**
     * At most one progress subscription per presenter. Null means none is active. clearState,
     * setShowStatus and the completed and failed branches drop it.
     */
    private EventSubscription subscription;

    public VCardIncomingItem(ChatBaseFragment fragment, HistoryEntry data) {
        super(fragment, data);
        logTag = "MessageEntryVCardIncoming";
    }

    /**
     * Only the first call subscribes. A later call with another id is ignored until unsubscribe()
     * resets the field. If the API is null, nothing is stored and the next bind tries again.
     */
    protected void subscribeProgress(int idFile) {
        if (subscription == null) {
            FileTransferAPI fileTransferApi = AccountApiProvider.getFileTransferApi();
            if (fileTransferApi != null) {
                subscription = fileTransferApi.subscribeFilteredFileTransferProgressEvent(this, idFile);
            }
        }
    }

    @Override
    public void clearState() {
        super.clearState();
        // The presenter is being reset, so the subscription goes too and progress events no longer
        // reach it.
        unsubscribe();
    }

    protected void unsubscribe() {
        EventUnsubscriber.unsubscribeFileTransfer(subscription);
        // Reset so that a later subscribeProgress() creates a fresh subscription instead of
        // keeping the old one.
        subscription = null;
    }

    @Override
    public void bindContent(final T holder, int position) {
        // Goes through getTransferInfo(), so the entry must be a HistoryEntryData wrapping a
        // FileTransferInfo or the cast throws.
        FileTransferInfo file = getTransferInfo();

        applyPaddingTop(holder.wrapper);
        applyTextBalloonBackground(holder.balloonContainer);
        holder.wrapper.setSoundEffectsEnabled(false);
        holder.wrapper.clearAnimation();
        setSelectedState(holder.balloonContainer, holder.getAdapterPosition());

        // The state branch below runs after this, so its hide and clear calls override whatever
        // the preview binding has set by then.
        bindPreviewImage(holder, file);
        setIncomingFileStatus(file, holder.sentStatusText);
        setTextAndVisibility(holder.timeText, formatTransferTime(file));
        updateSimIcon(holder.simCardIcon, file.getPeer());
        setStatusIcon(holder.statusIcon, MessageStatusMapper.fileTransferStatusCode(file), file.getPeer());
        setFileStateText(holder.transferMessage, file);
        bindBalloonListeners(holder.balloonContainer);

        // Each branch sets the progress wheel and the resume, accept and cancel buttons again, so
        // a recycled holder keeps nothing from an earlier state. Only the completed branch leaves
        // the phone and e-mail rows as the vCard binding set them. An unlisted state leaves the
        // holder untouched.
        switch (file.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_PRE_PROCESSING:
                bindPendingState(holder, file);
                break;

            case FT_STATE_PENDING_ACCEPT:
                bindAcceptState(holder, file, position);
                break;

            case FT_STATE_PENDING_RESUME:
                bindResumeState(holder, file, position);
                break;

            case FT_STATE_CONNECTING:
                bindConnectingState(holder, file);
                break;

            case FT_STATE_TRANSFERRING:
                bindProgressState(holder, file);
                break;

            case FT_STATE_POST_PROCESSING:
            case FT_STATE_SENDING:
            case FT_STATE_TRANSFERRED:
                bindCompletedState(holder, file);
                break;

            case FT_STATE_EXPIRED:
            case FT_STATE_FAILED:
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
                bindFailedState(holder, file, position);
                break;

            default:
                break;
        }
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        super.setShowStatus(showStatus);
        // Dropping the subscription here is harmless for live transfers, because the next bind in
        // a pending, connecting or transferring state subscribes again.
        unsubscribe();
    }

    /**
     * Binds the UI for a file transfer waiting to be accepted.
     *
     * @param holder   The view holder
     * @param file     The file transfer info
     * @param position The balloon position
     */
    private void bindAcceptState(VCardItemHolder holder, FileTransferInfo file, int position) {
        resetView(holder.progressBar);
        hideViewAndClear(holder.resumeButton);
        clearViewClick(holder.cancelButton);
        // The accept button's action also gets the progress wheel and the cancel button.
        bindProgressAction(holder.acceptButton, holder.progressBar, holder.cancelButton, file, position);
        clearClickListeners(holder.vCardInfoWrapper, holder.vCardPhoto);
        hideViews(holder.vCardPhoneNumber, holder.vCardEmail);
    }

    /**
     * Binds the UI for a file transfer that needs to be resumed.
     *
     * @param holder   The view holder
     * @param file     The file transfer info
     * @param position The balloon position
     */
    private void bindResumeState(VCardItemHolder holder, FileTransferInfo file, int position) {
        resetView(holder.progressBar);
        bindFileAction(holder.resumeButton, file, position);
        hideView(holder.acceptButton);
        clearViewClick(holder.cancelButton);
        clearClickListeners(holder.vCardInfoWrapper, holder.vCardPhoto);
        hideViews(holder.vCardPhoneNumber, holder.vCardEmail);
    }

    /**
     * Binds the UI for a file transfer in progress, subscribing to its progress events.
     *
     * @param holder The view holder
     * @param file   The file transfer info
     */
    private void bindProgressState(VCardItemHolder holder, FileTransferInfo file) {
        // Subscribe before drawing, so progress events for this id start arriving while the
        // balloon is shown.
        subscribeProgress(file.getId());
        setProgressState(holder.progressBar, getStatusColor(file));
        hideViewAndClear(holder.resumeButton);
        hideView(holder.acceptButton);
        bindPreviewAction(holder.cancelButton, holder.progressBar, file);
        clearClickListeners(holder.vCardInfoWrapper, holder.vCardPhoto);
        hideViews(holder.vCardPhoneNumber, holder.vCardEmail);
    }

    /**
     * Binds the UI for a file transfer that is connecting, subscribing to its progress events.
     *
     * @param holder The view holder
     * @param file   The file transfer info
     */
    private void bindConnectingState(VCardItemHolder holder, FileTransferInfo file) {
        subscribeProgress(file.getId());
        setProgressState(holder.progressBar, FileTransferUtils.getProgressPercent(file));
        hideViewAndClear(holder.resumeButton);
        hideView(holder.acceptButton);
        bindPreviewAction(holder.cancelButton, holder.progressBar, file);
        clearClickListeners(holder.vCardInfoWrapper, holder.vCardPhoto);
        hideViews(holder.vCardPhoneNumber, holder.vCardEmail);
    }

    /**
     * Binds the UI for a file transfer that is idle, queued or being pre-processed.
     *
     * @param holder The view holder
     * @param file   The file transfer info
     */
    private void bindPendingState(VCardItemHolder holder, FileTransferInfo file) {
        subscribeProgress(file.getId());
        setProgressState(holder.progressBar, getStatusColor(file));
        hideViewAndClear(holder.resumeButton);
        clearViewClick(holder.cancelButton);
        hideView(holder.acceptButton);
        clearClickListeners(holder.vCardInfoWrapper, holder.vCardPhoto);
        hideViews(holder.vCardPhoneNumber, holder.vCardEmail);
    }

    /**
     * Binds the UI for a file transfer that has completed or is being sent. The vCard info
     * container and the vCard photo get click listeners that open the file.
     *
     * @param holder The view holder
     * @param file   The file transfer info
     */
    private void bindCompletedState(VCardItemHolder holder, FileTransferInfo file) {
        // No more progress is expected, so the subscription is released. This is the only branch
        // that gives the info row and the photo listeners that open the file.
        unsubscribe();
        resetView(holder.progressBar);
        hideViewAndClear(holder.resumeButton);
        hideView(holder.acceptButton);
        clearViewClick(holder.cancelButton);
        setClickListeners(holder.vCardInfoWrapper, holder.vCardPhoto, file);
    }

    /**
     * Binds the UI for a file transfer that failed, expired or was cancelled. If no file action
     * can be bound to the resume button, the vCard photo is made invisible; otherwise the share
     * icon is bound to it.
     *
     * @param holder   The view holder
     * @param file     The file transfer info
     * @param position The balloon position
     */
    private void bindFailedState(VCardItemHolder holder, FileTransferInfo file, int position) {
        unsubscribe();
        resetView(holder.progressBar);
        hideView(holder.acceptButton);
        clearViewClick(holder.cancelButton);
        clearClickListeners(holder.vCardInfoWrapper, holder.vCardPhoto);
        hideViews(holder.vCardPhoneNumber, holder.vCardEmail);

        // When no file action can be bound, the photo is made INVISIBLE rather than GONE, so the
        // balloon keeps its size. Otherwise bindShareIcon still shows the icon only for FAILED and
        // CANCELLED_LOCALLY; expired and remotely cancelled transfers get an invisible photo.
        if (!bindFileAction(holder.resumeButton, file, position)) {
            holder.vCardPhoto.setVisibility(View.INVISIBLE);
        } else {
            bindShareIcon(holder.vCardPhoto, file);
        }
    }

    @Override
    public void onEventFileTransferProgress(int id, long progress, long size,
            FileTransferDefinitions.FileTransferProgressStep step, Pair<Long, Long> progressPerUserList) {
        /* If we have no reference to the fragment, cancel any subscription if the current one still exists. */
        if (chatScreen == null) {
            unsubscribe();
            return;
        }

        UiLog.debug(logTag, "onEventFileTransferProgress | id=" + id + " | transferred=" + progress + " | total=" + size);

        // The range computation is posted through runWhenReady instead of touching views from this
        // callback.
        chatScreen.runWhenReady(new RangeComputeTask(this, chatScreen, progress, size, progressPerUserList));
    }

    @Override
    public int getViewType() {
        // RecyclerView reuses holders per view type, so this value must stay tied to the holder
        // built by createViewHolder.
        return 16;
    }

    @Override
    public ImageView getAvatarView() {
        // Null when no holder is bound; callers must handle null.
        VCardItemHolder holder = (VCardItemHolder) getHolder();
        if (holder == null) {
            return null;
        }

        return holder.simCardIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        VCardItemHolder holder = (VCardItemHolder) getHolder();
        if (holder == null) {
            return null;
        }

        return holder.statusIcon;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    @Override
    public TextView getTimeView() {
        VCardItemHolder holder = (VCardItemHolder) getHolder();
        if (holder == null) {
            return null;
        }

        return holder.timeText;
    }

    protected FileTransferInfo getTransferInfo() {
        // Both casts throw if the entry is not a file transfer history entry.
        HistoryEntryData hed = (HistoryEntryData) historyEntry;
        return (FileTransferInfo) hed.getData();
    }

    /**
     * Applies the on click listeners to the vCard info container and the vCard photo.
     *
     * @param vCardInfoWrapper The vCard info container
     * @param vCardPhoto       The vCard photo
     * @param file             The file transfer info
     */
    private void setClickListeners(View vCardInfoWrapper, ImageView vCardPhoto, FileTransferInfo file) {
        // Each view gets its own listener instance, both opening the same file.
        vCardInfoWrapper.setOnClickListener(createClickListener(file));
        vCardPhoto.setOnClickListener(createClickListener(file));
    }

    /**
     * Clears the on click listeners of the vCard info container and the vCard photo.
     *
     * @param vCardInfoWrapper The vCard info container
     * @param vCardPhoto       The vCard photo
     */
    private void clearClickListeners(View vCardInfoWrapper, ImageView vCardPhoto) {
        vCardInfoWrapper.setOnClickListener(null);
        vCardPhoto.setOnClickListener(null);
    }

    private void hideViews(TextView first, TextView second) {
        first.setVisibility(View.GONE);
        second.setVisibility(View.GONE);
    }

    private View.OnClickListener createClickListener(FileTransferInfo file) {
        return new FileOpenClickListener(this, file);
    }

    /**
     * Sets the default vCard info UI: only the default contact name is shown and the share icon
     * is bound to the vCard photo.
     *
     * @param holder The view holder
     * @param file   The file transfer info
     */
    final void bindDefaultContact(VCardItemHolder holder, FileTransferInfo file) {
        holder.vCardName.setVisibility(View.VISIBLE);
        // Needs a non-null fragment to resolve the string.
        holder.vCardName.setText(chatScreen.getString(R.string.vcard_default_contact_name));
        holder.vCardPhoneNumber.setVisibility(View.GONE);
        holder.vCardEmail.setVisibility(View.GONE);
        bindShareIcon(holder.vCardPhoto, file);
    }

    /**
     * Shows the default contact while the vCard file isn't cached yet and then loads the vCard.
     *
     * @param holder The view holder
     * @param file   The file transfer info
     */
    private void bindPreviewImage(VCardItemHolder holder, FileTransferInfo file) {
        // The placeholder contact is shown only when the vCard is not cached, so a cached one does
        // not flash the default name. loadVCard is called in both cases.
        if (!VCardLoader.getInstance().hasVCard(FileStore.fullpath(file.getFilePath()))) {
            bindDefaultContact(holder, file);
        }
        VCardLoader.getInstance().loadVCard(FileStore.fullpath(file.getFilePath()), new VCardLoadCallback(this, holder, file));
    }

    /**
     * Sets the vCard info UI. The contact photo is loaded first; then the contact name, phone
     * number and email are extracted from the vCard. Each one that is not available is hidden. If
     * none of them is available, only the default contact name is shown.
     *
     * @param holder   The view holder
     * @param vCard    The vCard file
     * @param file     The file transfer info
     */
    void bindVCardInfo(final VCardItemHolder holder, VCard vCard, FileTransferInfo file) {
        // The photo is loaded before the text fields, whether or not any of them is present.
        loadThumbnail(FileStore.fullpath(file.getFilePath()), file, holder.vCardPhoto);

        String name = VCardUtils.getDisplayName(vCard); // Person name
        CharSequence phoneNumber = VCardUtils.getTelephoneNumber(vCard); // Phone number
        CharSequence email = VCardUtils.getEmail(vCard); // Email

        // If there's no valid name, no valid phone number and no valid email, show default vCard message and return
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(email)) {
            holder.vCardName.setText(chatScreen.getString(R.string.vcard_default_contact_name));
            holder.vCardName.setVisibility(View.VISIBLE);
            holder.vCardPhoneNumber.setVisibility(View.GONE);
            holder.vCardEmail.setVisibility(View.GONE);
            return;
        }

        // Name
        if (TextUtils.isEmpty(name)) {
            holder.vCardName.setVisibility(View.GONE);
        } else {
            holder.vCardName.setVisibility(View.VISIBLE);
            holder.vCardName.setText(name);
        }

        // Phone number
        if (TextUtils.isEmpty(phoneNumber)) {
            holder.vCardPhoneNumber.setVisibility(View.GONE);
        } else {
            holder.vCardPhoneNumber.setVisibility(View.VISIBLE);
            holder.vCardPhoneNumber.setText(phoneNumber);
        }

        // Email
        if (TextUtils.isEmpty(email)) {
            holder.vCardEmail.setVisibility(View.GONE);
        } else {
            holder.vCardEmail.setVisibility(View.VISIBLE);
            holder.vCardEmail.setText(email);
        }
    }

    private void loadThumbnail(String path, FileTransferInfo file, ImageView view) {
        // Decided by the state's ordinal: some states load the photo only for non-HTTP transfers
        switch (file.getState().ordinal()) {
            case 7:
            case 8:
            case 9:
            case 11:
                break;
            case 3:
            case 10:
            case 12:
            case 13:
                if (file.getTech() == FileTransferInfo.Tech.FT_TECH_HTTP) {
                    view.setVisibility(View.INVISIBLE);
                    return;
                }
                break;
            default:
                view.setVisibility(View.INVISIBLE);
                return;
        }
        view.setVisibility(View.VISIBLE);
        VCardLoader.getInstance().loadVCardPhoto(path, -1, new ImageViewBitmapCallback(this, view));
    }

    /**
     * Shows the vCard share icon for transfers that are finished, being sent, failed or cancelled
     * locally, and hides the view otherwise.
     *
     * @param view The view onto which the share icon is applied
     * @param file The file transfer info
     */
    private void bindShareIcon(ImageView view, FileTransferInfo file) {
        // Only these five states show the share icon. The rest use INVISIBLE, which keeps the
        // layout space.
        switch (file.getState()) {
            case FT_STATE_FAILED:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_SENDING:
            case FT_STATE_TRANSFERRED:
            case FT_STATE_CANCELLED_LOCALLY:
                view.setVisibility(View.VISIBLE);
                view.setImageResource(ThemeManager.INSTANCE.getResourceId(R.attr.imageViewVCardShareBalloonIcon));
                break;
            default:
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public static class VCardItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout wrapper;
        public LinearLayout messageContainer;
        public MessageEntryBalloonContainerView balloonContainer;
        public ImageView vCardPhoto;
        public LinearLayout vCardInfoWrapper;
        public FontTextView vCardName;
        public FontTextView vCardPhoneNumber;
        public FontTextView vCardEmail;
        public ImageView acceptButton;
        public ImageView cancelButton;
        public ProgressWheel progressBar;
        public ImageView resumeButton;
        public FontTextView transferMessage;
        public LinearLayout messageInfoContainer;
        public ImageView statusIcon;
        public ImageView simCardIcon;
        public FontTextView timeText;
        public FontTextView sentStatusText;

        public VCardItemHolder(View view) {
            super(view);
            // All ids must exist in chat_balloon_left_vcard with these view types. A missing id
            // leaves a null field that fails on bind, and a wrong type fails the cast here.
            wrapper = (RelativeLayout) view.findViewById(R.id.rl_balloon_wrapper);
            messageContainer = (LinearLayout) view.findViewById(R.id.ll_message_container);
            balloonContainer = (MessageEntryBalloonContainerView) view.findViewById(R.id.ll_message_wrapper);
            vCardPhoto = (ImageView) view.findViewById(R.id.iv_vcard_photo);
            vCardInfoWrapper = (LinearLayout) view.findViewById(R.id.ll_vcard_info_wrapper);
            vCardName = (FontTextView) view.findViewById(R.id.tv_vcard_contact_name);
            vCardPhoneNumber = (FontTextView) view.findViewById(R.id.tv_vcard_phone_number);
            vCardEmail = (FontTextView) view.findViewById(R.id.tv_vcard_email);
            acceptButton = (ImageView) view.findViewById(R.id.bt_file_transfer_accept);
            cancelButton = (ImageView) view.findViewById(R.id.bt_file_transfer_cancel);
            progressBar = (ProgressWheel) view.findViewById(R.id.pb_ft_progressbar);
            resumeButton = (ImageView) view.findViewById(R.id.bt_file_transfer_resume);
            transferMessage = (FontTextView) view.findViewById(R.id.tv_file_transfer_message);
            messageInfoContainer = (LinearLayout) view.findViewById(R.id.ll_message_info_container);
            statusIcon = (ImageView) view.findViewById(R.id.tv_message_status);
            simCardIcon = (ImageView) view.findViewById(R.id.tv_message_sim_card_info);
            timeText = (FontTextView) view.findViewById(R.id.tv_message_time);
            sentStatusText = (FontTextView) view.findViewById(R.id.tv_message_sent_status);
        }
    }

    /**
     * Factory method for creating an incoming vCard view holder.
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = inflater.inflate(R.layout.chat_balloon_left_vcard, parent, false);
        return new VCardItemHolder(v);
    }

}
