package unnamed;

import android.net.Uri;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;

/**
 * The download the user confirmed in the dialog: when it ends the progress dialog closes, and the
 * file is used only if the user did not cancel meanwhile.
 */
class ConfirmedDownloadTask extends FileDownloadTask {

    ConfirmedDownloadTask(FileTransferController owner, String fileName, Uri uri, int requestCode,
            ChatMessage.Tech tech, URI gcUri) {
        super(owner, fileName, uri, requestCode, tech, gcUri);
    }

    @Override
    void onDownloaded(String path) {
        owner.showImageInProgress();
        if (!owner.cancelled) {
            super.onDownloaded(path);
        }
    }
}
