package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.AppUtils;

import java.io.IOException;

/**
 * Copies a picked content URI into a local temporary file, then hands the path, on the main
 * thread, to the action of the request code. A failed copy does nothing beyond the log.
 */
class FileDownloadTask implements Runnable {
    final FileTransferController owner;
    final String fileName;
    final Uri uri;
    final int requestCode;
    final ChatMessage.Tech tech;
    final URI gcUri;

    FileDownloadTask(FileTransferController owner, String fileName, Uri uri, int requestCode,
            ChatMessage.Tech tech, URI gcUri) {
        this.owner = owner;
        this.fileName = fileName;
        this.uri = uri;
        this.requestCode = requestCode;
        this.tech = tech;
        this.gcUri = gcUri;
    }

    @Override
    public void run() {
        String path = null;
        try {
            path = AppUtils.copyUriToTempFile(uri, fileName, true);
        } catch (IOException e) {
            UiLog.error("FileTransferController", "downloadFile | copy failed | uri=" + uri, e);
        }
        final String filePath = path;
        TaskExecutors.getUiHandler().post(() -> onDownloaded(filePath));
    }

    void onDownloaded(String path) {
        if (!TextUtils.isEmpty(path)) {
            owner.handleActionByRequestCode(path, requestCode, tech, gcUri);
        }
    }
}
