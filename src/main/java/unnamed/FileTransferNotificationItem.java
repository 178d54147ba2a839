/*
 * Wraps a FileTransferInfo as a chatbot list item that shows a file transfer. The constructor
 * reads the id, file name, resolved path and state flags once from the info, and no method here
 * refreshes them. The peer name that ChatbotView passes to setDisplayText is stored as the sender.
 * getDisplayTitle then builds "sender: text" with the sender shown in bold.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.chats.FileTransferUtils;

/**
 * This class encapsulates the information of a file transfer item.
 */
public class FileTransferNotificationItem extends ChatbotView {

    private final FileTransferInfo transferInfo;

    private int transferId;
    private String filePath;
    private boolean openable;
    private boolean transferred;
    private boolean accepted;
    private String fileName;
    private String senderName;

    /**
     * @param id          Id of the item.
     * @param messageType Type of the message.
     * @param info        The file transfer information.
     */
    public FileTransferNotificationItem(int id, int messageType, @NonNull FileTransferInfo info) {
        super(id, messageType, info.getPeer());
        setTimestamp(info.getHistoryTimestamp().getTime());
        transferInfo = info;
        transferId = info.getId();
        fileName = info.getFileName();
        final com.dortatra.wcl.sdk.filestore.FileStorePath filePathString = info.getFilePath();
        filePath = FileStore.fullpath(filePathString);
        // Uses the state at construction time, so a later state change in the same info object
        // does not update this flag.
        openable = computeOpenable(transferInfo);
        // True for every state except pending-accept, so failed or finished transfers also count
        // as accepted.
        accepted = transferInfo.getState() != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT;
        // SENDING counts as transferred alongside TRANSFERRED, which matches the openable rule.
        transferred = transferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
                      || transferInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING;
    }

    private static boolean computeOpenable(final FileTransferInfo transferInfo) {
        // Openable means whatever FileTransferUtils treats as terminated, plus the transferred and
        // sending states.
        return FileTransferUtils.isTerminated(transferInfo)
               || transferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
               || transferInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING;
    }

    public int updateText() {
        return transferId;
    }

    public FileTransferInfo getFileTransferInfo() {
        return transferInfo;
    }

    /**
     * ChatbotView hands the resolved peer name here; it is kept as the sender of the title
     * rather than replacing the media text.
     */
    @Override
    public void setDisplayText(String text) {
        senderName = text;
    }

    String getSenderName() {
        // Null becomes "" so the title and its span length work before setDisplayText is ever
        // called.
        return senderName == null ? "" : senderName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isOpenable() {
        return openable;
    }

    public boolean isTransferred() {
        return transferred;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public CharSequence getDisplayTitle() {

        final SpannableString modifiedString = new SpannableString(getSenderName() + ": " + getText());
        final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The span covers only the sender. For example, sender "abc" and text "photo" give "abc:
        // photo" with characters 0 to 3 bold. An empty sender gives a zero-length span.
        modifiedString.setSpan(boldSpan, 0, getSenderName().length(), 0);
        return TextUtils.concat(modifiedString);
    }

}
