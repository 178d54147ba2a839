package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;

import java.util.Date;

/**
 * History list item for a transferred file. Selection state lives on the item, so it survives the
 * rebinding of recycled views.
 */
public abstract class FileTransferItem extends HistoryItem {

    private FileStorePath storePath;
    protected String filePath;
    private String dateText;
    private float fileSize;
    MediaType mediaType;
    private boolean incoming;
    private boolean selected = false;
    String fileName;
    /** File description */
    protected String description;
    /** Boolean value to indicate if item message is from chat bot. */
    boolean fromChatBot = false;

    /**
     * Creates a new Item by extracting the needed information from a FileTransferInfo
     * object
     *
     * @param historyID History id of the message, which media trigger this item.
     * @param timestamp Date object of the media.
     * @param msgId     Media id.
     * @param fileInfo  FileTransferInfo.
     */
    FileTransferItem(HistoryID historyID, Date timestamp, String msgId, FileTransferInfo fileInfo) {
        // Without a stored path, both path fields stay null. All other fields are still filled.
        if (fileInfo.getFilePath() != null) {
            this.filePath = FileStore.fullpath(fileInfo.getFilePath());
            this.storePath = fileInfo.getFilePath();
        }
        this.timestamp = timestamp;
        this.historyId = historyID;
        this.fileName = com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils.getDisplayName(fileInfo);
        // description holds the message id, not text about the file.
        this.description = msgId;
        // The date text comes from the transfer's own history timestamp, not from the timestamp
        // parameter.
        this.dateText = com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils.formatDate(fileInfo.getHistoryTimestamp());
        this.fileSize = com.calmetra.wmc.chats.FileTransferUtils.getEffectiveFileSize(fileInfo);
        this.incoming = fileInfo.isIncoming();
        this.mediaType = fileInfo.getFileType();
    }

    /**
     * Creates a new Item by extracting the needed information from history
     *
     * @param msgId Media id.
     * @param storePath  FileStorePath.
     */
    public FileTransferItem(HistoryID historyID, Date timestamp, String msgId, boolean incoming, com.dortatra.wcl.sdk.filestore.FileStorePath storePath) {
        // storePath must not be null, because its path is read below to derive the name and media
        // type.
        this.storePath = storePath;
        this.filePath = FileStore.fullpath(storePath);
        this.historyId = historyID;
        this.timestamp = timestamp;
        this.fileName = com.calmetra.wmc.utils.AppUtils.getFileName(storePath.getPath());
        this.description = msgId;
        this.fileSize = com.calmetra.wmc.chats.FileTransferUtils.getFileSize(storePath);
        this.incoming = incoming;
        this.dateText = com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils.formatDate(timestamp);
        this.mediaType = com.calmetra.wmc.utils.MediaTypeUtils.getMediaTypeFromPath(storePath.getPath());
    }

    /**
     * Handles the long click event to enter and interact with the selection mode
     *
     * @param holder {@link MediaExchangeAdapter.BaseViewHolder} containing the item view
     * @param fragment {@link MediaExchangeFragment} reference
     */
    private void handleLongClick(MediaExchangeAdapter.BaseViewHolder holder, MediaExchangeFragment fragment) {
        // Start action mode if not active yet
        if (!fragment.isEditMode()) {
            fragment.startActionMode();
        }
        // Un/check the item
        toggleSelection(holder, fragment);

    }

    @Override
    public boolean isPending() {
        // True only when a path is set and a file exists at the path rebuilt from filePath.
        return !TextUtils.isEmpty(filePath) && FileStore.exists(new FileStorePath(filePath));
    }

    @Override
    public boolean isRead() {
        return FileStore.exists(getStorePath());
    }

    public String getDateText() {
        return dateText;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public float getFileSize() {
        return fileSize;
    }

    public FileStorePath getStorePath() {
        return storePath;
    }

    public int getEntryId() {
        return historyId.getEntryId();
    }

    /**
     * The media type the preview matches pages on (MediaExchangeUtils.getEntryMediaType), which
     * each item answers as its type.
     */
    public int getEntryType() {
        return getType();
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getDescription() {
        return description;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Handles the toggle selection event to enter and interact with the selection mode
     *
     * @param holder {@link MediaExchangeAdapter.BaseViewHolder} containing the item view
     * @param fragment {@link MediaExchangeFragment} reference
     */
    private void toggleSelection(final MediaExchangeAdapter.BaseViewHolder holder, final MediaExchangeFragment fragment) {
        // Outside edit mode a tap opens the item. Inside it, the tap flips the selection and
        // reports the new state to the fragment.
        if (fragment.isEditMode()) {
            // Toggle state and update views
            boolean isSelected = !isSelected();
            setSelected(isSelected);
            updateSelectionState(holder);
            // Allow fragment to handle selection change
            fragment.onItemSelectionChanged(this, isSelected());
        } else {
            fragment.onItemClicked(this);
        }
    }

    public void bindView(final MediaExchangeAdapter.BaseViewHolder holder, final MediaExchangeFragment fragment) {

        // Update selection state
        holder.selectedItemLayout.setVisibility(isSelected() ? View.VISIBLE : View.GONE);

        // Setup item listener
        holder.itemView.setOnClickListener(v -> toggleSelection(holder, fragment));

        // Setup long press listener, so we can enter select mode
        holder.itemView.setOnLongClickListener(v -> {
            handleLongClick(holder, fragment);
            // Returning true consumes the long press, so the click listener does not fire for it
            // as well.
            return true;
        });

        // Started on every bind, so a holder that is bound repeatedly starts a new task each time.
        TaskExecutors.launchSafely(new DeferredMediaDismissTask(this, fragment));
    }

    /**
     * Flag to indicated if item is selected by user.
     *
     * @param isSelected a boolean.
     */
    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    public void setFromChatBot(boolean fromChatBot) {
        this.fromChatBot = fromChatBot;
    }

    private void updateSelectionState(MediaExchangeAdapter.BaseViewHolder holder) {
        holder.selectedItemLayout.setVisibility(isSelected() ? View.VISIBLE : View.GONE);
    }
}
