/*
 * A notification for a vCard file transfer, in which setting the subtitle fills in the ticker and
 * body text.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.calmetra.wmc.notifications.NotificationUtils;

/**
 * vCard transfer notification
 */

public class VCardTransferNotification extends FileTransferNotification {

    public VCardTransferNotification(int notificationId, int notificationType, @NonNull GroupChatInfo groupChatInfo,
            @NonNull FileTransferInfo fileTransferInfo) {
        super(notificationId, notificationType, groupChatInfo, fileTransferInfo);
    }

    /**
     * The subtitle appears in both strings. The ticker uses the vCard transfer template, and the
     * body uses the default title-message format to combine the subtitle with a media description
     * built from the transfer's file type and file name.
     */
    @Override
    public void setSubtitle(String subtitle) {
        final FileTransferInfo fileTransferInfo = getFileTransferInfo();
        final String notificationMsg =
                NotificationUtils.getMediaText(fileTransferInfo.getFileType(),
                        fileTransferInfo.getFileName());
        final String ticker = COMLibApp.getContext().getString(R.string.notification_ticker_joyn_vcard_transfer,
                subtitle);
        final String message = COMLibApp.getContext().getResources()
                .getString(R.string.localnotification_default_title_message_format, subtitle, notificationMsg);
        setTicker(ticker);
        setText(message);
    }
}
