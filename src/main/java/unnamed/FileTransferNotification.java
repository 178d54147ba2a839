/*
 * Wraps a file transfer record as a group chat notification item and takes a snapshot of its file
 * path and its accepted, transferring and auto-download flags. The constructor derives these flags
 * once from the transfer state, and later calls do not recompute them. setSubtitle builds the
 * ticker and body text: outgoing transfers get a generic file message and an empty ticker, while
 * incoming ones combine the subtitle with the transfer's file info.
 */
package unnamed;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.sdk.filestore.FileStore;

/**
 * Wrapper for {@link FileTransferInfo}
 */
public class FileTransferNotification extends GroupChatItem {

    private final FileTransferInfo fileTransferInfo;

    private String filePath;

    private boolean accepted;

    private boolean transferring;

    private boolean autoDownload;

    public FileTransferNotification(int itemId, int folderId, @androidx.annotation.NonNull GroupChatInfo chatInfo,
                                    FileTransferInfo fileTransferInfo) {
        super(itemId, folderId, chatInfo);
        this.fileTransferInfo = fileTransferInfo;
        // The path is resolved through FileStore.fullpath once, so getFilePath keeps returning
        // this value.
        filePath = FileStore.fullpath(this.fileTransferInfo.getFilePath());
        this.autoDownload = shouldAutoDownload(fileTransferInfo);
        // Any state other than pending accept counts as accepted, including sending or
        // transferred.
        this.accepted = fileTransferInfo.getState() != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT;
        // Only the TRANSFERRED and SENDING states count as transferring.
        this.transferring = fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
                || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING;
        // The item's timestamp comes from the transfer's history timestamp, in milliseconds.
        setTimeStamp(fileTransferInfo.getHistoryTimestamp().getTime());
    }

    public int updateAvatar() {
        // Returns the wrapped transfer's id.
        return fileTransferInfo.getId();
    }

    public FileTransferInfo getFileTransferInfo() {
        return fileTransferInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isTransferring() {
        return transferring;
    }

    @Override
    public void setSubtitle(String subtitle) {
        // For outgoing transfers the subtitle argument is ignored.
        if (!fileTransferInfo.isIncoming()) {

            String message = NotificationUtils.getDefaultFileText();

            // Build message text
            String text = COMLibApp.getContext().getResources()
                .getString(R.string.notification_quick_reply_message_format, message);

            setTicker("");
            setText(text);
        } else {
            // Build ticker text
            String ticker = COMLibApp.getContext().getString(
                R.string.notification_ticker_joyn_file_transfer, subtitle);

            // Build message text
            String messageInfo = NotificationUtils.getFileInfoText(fileTransferInfo);
            String text = COMLibApp.getContext().getResources().getString(
                R.string.localnotification_default_title_message_format, subtitle, messageInfo);

            setTicker(ticker);
            setText(text);
        }
    }

    public String getFileName() {
        return fileTransferInfo.getFileName();
    }

    /**
     * Is the file acceptable for auto download?
     *
     * @param fileTransfer File transfer data
     * @return <code>true</code> if can be auto downloaded
     */
    private static boolean shouldAutoDownload(FileTransferInfo fileTransfer) {
        // Outgoing transfers always qualify.
        if (!fileTransfer.isIncoming()) {
            return true;
        }
        // Incoming transfers qualify only once terminated, transferred or sending, so one pending
        // accept is not auto-downloaded.
        return FileTransferUtils.isTerminated(fileTransfer)
            || fileTransfer.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
            || fileTransfer.getState() == FileTransferInfo.State.FT_STATE_SENDING;

    }

}
