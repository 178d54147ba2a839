package unnamed;

import android.net.Uri;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;

/**
 * Copies a picked image that has no media-store path under its display name, then acts on it.
 */
class ImageFileDownloadTask extends FileDownloadTask {

    ImageFileDownloadTask(FileTransferController owner, Uri uri, String displayName, int requestCode,
            ChatMessage.Tech tech, URI gcUri) {
        super(owner, displayName, uri, requestCode, tech, gcUri);
    }
}
