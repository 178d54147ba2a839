/*
 * Draws a chat card for a vCard file transfer and keeps it in step with the transfer's state.
 * bindView and bindFileInfo both end in bindTransferState. It starts loading the vCard, fills the
 * size and status texts, then hands off to one state binder. That binder sets the progress wheel,
 * the resume, accept and cancel buttons, and whether the card opens the file. Parsed contact
 * fields and the photo arrive later through VCardLoader callbacks; methods using getHolder return
 * early when it is null.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.vcard.VCard;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.Date;

/**
 * Chat item that shows a virtual card (VCard) file transfer.
 */
final class VCardTransferItem extends FileTransferItemBase<VCardTransferItem.VCardViewHolder> {

    /**
     * Adds the contact name, phone, email, photo and clickable info area to the base transfer
     * holder; the views are looked up once when the holder is created.
     */
    public static class VCardViewHolder extends FileTransferItemBase.ViewHolder {
        LinearLayout infoWrapper;
        FontTextView nameView;
        FontTextView phoneView;
        ImageView photoView;
        FontTextView emailView;

        public VCardViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.iv_vcard_photo);
            nameView = view.findViewById(R.id.tv_vcard_contact_name);
            phoneView = view.findViewById(R.id.tv_vcard_phone_number);
            emailView = view.findViewById(R.id.tv_vcard_email);
            infoWrapper = view.findViewById(R.id.ll_vcard_info_wrapper);
        }
    }

    VCardTransferItem(@NonNull ChatBaseFragment screen, @NonNull HistoryEntry entry,
                      @NonNull HistoryDetails details, @NonNull String selection, @NonNull HistoryID id) {
        super(screen, entry, details, selection, id);
    }

    /**
     * Binds the details of chat without card-details.
     * @param holder ViewItem of chat; must not be null.
     */
    final void bindDefaultContact(VCardViewHolder holder, @Nullable FileTransferInfo info) {
        holder.nameView.setVisibility(View.VISIBLE);
        // Shows the placeholder contact name and hides phone and email; the photo is then decided
        // by updateBalloonIcon from the transfer state.
        holder.nameView.setText(holder.itemView.getContext().getString(R.string.vcard_default_contact_name));
        holder.phoneView.setVisibility(View.GONE);
        holder.emailView.setVisibility(View.GONE);
        updateBalloonIcon(holder, info);
    }

    /**
     * Creates the click listener for the given transfer.
     */
    private @NonNull View.OnClickListener createInfoClickListener(FileTransferInfo info) {
        // Each call builds a new listener, so setClickListeners gives the info area and the photo
        // separate instances for the same transfer.
        return new VCardOpenClickListener(this, info);
    }

    @Override
    void onBind() {
        VCardViewHolder holder = getHolder();
        // getHolder is null when the item is not attached to a view, so there is nothing to bind.
        if (holder == null) {
            return;
        }
        bindActions(holder.actions);
    }

    /**
     * This method will return BalloonItem's avatar view.
     * @return ImageView avatar view.
     */
    @Override
    public @Nullable ImageView getAvatarView() {
        VCardViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        } else {
            // The avatar is the holder's simCardInfo view.
            return holder.simCardInfo;
        }
    }

    @Override
    public @Nullable ImageView getStatusIcon() {
        VCardViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        } else {
            return holder.status;
        }
    }

    @Override
    public @Nullable TextView getTimeView() {
        VCardViewHolder holder = getHolder();
        if (holder == null) {
            return null;
        } else {
            return holder.time;
        }
    }

    /**
     * Binds a transfer that is idle, queued or pre-processing; must be called on UI-THREAD.
     */
    private void bindIdleState(VCardViewHolder holder, FileTransferInfo info) {
        // Subscribing lets later progress reach updateState; the wheel starts from the percent
        // already known.
        subscribeProgress();
        setProgressState(holder.progressWheel, FileTransferUtils.getProgressPercent(info));
        hideViewAndClear(holder.resumeButton);
        clearViewClick(holder.cancelButton);
        hideView(holder.acceptButton);
        // The card is not clickable, and phone and email stay hidden until the transfer reaches a
        // sent state.
        clearClickListeners(holder.infoWrapper, holder.photoView);
        hideViews(holder.phoneView, holder.emailView);
    }

    /**
     * Binds a transfer in the PENDING RESUME state, showing the resume action; must be running
     * on UI Thread.
     */
    private void bindPendingResume(VCardViewHolder holder, FileTransferInfo info, int position) {
        // The wheel is reset and the resume button is bound in its place; the accept button stays
        // hidden.
        resetView(holder.progressWheel);
        bindFileAction(holder.resumeButton, info, position);
        hideView(holder.acceptButton);
        clearViewClick(holder.cancelButton);
        clearClickListeners(holder.infoWrapper, holder.photoView);
        hideViews(holder.phoneView, holder.emailView);
    }

    /**
     * Updates the state of the current ViewTransfer item with the given progress value.
     * @param state Current progress value.
     */
    @Override
    void updateState(int state) {
        VCardViewHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        // The state is the progress value, passed straight to the wheel; nothing else changes, so
        // the buttons keep their current bind.
        setProgressState(holder.progressWheel, state);
    }

    /**
     * Fills the card views from the given VCard.
     * @param card VCard object;
     * @param info FileTransferInfo info;
     */
    void bindVCard(VCardViewHolder holder, VCard card, FileTransferInfo info) {
        // Whether the photo loads depends on the transfer state, not on the parsed fields.
        loadThumbnail(FileStore.fullpath(info.getFilePath()), info, holder.photoView);
        String contactName = VCardUtils.getDisplayName(card);
        CharSequence phoneNumber = VCardUtils.getTelephoneNumber(card);
        CharSequence email = VCardUtils.getEmail(card);

        // When all three fields are empty, the placeholder name is shown instead; otherwise each
        // field is shown only if present. Example: an empty name, a set phone and a null email
        // show just the phone line.
        if (TextUtils.isEmpty(contactName) && TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(email)) {
            holder.nameView.setText(holder.itemView.getContext().getString(R.string.vcard_default_contact_name));
            holder.nameView.setVisibility(View.VISIBLE);
            holder.phoneView.setVisibility(View.GONE);
            holder.emailView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(contactName)) {
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(contactName);
            }
            if (TextUtils.isEmpty(phoneNumber)) {
                holder.phoneView.setVisibility(View.GONE);
            } else {
                holder.phoneView.setVisibility(View.VISIBLE);
                holder.phoneView.setText(phoneNumber);
            }
            if (TextUtils.isEmpty(email)) {
                holder.emailView.setVisibility(View.GONE);
            } else {
                holder.emailView.setVisibility(View.VISIBLE);
                holder.emailView.setText(email);
            }
        }
    }

    /**
     * Updates the informative balloon icon.
     * @param holder ViewItem of chat; must not be null.
     * @param info Information of current transfer; may be null.
     */
    private void updateBalloonIcon(VCardViewHolder holder, @Nullable FileTransferInfo info) {
        // With no transfer info, as from bindEmpty, the default vCard icon is always shown.
        if (info == null) {
            holder.photoView.setVisibility(View.VISIBLE);
            holder.photoView.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewVCardShareBalloonIcon));
            return;
        }
        // Sent-side states show the icon. Ended states show it unless the resume button is
        // visible. All other states hide it without removing its space.
        switch (info.getState()) {
            case FT_STATE_SENDING:          // Fallthrough
            case FT_STATE_POST_PROCESSING:  // Fallthrough
            case FT_STATE_TRANSFERRED:
                break;
            case FT_STATE_CANCELLED_LOCALLY:    // Fallthrough
            case FT_STATE_CANCELLED_REMOTELY:   // Fallthrough
            case FT_STATE_FAILED:               // Fallthrough
            case FT_STATE_EXPIRED:
                // Because loadPreviewImage runs before the state binder in bindTransferState, this
                // reads the resume button as the holder's previous bind left it.
                if (holder.resumeButton.getVisibility() == View.VISIBLE) {
                    holder.photoView.setVisibility(View.INVISIBLE);
                    return;
                }
                break;
            default:
                holder.photoView.setVisibility(View.INVISIBLE);
                return;
        }
        holder.photoView.setVisibility(View.VISIBLE);
        holder.photoView.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewVCardShareBalloonIcon));
    }

    /**
     * Shows the default contact while the vCard file is not cached, then loads the file.
     */
    private void loadPreviewImage(VCardViewHolder holder, FileTransferInfo info) {
        // The placeholder is bound only when the loader does not yet hold the file. The load below
        // is requested in both cases and reports to VCardParseCallback with this item, the holder
        // and the info.
        if (!VCardLoader.getInstance().hasVCard(FileStore.fullpath(info.getFilePath()))) {
            bindDefaultContact(holder, info);
        }
        VCardLoader.getInstance().loadVCard(FileStore.fullpath(info.getFilePath()), new VCardParseCallback(this, holder, info));
    }

    @Override
    void bindFileInfo(@NonNull FileTransferInfo info) {
        VCardViewHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        // Uses the item's stored position, whereas bindView passes its own.
        bindTransferState(holder, info, getPosition());
    }

    @UiThread
    private void bindTransferState(@NonNull VCardViewHolder holder, @Nullable FileTransferInfo info, int position) {
        // A missing transfer shows the empty state and skips loading and the texts.
        if (info == null) {
            bindEmpty(holder);
            return;
        }
        // The preview, size and state texts are set before any state check, so they are filled
        // even for a timed-out transfer.
        loadPreviewImage(holder, info);
        setFileSizeInfo(holder.fileSizeText, info);
        setFileStateText(holder.messageText, info);
        // A timeout wins over the state: for example, a transfer in FT_STATE_TRANSFERRING that has
        // timed out is bound as failed.
        if (info.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            bindFailed(holder, info, position);
            return;
        }
        // States with no case here leave the buttons and the wheel as the previous bind left them.
        switch (info.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_PRE_PROCESSING:
                bindIdleState(holder, info);
                break;
            case FT_STATE_PENDING_ACCEPT:
                bindPendingAccept(holder, info, position);
                break;
            case FT_STATE_PENDING_RESUME:
                bindPendingResume(holder, info, position);
                break;
            case FT_STATE_CONNECTING:
                bindConnecting(holder, info);
                break;
            case FT_STATE_TRANSFERRING:
                bindTransferring(holder, info);
                break;
            case FT_STATE_TRANSFERRED:
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
                bindSent(holder, info);
                break;
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_FAILED:
            case FT_STATE_EXPIRED:
                bindFailed(holder, info, position);
                break;
        }
    }

    @Override
    public void bindView(@NonNull GeneralCardItem.ViewHolder holder, int position, int maxSize,
                         int selectedColor, boolean isSelected) {
        // The base bind and layout run first; the transfer info is then read from the message
        // cache by historyId and may be null.
        super.bindView(holder, position, maxSize, selectedColor, isSelected);
        applyLayout(holder.infoContainer, holder.sentStatus, holder.container, holder.time,
                holder.simCardInfo, holder.status, holder.title, holder.description, holder.actions,
                isSelected);
        FileTransferInfo info = ChatbotMessageCache.getInstance().getGeneralCardMedia(historyId);
        // The cast requires the holder created for this item to be a VCardViewHolder.
        bindTransferState((VCardViewHolder) holder, info, position);
    }

    private void bindEmpty(VCardViewHolder holder) {
        // Stops progress updates and shows an indeterminate wheel with no size or state text,
        // since nothing is known about the transfer.
        unsubscribeProgress();
        holder.fileSizeText.setVisibility(View.GONE);
        holder.messageText.setVisibility(View.GONE);
        showIndeterminate(holder.progressWheel);
        hideViewAndClear(holder.resumeButton);
        clearViewClick(holder.cancelButton);
        hideView(holder.acceptButton);
        clearClickListeners(holder.infoWrapper, holder.photoView);
        // Passing null makes updateBalloonIcon show the default icon.
        bindDefaultContact(holder, null);
    }

    /**
     * Binds a transfer that is transferred, sending or post-processing and makes the card
     * clickable; must be running on UI-THREAD.
     */
    private void bindSent(VCardViewHolder holder, FileTransferInfo info) {
        // Progress updates end here; phone and email are not hidden, so fields already parsed from
        // the card stay visible.
        unsubscribeProgress();
        resetView(holder.progressWheel);
        hideViewAndClear(holder.resumeButton);
        hideView(holder.acceptButton);
        clearViewClick(holder.cancelButton);
        // Only this state makes the card open the vCard when clicked.
        setClickListeners(holder.infoWrapper, holder.photoView, info);
    }

    /**
     * Binds a transfer that is pending accept, binding the accept action; this method must be
     * run on UI-THREAD.
     */
    private void bindPendingAccept(VCardViewHolder holder, FileTransferInfo info, int position) {
        // The accept button is bound together with the wheel and the cancel button; the resume
        // button stays hidden.
        resetView(holder.progressWheel);
        hideViewAndClear(holder.resumeButton);
        clearViewClick(holder.cancelButton);
        bindProgressAction(holder.acceptButton, holder.progressWheel, holder.cancelButton, info, position);
        clearClickListeners(holder.infoWrapper, holder.photoView);
        hideViews(holder.phoneView, holder.emailView);
    }

    /**
     * Binds a transfer in the Connecting state.
     * @param holder ViewItem who will get the visual feedback of this event.
     */
    private void bindConnecting(VCardViewHolder holder, FileTransferInfo info) {
        // Connecting and transferring bind the same way: progress is followed, and the cancel
        // button is bound through bindPreviewAction.
        subscribeProgress();
        setProgressState(holder.progressWheel, FileTransferUtils.getProgressPercent(info));
        hideViewAndClear(holder.resumeButton);
        hideView(holder.acceptButton);
        bindPreviewAction(holder.cancelButton, holder.progressWheel, info);
        clearClickListeners(holder.infoWrapper, holder.photoView);
        hideViews(holder.phoneView, holder.emailView);
    }

    /**
     * Binds a transfer in the Transferring state, showing its progress and the cancel action;
     * this method must be called on UI-THREAD.
     */
    private void bindTransferring(VCardViewHolder holder, FileTransferInfo info) {
        subscribeProgress();
        setProgressState(holder.progressWheel, FileTransferUtils.getProgressPercent(info));
        hideViewAndClear(holder.resumeButton);
        hideView(holder.acceptButton);
        bindPreviewAction(holder.cancelButton, holder.progressWheel, info);
        clearClickListeners(holder.infoWrapper, holder.photoView);
        hideViews(holder.phoneView, holder.emailView);
    }

    /**
     * Binds a transfer that failed, was cancelled, expired or timed out; hides the photo when
     * the resume action is bound; must be called on UI-THREAD.
     */
    private void bindFailed(VCardViewHolder holder, FileTransferInfo info, int position) {
        // Progress updates stop, and the card cannot be opened.
        unsubscribeProgress();
        resetView(holder.progressWheel);
        hideView(holder.acceptButton);
        clearViewClick(holder.cancelButton);
        clearClickListeners(holder.infoWrapper, holder.photoView);
        hideViews(holder.phoneView, holder.emailView);
        // bindFileAction reports whether it bound the resume action; when it did, the photo is
        // hidden but keeps its space.
        if (bindFileAction(holder.resumeButton, info, position)) {
            holder.photoView.setVisibility(View.INVISIBLE);
        }
    }

    private void clearClickListeners(View infoWrapper, ImageView photoView) {
        infoWrapper.setOnClickListener(null);
        photoView.setOnClickListener(null);
    }

    private void setClickListeners(View infoWrapper, ImageView photoView, FileTransferInfo info) {
        infoWrapper.setOnClickListener(createInfoClickListener(info));
        photoView.setOnClickListener(createInfoClickListener(info));
    }

    private void hideViews(TextView phoneView, TextView emailView) {
        phoneView.setVisibility(View.GONE);
        emailView.setVisibility(View.GONE);
    }

    /**
     * Reports view type 3 for this item.
     */
    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public Date getDate() {
        // This item reports no date.
        return null;
    }

    private void loadThumbnail(String thumbnailUrl, FileTransferInfo info, ImageView imageView) {
        // Matches the state by ordinal. The first group always shows the thumbnail, the second
        // hides it only for HTTP transfers, and any other ordinal hides it.
        switch (info.getState().ordinal()) {
            case 7:
            case 8:
            case 9:
            case 11:
                break;
            case 3:
            case 10:
            case 12:
            case 13:
                // No thumbnail for HTTP transfers in these states
                if (info.getTech() == FileTransferInfo.Tech.FT_TECH_HTTP) {
                    imageView.setVisibility(View.INVISIBLE);
                    return;
                }
                break;
            default:
                imageView.setVisibility(View.INVISIBLE);
                return;
        }
        // The photo load runs only after the view is made visible; -1 is passed as the loader's
        // second argument, and ThumbnailLoadCallback receives this item and the view.
        imageView.setVisibility(View.VISIBLE);
        VCardLoader.getInstance().loadVCardPhoto(thumbnailUrl, -1, new ThumbnailLoadCallback(this, imageView));
    }
}
