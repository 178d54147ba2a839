package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.galsavik.join.R;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.MediaTypeUtils;

import java.util.Date;

/**
 * Chat item of a chatbot general card that shows a file transfer other than a vCard or audio.
 * Once the file is there, tapping the card opens it (FileShareClickListener).
 */
final class GeneralCardFileItem extends FileTransferItemBase<GeneralCardFileItem.FileTransferViewHolder> {

    final ChatBaseFragment fragment;

    public static class FileTransferViewHolder extends FileTransferItemBase.ViewHolder {
        ImageView previewView;
        FontTextView fileNameView;

        public FileTransferViewHolder(View view) {
            super(view);
            previewView = view.findViewById(R.id.iv_file_transfer_preview);
            fileNameView = view.findViewById(R.id.tv_file_name);
        }
    }

    GeneralCardFileItem(@NonNull ChatBaseFragment fragment, @NonNull HistoryEntry entry,
                      @NonNull HistoryDetails details, @NonNull String serviceId, @NonNull HistoryID id) {
        super(fragment, entry, details, serviceId, id);
        this.fragment = fragment;
    }

    /**
     * Images and videos open in the media preview; other files open by path and type.
     */
    boolean isPreviewable(@Nullable FileTransferInfo info) {
        if (info == null) {
            return false;
        }
        return MediaTypeUtils.isImageFile(info.getFileName())
                || MediaTypeUtils.isImage(info.getFileType())
                || MediaTypeUtils.isVideoFile(info.getFileName())
                || MediaTypeUtils.isVideo(info.getFileType());
    }

    @Override
    void onBind() {
        FileTransferViewHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        bindActions(holder.actions);
    }

    @Override
    public @Nullable ImageView getAvatarView() {
        FileTransferViewHolder holder = getHolder();
        return holder == null ? null : holder.simCardInfo;
    }

    @Override
    public @Nullable ImageView getStatusIcon() {
        FileTransferViewHolder holder = getHolder();
        return holder == null ? null : holder.status;
    }

    @Override
    public @Nullable TextView getTimeView() {
        FileTransferViewHolder holder = getHolder();
        return holder == null ? null : holder.time;
    }

    @Override
    void updateState(int state) {
        FileTransferViewHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        setProgressState(holder.progressWheel, state);
    }

    @Override
    void bindFileInfo(@NonNull FileTransferInfo info) {
        FileTransferViewHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        bindTransferState(holder, info, getPosition());
    }

    @Override
    public void bindView(@NonNull GeneralCardItem.ViewHolder holder, int position, int maxSize,
                         int selectedColor, boolean isSelected) {
        super.bindView(holder, position, maxSize, selectedColor, isSelected);
        applyLayout(holder.infoContainer, holder.sentStatus, holder.container, holder.time,
                holder.simCardInfo, holder.status, holder.title, holder.description, holder.actions,
                isSelected);
        FileTransferInfo info = ChatbotMessageCache.getInstance().getGeneralCardMedia(historyId);
        bindTransferState((FileTransferViewHolder) holder, info, position);
    }

    @UiThread
    private void bindTransferState(@NonNull FileTransferViewHolder holder, @Nullable FileTransferInfo info, int position) {
        if (info == null) {
            bindEmpty(holder);
            return;
        }
        holder.fileNameView.setVisibility(View.VISIBLE);
        holder.fileNameView.setText(info.getFileName());
        setFileSizeInfo(holder.fileSizeText, info);
        setFileStateText(holder.messageText, info);
        if (info.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            bindFailed(holder, info, position);
            return;
        }
        switch (info.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_PRE_PROCESSING:
                subscribeProgress();
                setProgressState(holder.progressWheel, getStatusColor(info));
                hideViewAndClear(holder.resumeButton);
                clearViewClick(holder.cancelButton);
                hideView(holder.acceptButton);
                holder.itemView.setOnClickListener(null);
                break;
            case FT_STATE_PENDING_ACCEPT:
                resetView(holder.progressWheel);
                hideViewAndClear(holder.resumeButton);
                clearViewClick(holder.cancelButton);
                bindProgressAction(holder.acceptButton, holder.progressWheel, holder.cancelButton, info, position);
                holder.itemView.setOnClickListener(null);
                break;
            case FT_STATE_PENDING_RESUME:
                resetView(holder.progressWheel);
                bindFileAction(holder.resumeButton, info, position);
                hideView(holder.acceptButton);
                clearViewClick(holder.cancelButton);
                holder.itemView.setOnClickListener(null);
                break;
            case FT_STATE_CONNECTING:
                subscribeProgress();
                setProgressState(holder.progressWheel, FileTransferUtils.getProgressPercent(info));
                hideViewAndClear(holder.resumeButton);
                hideView(holder.acceptButton);
                bindPreviewAction(holder.cancelButton, holder.progressWheel, info);
                holder.itemView.setOnClickListener(null);
                break;
            case FT_STATE_TRANSFERRING:
                subscribeProgress();
                setProgressState(holder.progressWheel, getStatusColor(info));
                hideViewAndClear(holder.resumeButton);
                hideView(holder.acceptButton);
                bindPreviewAction(holder.cancelButton, holder.progressWheel, info);
                holder.itemView.setOnClickListener(null);
                break;
            case FT_STATE_TRANSFERRED:
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
                unsubscribeProgress();
                resetView(holder.progressWheel);
                hideViewAndClear(holder.resumeButton);
                hideView(holder.acceptButton);
                clearViewClick(holder.cancelButton);
                holder.itemView.setOnClickListener(new FileShareClickListener(this, false, info));
                break;
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_FAILED:
            case FT_STATE_EXPIRED:
                bindFailed(holder, info, position);
                break;
        }
    }

    private void bindEmpty(FileTransferViewHolder holder) {
        unsubscribeProgress();
        holder.fileSizeText.setVisibility(View.GONE);
        holder.messageText.setVisibility(View.GONE);
        holder.fileNameView.setVisibility(View.GONE);
        showIndeterminate(holder.progressWheel);
        hideViewAndClear(holder.resumeButton);
        clearViewClick(holder.cancelButton);
        hideView(holder.acceptButton);
        holder.itemView.setOnClickListener(null);
    }

    /**
     * A failed, cancelled, expired or timed-out transfer: tapping the card tells the file can't be
     * opened, unless the resume action is offered.
     */
    private void bindFailed(FileTransferViewHolder holder, FileTransferInfo info, int position) {
        unsubscribeProgress();
        resetView(holder.progressWheel);
        hideView(holder.acceptButton);
        clearViewClick(holder.cancelButton);
        if (bindFileAction(holder.resumeButton, info, position)) {
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(new FileShareClickListener(this, true, info));
        }
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public Date getDate() {
        return null;
    }
}
