/*
 * Notification for a sticker file transfer. setSubtitle builds the ticker and body text from the
 * sender name and a media description derived from the transfer's file type and name, using app
 * string resources.
 */
package unnamed;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.calmetra.wmc.notifications.NotificationUtils;

public class StickerTransferNotification extends FileTransferNotification {

    public StickerTransferNotification(int notificationId, int counter, @androidx.annotation.NonNull GroupChatInfo groupChatInfo,
                                       @androidx.annotation.NonNull FileTransferInfo info) {
        super(notificationId, counter, groupChatInfo, info);
    }

    @Override
    public void setSubtitle(String senderName) {
        // The media description comes from the file type and name of the transfer info held by the
        // base class.
        String mediaName = NotificationUtils.getMediaText(getFileTransferInfo().getFileType(),
                getFileTransferInfo().getFileName());
        String ticker = COMLibApp.getContext().getString(R.string.notification_ticker_joyn_sticker_transfer, senderName);
        String text = COMLibApp.getContext().getResources()
                .getString(R.string.localnotification_default_title_message_format, senderName, mediaName);
        // The ticker uses the sticker-specific string, while the body uses the default message
        // format with the sender and media text.
        setTicker(ticker);
        setText(text);
    }
}
