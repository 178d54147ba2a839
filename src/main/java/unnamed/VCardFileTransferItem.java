/*
 * Presents a file transfer that carries a vCard as an outgoing chat balloon in a RecyclerView
 * list. bindContent fills a VCardViewHolder from the entry's FileTransferInfo: contact fields
 * arrive asynchronously from VCardLoader callbacks, and the transfer state decides how the
 * progress wheel and the cancel and resume buttons are set up. Queued, connecting and transferring
 * states subscribe to progress events filtered by transfer id, and each event is handed to the
 * chat screen as a ChatUpdateTask. The single subscription field is shared across binds and is
 * released on completion, failure, recycling, clearState or a missing chat screen.
 */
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
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

import java.util.Date;

public class VCardFileTransferItem<T extends VCardFileTransferItem.VCardViewHolder> extends MessageEntryPresenter<T> implements FileTransferAPI.EventFileTransferProgressCallback {

    /**
     * Null means no progress subscription is held; subscribeProgress only creates one while this
     * is null, so repeated binds keep at most one.
     */
    private EventSubscription subscription;

    public VCardFileTransferItem(ChatBaseFragment fragment, HistoryEntry historyEntry) {
        super(fragment, historyEntry);
        logTag = "MessageEntryVCardOutgoing";
    }

    /**
     * Nulls the field after unsubscribing so the next subscribeProgress call can subscribe again.
     */
    protected void unsubscribeProgress() {
        EventUnsubscriber.unsubscribeFileTransfer(subscription);
        subscription = null;
    }

    @Override
    public ImageView getAvatarView() {
        // Returns null when no holder is currently bound; the status icon and time view getters do
        // the same.
        VCardViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        }
        return holder.simIcon;
    }

    @Override
    public ImageView getStatusIcon() {
        VCardViewHolder holder = getHolder();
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
        VCardViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        }
        return holder.timeText;
    }

    @Override
    public void clearState() {
        // Progress events are dropped along with the rest of the presenter state.
        super.clearState();
        unsubscribeProgress();
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Unsubscribed on every recycle.
        unsubscribeProgress();
    }

    @Override
    public void onEventFileTransferProgress(int CSSFileTransferId, long transferredBytes, long totalBytes, FileTransferDefinitions.FileTransferProgressStep progressStep, Pair<Long, Long> pair) {
        // Without a chat screen there is nowhere to show progress, so the subscription is released
        // and the event is discarded.
        if (chatScreen == null) {
            unsubscribeProgress();
            return;
        }

        UiLog.debug(logTag, "onEventFileTransferProgress | id=" + CSSFileTransferId + " | transferred=" + transferredBytes + " | total=" + totalBytes);

        // Views are not touched here; the byte counts and the pair are packed into a
        // ChatUpdateTask that the fragment runs once it is ready.
        chatScreen.runWhenReady(new ChatUpdateTask(this, chatScreen, transferredBytes, totalBytes, pair));
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View root = inflater.inflate(R.layout.chat_balloon_right_vcard, parent, false);
        return new VCardViewHolder(root);
    }

    @Override
    public int getViewType() {
        return 17;
    }

    @Override
    public void bindContent(T holder, final int position) {
        // Assumes the history entry carries FileTransferInfo data; any other data type fails this
        // cast.
        final FileTransferInfo fileTransferInfo = ((HistoryEntryData<FileTransferInfo>) historyEntry).getData();

        applyPaddingTop(holder.wrapper);
        applyTextBalloonBackground(holder.balloonContainer);

        holder.wrapper.setSoundEffectsEnabled(false);
        holder.wrapper.clearAnimation();
        holder.statusIcon.setOnClickListener(createHistoryClickListener(historyEntry));
        // Selection uses the holder's current adapter position, not the position argument, which
        // is passed on only to the pending-resume and failed bindings.
        setSelectedState(holder.balloonContainer, holder.getAdapterPosition());
        bindThumbnail(holder, fileTransferInfo);
        setOutgoingFileStatus(fileTransferInfo, holder.readStatus);
        setTextAndVisibility(holder.timeText, formatTransferTime(fileTransferInfo));
        updateSimIcon(holder.simIcon, fileTransferInfo.getPeer());
        setStatusIcon(holder.statusIcon, MessageStatusMapper.fileTransferStatusCode(fileTransferInfo), fileTransferInfo.getPeer());
        setFileStateText(holder.messageText, fileTransferInfo);
        bindBalloonListeners(holder.balloonContainer);

        // Each state group decides subscription and controls. Queued, connecting and transferring
        // subscribe and pair the wheel with cancel. Pending accept offers cancel without
        // subscribing. Pending resume and failed bind the resume button. Completed and failed
        // unsubscribe. States not listed get no state-specific binding.
        switch (fileTransferInfo.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_PRE_PROCESSING:
            case FT_STATE_TRANSFER_QUEUE:
                bindQueued(holder, fileTransferInfo);
                break;
            case FT_STATE_PENDING_ACCEPT:
                bindPendingAccept(holder, fileTransferInfo);
                break;
            case FT_STATE_PENDING_RESUME:
                bindPendingResume(holder, fileTransferInfo, position);
                break;
            case FT_STATE_CONNECTING:
                bindConnecting(holder,fileTransferInfo);
                break;
            case FT_STATE_TRANSFERRING:
                bindTransferring(holder, fileTransferInfo);
                break;
            case FT_STATE_TRANSFERRED:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_SENDING:
                bindCompleted(holder);
                break;
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_FAILED:
            case FT_STATE_EXPIRED:
                bindFailed(holder, fileTransferInfo, position);
                break;
        }

        // Taps on the photo and on the contact info open the transfer details in every state.
        holder.vcardPhoto.setOnClickListener(createDetailsListener(fileTransferInfo));
        holder.vcardInfo.setOnClickListener(createDetailsListener(fileTransferInfo));
    }

    private void bindQueued(VCardViewHolder holder, FileTransferInfo fileTransferInfo) {
        subscribeProgress(fileTransferInfo.getId());
        // The wheel is set from getStatusColor rather than a progress percentage, as in
        // bindConnecting; bindTransferring uses FileTransferUtils.getProgressPercent instead.
        setProgressState(holder.progressWheel, getStatusColor(fileTransferInfo));
        hideViewAndClear(holder.resumeButton);
        bindPreviewAction(holder.cancelButton, holder.progressWheel, fileTransferInfo);
    }

    private void bindPendingAccept(VCardViewHolder holder, FileTransferInfo fileTransferInfo) {
        // While waiting for acceptance no progress subscription is made, but cancel stays
        // available.
        resetView(holder.progressWheel);
        hideViewAndClear(holder.resumeButton);
        bindPreviewAction(holder.cancelButton, holder.progressWheel, fileTransferInfo);
    }

    private void bindPendingResume(VCardViewHolder holder, FileTransferInfo fileTransferInfo, int position) {
        resetView(holder.progressWheel);
        // The cancel button's click is cleared and the resume button is bound to the file action
        // instead.
        clearViewClick(holder.cancelButton);
        bindFileAction(holder.resumeButton, fileTransferInfo, position);
    }

    private void bindConnecting(VCardViewHolder holder, FileTransferInfo fileTransferInfo) {
        subscribeProgress(fileTransferInfo.getId());
        setProgressState(holder.progressWheel,getStatusColor(fileTransferInfo));
        hideViewAndClear(holder.resumeButton);
        bindPreviewAction(holder.cancelButton, holder.progressWheel, fileTransferInfo);
    }

    private void bindTransferring(VCardViewHolder holder, FileTransferInfo fileTransferInfo) {
        subscribeProgress(fileTransferInfo.getId());
        setProgressState(holder.progressWheel, FileTransferUtils.getProgressPercent(fileTransferInfo));
        hideViewAndClear(holder.resumeButton);
        bindPreviewAction(holder.cancelButton, holder.progressWheel, fileTransferInfo);
    }

    private void bindCompleted(VCardViewHolder holder) {
        // No further progress is expected once the transfer has finished, so the subscription is
        // released.
        unsubscribeProgress();
        resetView(holder.progressWheel);
        hideViewAndClear(holder.resumeButton);
        clearViewClick(holder.cancelButton);
    }

    private void bindFailed(VCardViewHolder holder, FileTransferInfo info, int position) {
        unsubscribeProgress();
        resetView(holder.progressWheel);
        clearViewClick(holder.cancelButton);
        // When bindFileAction returns true the vCard photo is made invisible; otherwise its
        // visibility stays as bindThumbnail or the photo loader set it.
        boolean showPlayIcon = bindFileAction(holder.resumeButton, info, position);

        if (showPlayIcon) {
            holder.vcardPhoto.setVisibility(View.INVISIBLE);
        }
    }

    private void bindThumbnail(VCardViewHolder holder, FileTransferInfo info) {
        // If the loader does not yet hold a vCard for this file, the default contact text and the
        // share icon are shown first; loadVCard is requested either way, and
        // VCardSelectionCallback fills in the real fields later.
        if (!VCardLoader.getInstance().hasVCard(FileStore.fullpath(info.getFilePath()))) {
            bindDefaultContact(holder, info);
        }
        VCardLoader.getInstance().loadVCard(FileStore.fullpath(info.getFilePath()), new VCardSelectionCallback(this, holder, info));
    }

    /**
     * Each of name, phone and email is shown only when non-empty; if all three are empty, the
     * default contact name is shown alone. Example: an empty name, a phone number and no email
     * leave only the phone line visible.
     */
    void bindVCardDetails(VCardViewHolder holder, VCard vCard, FileTransferInfo info) {
        loadPhoto(FileStore.fullpath(info.getFilePath()), info, holder.vcardPhoto);

        String displayName = VCardUtils.getDisplayName(vCard);
        CharSequence phoneNumber = VCardUtils.getTelephoneNumber(vCard);
        CharSequence email = VCardUtils.getEmail(vCard);

        if (TextUtils.isEmpty(displayName) && TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(email)) {
            holder.contactName.setText(this.chatScreen.getString(R.string.vcard_default_contact_name));
            holder.contactName.setVisibility(View.VISIBLE);
            holder.phoneNumber.setVisibility(View.GONE);
            holder.emailText.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(displayName)) {
            holder.contactName.setVisibility(View.GONE);
        } else {
            holder.contactName.setVisibility(View.VISIBLE);
            holder.contactName.setText(displayName);
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            holder.phoneNumber.setVisibility(View.GONE);
        } else {
            holder.phoneNumber.setVisibility(View.VISIBLE);
            holder.phoneNumber.setText(phoneNumber);
        }
        if (TextUtils.isEmpty(email)) {
            holder.emailText.setVisibility(View.GONE);
        } else {
            holder.emailText.setVisibility(View.VISIBLE);
            holder.emailText.setText(email);
        }
    }

    /**
     * Serves as the placeholder while no vCard is available: default name only, phone and email
     * hidden, and the share icon chosen by transfer state.
     */
    final void bindDefaultContact(VCardViewHolder holder, FileTransferInfo info) {
        holder.contactName.setVisibility(View.VISIBLE);
        holder.contactName.setText(this.chatScreen.getString(R.string.vcard_default_contact_name));
        holder.phoneNumber.setVisibility(View.GONE);
        holder.emailText.setVisibility(View.GONE);
        bindShareIcon(holder.vcardPhoto, info);
    }

    private void bindShareIcon(ImageView vcardIcon, FileTransferInfo info) {
        // matched against the state's ordinal
        switch (info.getState().ordinal()) {
            case 7:
            case 8:
            case 9:
            case 11:
            case 13:
                vcardIcon.setVisibility(View.VISIBLE);
                vcardIcon.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewVCardShareBalloonIcon));
                return;
            default:
                vcardIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void loadPhoto(String fullPath, FileTransferInfo info, ImageView vCardPhoto) {
        // For pending-resume, remotely cancelled, expired and failed transfers, an HTTP transfer
        // hides the photo, while any other tech falls through and loads it like the connecting and
        // finished states. Example: FT_STATE_FAILED over FT_TECH_HTTP gives an invisible photo,
        // while the same state over another tech loads it. All remaining states hide it.
        switch (info.getState()) {
            case FT_STATE_PENDING_RESUME:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_EXPIRED:
            case FT_STATE_FAILED:
                if (info.getTech() == FileTransferInfo.Tech.FT_TECH_HTTP) {
                    vCardPhoto.setVisibility(View.INVISIBLE);
                    return;
                }
            // fall-through
            case FT_STATE_CONNECTING:
            case FT_STATE_TRANSFERRED:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_SENDING:
            case FT_STATE_CANCELLED_LOCALLY:
                vCardPhoto.setVisibility(View.VISIBLE);
                // Made visible before the asynchronous load; VCardBitmapCallback receives the
                // bitmap for this ImageView later.
                VCardLoader.getInstance().loadVCardPhoto(fullPath, -1, new VCardBitmapCallback(this, vCardPhoto));
                return;
            default:
                vCardPhoto.setVisibility(View.INVISIBLE);
        }
    }

    private View.OnClickListener createDetailsListener(FileTransferInfo info) {
        return new FileTransferClickListener(this, info);
    }

    protected void subscribeProgress(int fileTransferId) {
        // Does nothing while a subscription is already held or when no FileTransferAPI is
        // available, so a later bind has to try again; the subscription is filtered to this
        // transfer id only.
        if (subscription == null) {
            FileTransferAPI api = AccountApiProvider.getFileTransferApi();
            if (api != null) {
                subscription = api.subscribeFilteredFileTransferProgressEvent(this, fileTransferId);
            }
        }
    }

    /**
     * Looks up every view of the chat_balloon_right_vcard layout once per holder so binds do not
     * repeat findViewById; an id missing from the layout leaves its field null.
     */
    public static class VCardViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout wrapper;
        public LinearLayout messageContainer;
        public FontTextView messageText;
        public LinearLayout infoContainer;
        public FontTextView timeText;
        public ImageView statusIcon;
        public ImageView simIcon;
        public MessageEntryBalloonContainerView balloonContainer;
        public ImageView vcardPhoto;
        public LinearLayout vcardInfo;
        public FontTextView contactName;
        public FontTextView phoneNumber;
        public FontTextView emailText;
        public ImageView cancelButton;
        public ProgressWheel progressWheel;
        public ImageView resumeButton;
        public FontTextView readStatus;

        public VCardViewHolder(View itemView) {
            super(itemView);

            wrapper = itemView.findViewById(R.id.rl_balloon_wrapper);
            messageContainer = itemView.findViewById(R.id.ll_message_container);
            messageText = itemView.findViewById(R.id.tv_file_transfer_message);
            infoContainer = itemView.findViewById(R.id.ll_message_info_container);
            timeText = itemView.findViewById(R.id.tv_message_time);
            statusIcon = itemView.findViewById(R.id.tv_message_status);
            simIcon = itemView.findViewById(R.id.tv_message_sim_card_info);
            balloonContainer = itemView.findViewById(R.id.ll_message_wrapper);
            vcardPhoto = itemView.findViewById(R.id.iv_vcard_photo);
            vcardInfo = itemView.findViewById(R.id.ll_vcard_info_wrapper);
            contactName = itemView.findViewById(R.id.tv_vcard_contact_name);
            phoneNumber = itemView.findViewById(R.id.tv_vcard_phone_number);
            emailText = itemView.findViewById(R.id.tv_vcard_email);
            cancelButton = itemView.findViewById(R.id.bt_file_transfer_cancel);
            progressWheel = itemView.findViewById(R.id.pb_ft_progressbar);
            resumeButton = itemView.findViewById(R.id.bt_file_transfer_resume);
            readStatus = itemView.findViewById(R.id.tv_message_read_status);
        }
    }

}
